/*
 * Shows the edited bitmap held in Main.altered_bitmap and writes it to a timestamped JPEG in
 * Main.path as soon as the screen opens. From there the user can delete that file, share it, open
 * the editor, or leave. Saving runs in an AsyncTask whose onPostExecute reads two static flags:
 * image_saving_status decides whether save and share taps write again or act on the existing file,
 * and _is_save_or_is_share decides whether a finished save ends in a toast or a share chooser.
 * Main.path_text carries the saved file's path between saving, sharing, deleting and the reload in
 * onResume, and onBackPressed clears it.
 */
package camera501.beauty.effect.Camera;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import camera501.beauty.effect.Main;
import camera501.beauty.effect.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import it.repix.android.RepixActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class SaveConfirm extends Activity {

	ImageView _share_image, _show_image, _save_image, _back,_edit_image;

	/**
	 * 0 means the last tap was save and 1 means share. onPostExecute reads it to choose between a
	 * toast and share(). It is static, so onCreate sets it back to 0.
	 */
	static int _is_save_or_is_share = 0;

	/**
	 * Set to 1 by onPostExecute once Main.path_text names a file that exists. After that, save
	 * taps ask to delete and share taps share without writing again. delete() sets it back to 0.
	 */
	static int image_saving_status = 0;

	/**
	 * Screen size in pixels, read once in onCreate. All layout sizes and the reload bounds in
	 * onResume are fractions of these values.
	 */
	int width, height;
	ProgressDialog progressDialog;

	AdView mAdView;

	InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_confirm);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The interstitial is shown from the listener as soon as it loads, so it can appear over
		// this screen at any point after creation.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				showInterstitial();
			}
		});
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest1);
		// The banner request is sent either way, but the banner is hidden when Main.isInternet
		// reports no connection.
		if (Main.isInternet(this) == false) {
			mAdView.setVisibility(View.GONE);
		}

		_show_image = (ImageView) findViewById(R.id.show_image);
		_show_image.setImageBitmap(Main.altered_bitmap);

		// This must be built before saving_bitmap runs, because AsyncTask.execute calls
		// onPreExecute at once on this thread, and onPreExecute shows the dialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Saving image...");
		progressDialog.setCancelable(false);

		// Saving starts here, so the save button normally already shows delete by the first tap.
		// The statics still hold the last screen's state: this screen has saved nothing yet, and
		// its first save is no share.
		image_saving_status = 0;
		_is_save_or_is_share = 0;
		// onPostExecute is delivered on the main thread, so it cannot run before onCreate returns,
		// and by then _save_image below is assigned.
		saving_bitmap();

		LinearLayout first_layer = (LinearLayout) findViewById(R.id.first_layer);
		LinearLayout second_layer = (LinearLayout) findViewById(R.id.second_layer);
		LinearLayout third_layer = (LinearLayout) findViewById(R.id.third_layer);
		// The three bands take 10%, 73% and 17% of the height, with integer division. For example,
		// a height of 1920 gives 192, 1401 and 326, which adds up to 1919.
		LinearLayout.LayoutParams firstparam = new LinearLayout.LayoutParams(
				width, height * 10 / 100);
		LinearLayout.LayoutParams secondparam = new LinearLayout.LayoutParams(
				width, height * 73 / 100);
		LinearLayout.LayoutParams thirdparam = new LinearLayout.LayoutParams(
				width, height * 17 / 100);

		first_layer.setLayoutParams(firstparam);
		second_layer.setLayoutParams(secondparam);
		third_layer.setLayoutParams(thirdparam);

		_save_image = (ImageView) findViewById(R.id._save_image);
		_back = (ImageView) findViewById(R.id.back);
		_share_image = (ImageView) findViewById(R.id.share_image);
		_edit_image = (ImageView) findViewById(R.id.edit_image);
		
		// Buttons are squares whose side is a share of the screen height: 10% for save and 8% for
		// the others. The edit button reuses the share button's params object.
		LinearLayout.LayoutParams saveImageparam = new LinearLayout.LayoutParams(
				height * 10 / 100, height * 10 / 100);
		LinearLayout.LayoutParams backImageparam = new LinearLayout.LayoutParams(
				height * 8 / 100, height * 8 / 100);
		LinearLayout.LayoutParams shareImageparam = new LinearLayout.LayoutParams(
				height * 8 / 100, height * 8 / 100);

		_save_image.setLayoutParams(saveImageparam);
		_back.setLayoutParams(backImageparam);
		_share_image.setLayoutParams(shareImageparam);
		_edit_image.setLayoutParams(shareImageparam);

		// Opens the editor on top of this screen, which stays in the back stack. When this screen
		// comes back, onResume reloads the file at Main.path_text.
		_edit_image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SaveConfirm.this,RepixActivity.class);
				startActivity(intent);
			}
		});
		
		_save_image.setImageResource(R.drawable.confirm_save);
		
		_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				onBackPressed();
			}
		});

		// With status 0, no save has succeeded yet (for example, the first write failed), so this
		// retries the write. Otherwise it asks before deleting.
		_save_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				_is_save_or_is_share = 0;

				if (image_saving_status == 0) {
					saving_bitmap();
				} else {
					confirm_delete();
				}

			}
		});

		// With status 0, this saves first, and onPostExecute then calls share() because the flag
		// is 1. With status 1, the existing file is shared directly.
		_share_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				_is_save_or_is_share = 1;

				if (image_saving_status == 0) {
					saving_bitmap();
				} else {
					share();
				}

			}
		});
	}
	
	private void showInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	/**
	 * Always returns null. Callers judge success by whether dest exists afterwards, so a write
	 * that fails partway deletes the partial file. Errors are printed.
	 */
	public String saveBitmap(Bitmap b, File dest) {
		try {
			FileOutputStream fos = new FileOutputStream(dest);
			try {
				if (!b.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
					throw new IOException("JPEG not written: " + dest);
				}
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			dest.delete();
		}
		return null;
	}

	/**
	 * Each part after the year takes two digits, and the hour is the 24-hour field, so names from
	 * different seconds differ. Calendar.MONTH is zero-based and is used as it comes.
	 */
	public String get_name() {
		Calendar c = Calendar.getInstance();
		int year_date = c.get(Calendar.YEAR);
		int month_date = c.get(Calendar.MONTH);
		int day_date = c.get(Calendar.DATE);
		int hour_date = c.get(Calendar.HOUR_OF_DAY);
		int minute_date = c.get(Calendar.MINUTE);
		int second_date = c.get(Calendar.SECOND);

		// Locale.US keeps the digits ASCII whatever the device locale, so the file name is the
		// same on every device.
		String date = String.format(Locale.US, "%d%02d_%02d%02d%02d%02d", year_date,
				month_date, day_date, hour_date, minute_date, second_date);

		return date;
	}

	public void saving_bitmap() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				progressDialog.show();

			}

			@Override
			protected Void doInBackground(Void... params) {

				// The result of mkdirs is not used; the exists() test below is what decides
				// between writing and the error toast.
				if (!Main.path.exists()) {
					try {
						Main.path.mkdirs();
					} catch (Exception e) {

					}
				}

				// Set on the background thread before the write, and read by onPostExecute
				// afterwards. Two saves within the same second get the same name, and the second
				// write replaces the first file.
				Main.path_text = Main.path + "/IMG_" + get_name() + ".jpg";

				if (Main.path.exists()) {
					saveBitmap(Main.altered_bitmap, new File(Main.path_text));
				} else {
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(SaveConfirm.this,
									"Error in saving image !", Toast.LENGTH_SHORT)
									.show();
						}
					});
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				progressDialog.dismiss();

				File file = new File(Main.path_text);
				// A missing file leaves the status at 0 and shows the save error. A missing folder
				// was already reported by doInBackground.
				if (file.exists()) {

					_save_image.setImageResource(R.drawable.confirm_delete);
					image_saving_status = 1;

					if (_is_save_or_is_share == 0) {
						Toast.makeText(SaveConfirm.this,
								"Image saved successfully.", Toast.LENGTH_SHORT)
								.show();
					} else {
						share();
					}

				} else if (Main.path.exists()) {
					Toast.makeText(SaveConfirm.this,
							"Error in saving image !", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	/**
	 * Yes deletes the file and closes the screen. No only closes the dialog, leaving the file and
	 * the status as they are.
	 */
	public void confirm_delete() {

		final Dialog dialog;
		dialog = new Dialog(SaveConfirm.this, R.style.MyDialogTheme);

		dialog.setContentView(R.layout.delete_confirm);
		LinearLayout yes_layout = (LinearLayout) dialog.findViewById(R.id.yes);
		LinearLayout no_layout = (LinearLayout) dialog.findViewById(R.id.no);
		yes_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				delete();
			}
		});

		no_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * The result of File.delete is not checked. Either way the status is reset and the screen
	 * closes, and an exception also ends in finish().
	 */
	public void delete() {
		try {
			new File(Main.path_text).delete();
			image_saving_status = 0;
			finish();
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * Only reached once a save has succeeded, so Main.path_text names an existing file. The
	 * content URI comes from FileProvider with the package name plus ".fileprovider" as authority,
	 * and the read-grant flag lets the chosen app open it.
	 */
	public void share() {

		Uri bmpUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
				new File(Main.path_text));
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_STREAM, bmpUri);
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		share.setType("image/*");
		startActivity(Intent.createChooser(share, "share image - "));

	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			// Reloads at up to the screen width and 80% of its height. Errors are swallowed, and
			// a failed decode (nothing saved yet) leaves altered_bitmap as it is.
			Bitmap decoded = decode_bitmap_from_file(Main.path_text, width,
					height * 80 / 100);
			Main.altered_bitmap = resize_with_aspect_ratio(
					decoded, width, height * 80 / 100);
		} catch (Exception e) {

		}

	}

	/**
	 * The longer side is fitted first, and a width above maxWidth is then clamped, with the height
	 * recomputed from it. Example: 900x1000 into 600x1000 first gives 900x1000, which is clamped
	 * to 600x666. Small images are scaled up as well. Non-positive bounds return the input
	 * unchanged.
	 */
	public static Bitmap resize_with_aspect_ratio(Bitmap image, int maxWidth,
			int maxHeight) {
		if (maxHeight > 0 && maxWidth > 0) {
			double width = image.getWidth();
			double height = image.getHeight();

			double finalWidth = maxWidth;
			double finalHeight = maxHeight;
			if (height > width) {

				finalHeight = maxHeight;
				finalWidth = finalHeight / (height / width);

			} else {

				finalWidth = maxWidth;
				finalHeight = finalWidth / (width / height);

			}

			if (finalWidth > maxWidth) {
				finalWidth = maxWidth;
				finalHeight = finalWidth * (height / width);
			}

			image = Bitmap.createScaledBitmap(image, (int) finalWidth,
					(int) finalHeight, true);

			return image;
		} else {
			return image;
		}
	}
	
	/**
	 * The first decode reads only the dimensions. The sample size is the smaller of the two
	 * integer ratios: a 4320x7680 file with bounds 1080x1536 gives min(4, 5) = 4, so it decodes at
	 * 1080x1920. If the file cannot be read, the second decode returns null.
	 */
	public Bitmap decode_bitmap_from_file(String pathName, int reqWidth,
			int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (reqHeight > 0 || reqWidth > 0) {
			inSampleSize = Math.min(width / reqWidth, height / reqHeight);
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		options.inPurgeable = true;

		return BitmapFactory.decodeFile(pathName, options);
	}

	/**
	 * Clears the shared path and closes. The saved file stays on disk.
	 */
	@Override
	public void onBackPressed() {
		Main.path_text = null;
		finish();
	}
}
