/*
 * Loads the image at Main.selected_edit_image, scaled to the screen, into a crop view, and saves
 * the cropped region as a new JPEG in the source image's folder. The crop view is a public static
 * field, so the grid of ratio buttons that crop_action builds through CropItemAdapter can set its
 * aspect ratio directly. Pressing the confirm button puts the cropped bitmap into
 * Main.altered_bitmap and starts saving_bitmap. On success, saving_bitmap records the new path in
 * Main.images_arraylist and closes the screen. An interstitial ad is requested on create and shown
 * as soon as it loads.
 */
package camera501.beauty.effect.Edit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import camera501.beauty.effect.Main;
import camera501.beauty.effect.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class CropImage extends Activity {

	/**
	 * Static, so CropItemAdapter can reach it without a reference to this activity. It holds the
	 * view from the most recently created CropImage.
	 */
	public static CropImageView _show_image;
	ImageView _cancel, _crop;
	ProgressDialog progressDialog;

	LinearLayout image_layer, first_layer, second_layer, third_layer;
	int height, width;

	InterstitialAd mInterstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;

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

		// Left cancelable, unlike the dialog in SaveConfirm, so the back key can dismiss it while
		// the save is still running.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Saving image...");
		
		image_layer = (LinearLayout) findViewById(R.id.image_layer);
		first_layer = (LinearLayout) findViewById(R.id.first_layer);
		second_layer = (LinearLayout) findViewById(R.id.second_layer);
		third_layer = (LinearLayout) findViewById(R.id.third_layer);
		// Bands of 8%, 82% and 10% of the screen height. For example, a height of 1920 gives 153,
		// 1574 and 192.
		LinearLayout.LayoutParams firstparam = new LinearLayout.LayoutParams(
				width, height * 8 / 100);
		LinearLayout.LayoutParams secondparam = new LinearLayout.LayoutParams(
				width, height * 82 / 100);
		LinearLayout.LayoutParams thirdparam = new LinearLayout.LayoutParams(
				width, height * 10 / 100);

		first_layer.setLayoutParams(firstparam);
		second_layer.setLayoutParams(secondparam);
		third_layer.setLayoutParams(thirdparam);
		_cancel = (ImageView) findViewById(R.id._cancel);
		_crop = (ImageView) findViewById(R.id._crop_confirm);

		// The decode and resize bounds match the middle band: full width and 82% of the height.
		// For example, a 1000x2000 photo on a 1080x1920 screen ends up 787x1574.
		Main.crop_bitmap = decode_bitmap_from_file(
				Main.selected_edit_image, width,
				height * 82 / 100);
		Main.crop_bitmap = resize_with_aspect_ratio(
				Main.crop_bitmap, width, height * 82 / 100);

		_show_image = (CropImageView) findViewById(R.id.show_image);

		// If setting the bitmap fails, the error is only logged and the screen stays open.
		try {
			_show_image.setImageBitmap(Main.crop_bitmap);
		} catch (Exception e) {
			Log.e("STATUS ", " : " + e);
		}
		
		LinearLayout.LayoutParams backImageparam = new LinearLayout.LayoutParams(
				height * 6 / 100, height * 6 / 100);
		_cancel.setLayoutParams(backImageparam);
		
		LinearLayout.LayoutParams cropImageparam = new LinearLayout.LayoutParams(
				height * 8 / 100, height * 8 / 100);
		_crop.setLayoutParams(cropImageparam);

		_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		// A touch listener rather than a click: cropping and saving start on ACTION_DOWN, and
		// ACTION_UP only restores the icon. Returning true keeps the touch stream, so ACTION_UP
		// arrives.
		_crop.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					_crop.setImageResource(R.drawable.crop_confirm_clicked);

					// Crops from the bitmap given to the view in onCreate, which is the
					// screen-scaled copy.
					Main.altered_bitmap = _show_image.getCroppedImage();
					saving_bitmap();

				}
				if (event.getAction() == MotionEvent.ACTION_UP) {

					try {
						_crop.setImageResource(R.drawable.crop_confirm);
					} catch (Exception e) {

					}
				}

				return true;
			}
		});

		crop_action();
	}
	
	private void showInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	/**
	 * Same two-pass decode as in SaveConfirm. Example: a 4000x3000 file with bounds 1080x1574
	 * gives min(3, 1) = 1, so it is decoded at full size and shrunk afterwards by
	 * resize_with_aspect_ratio.
	 */
	public static Bitmap decode_bitmap_from_file(String pathName, int reqWidth,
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
	 * Only the longer side is fitted, and there is no width clamp as in the SaveConfirm version.
	 * Example: 900x1000 into 600x1000 stays 900x1000, while 4000x3000 into 1080x1574 becomes
	 * 1080x810.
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

			image = Bitmap.createScaledBitmap(image, (int) finalWidth,
					(int) finalHeight, true);

			return image;
		} else {
			return image;
		}
	}

	/**
	 * Six grid columns, matching the cell width of 16.66% of the screen that CropItemAdapter sets.
	 */
	public void crop_action() {

		CropItemAdapter adapter = new CropItemAdapter(this, width, height);

		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(
				getApplicationContext(), 6);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.crop_item_list);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new ItemOffsetDecoration(this,
				R.dimen.item_offset));
		recyclerView.setAdapter(adapter);
	}

	/**
	 * A write that fails partway deletes the partial file, so that it does not pass for a saved
	 * crop.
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
	 * Two digits for each part after the year, and the 24-hour field, so that names from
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

				if (!Main.path.exists()) {
					try {
						Main.path.mkdirs();
					} catch (Exception e) {

					}
				}

				// The new file goes into the source image's folder, named from the current time.
				File file = new File(Main.selected_edit_image);
				Main.path_text = file.getParent() + "/IMG_" + get_name()
						+ ".jpg";

				if (Main.path.exists()) {
					saveBitmap(Main.altered_bitmap, new File(Main.path_text));
				} else {
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(CropImage.this,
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
				// On success the new path joins images_arraylist, which CustomPagerAdapter pages
				// through, and the screen closes. A failed write is reported and the screen stays;
				// a missing folder was already reported by doInBackground.
				if (file.exists()) {

					Toast.makeText(CropImage.this,
							"Image saved successfully.", Toast.LENGTH_SHORT)
							.show();

					Main.images_arraylist.add(Main.path_text);
					finish();
				} else if (Main.path.exists()) {
					Toast.makeText(CropImage.this,
							"Error in saving image !", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();

	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
