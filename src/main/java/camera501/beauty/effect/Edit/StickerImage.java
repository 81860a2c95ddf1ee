/*
 * Lets the user place stickers over the image named by Main.selected_edit_image and saves the
 * result as a new JPEG. onCreate decodes and fits the image into Main.crop_bitmap, then fills a
 * category strip (StickerItemAdapter) and a sticker list. It exposes the sticker panel, the
 * sticker list and the StickerImageView list through static fields that other classes reach.
 * Pressing confirm hides each sticker's controls, captures edit_sticker_layout from its drawing
 * cache into Main.altered_bitmap, and has saving_bitmap write it on a background thread. A
 * successful save appends the new path to Main.images_arraylist and closes the screen, and
 * EditImage's onResume then picks the change up.
 */
package camera501.beauty.effect.Edit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import camera501.beauty.effect.Main;
import camera501.beauty.effect.R;
import camera501.beauty.effect.Stickers.StickerImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class StickerImage extends Activity {

    /**
     * Static so StickerItemAdapter can reach recyclerView_stk and sticker_layout without a
     * reference to this activity.
     */
    public static StkRecyclerViewAdapter imageAdapter_stk;
    public static RecyclerView recyclerView_stk, recyclerView_element;
    public static LinearLayout sticker_layout;
    int width, height;

    public static FrameLayout edit_sticker_layout;

    /**
     * hide_border walks this list when the image is tapped and before each capture.
     */
    public static ArrayList<StickerImageView> Sticker_view = new ArrayList<StickerImageView>();

    LinearLayout first_layer,
            second_layer,
            third_layer;
    RelativeLayout image_layer;
    ImageView _cancel, _show_image, _confirm;

    InterstitialAd mInterstitialAd;
    ProgressDialog progressDialog;

//=========advertise===============

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
//=================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        height = metrics.heightPixels;
        width = metrics.widthPixels;

        //=====Advertise============================================

        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitial();
            }
        });
        //---------------------------------
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Saving image...");


        image_layer = (RelativeLayout) findViewById(R.id.image_layer);
        first_layer = (LinearLayout) findViewById(R.id.first_layer);
        second_layer = (LinearLayout) findViewById(R.id.second_layer);
        third_layer = (LinearLayout) findViewById(R.id.third_layer);


        // The layers take 8, 82 and 10 percent of the height; the image is fitted to the 82
        // percent middle, 1574 pixels of a 1920-pixel screen.
        LinearLayout.LayoutParams first_layer_params = new LinearLayout.LayoutParams(width, height * 8 / 100);
        LinearLayout.LayoutParams second_layer_params = new LinearLayout.LayoutParams(width, height * 82 / 100);
        LinearLayout.LayoutParams third_layer_params = new LinearLayout.LayoutParams(width, height * 10 / 100);

        edit_sticker_layout = (FrameLayout) findViewById(R.id.edit_sticker_layout);
        sticker_layout = (LinearLayout) findViewById(R.id.sticker_layout);
        // When shown, the sticker panel is 40 percent of the height and starts halfway down, over
        // the lower part of the image area.
        RelativeLayout.LayoutParams stk_params = new RelativeLayout.LayoutParams(width, height * 40 / 100);
        stk_params.setMargins(0, height / 2, 0, 0);

        sticker_layout.setLayoutParams(stk_params);

        first_layer.setLayoutParams(first_layer_params);
        second_layer.setLayoutParams(second_layer_params);
        third_layer.setLayoutParams(third_layer_params);

        _cancel = (ImageView) findViewById(R.id._cancel);
        _confirm = (ImageView) findViewById(R.id._crop_confirm);

        // Same bounds-then-sample decode and aspect fit as in EditImage, done on the UI thread
        // before the image view is filled.
        Main.crop_bitmap = decode_bitmap_from_file(Main.selected_edit_image, width, height * 82 / 100);

        Main.crop_bitmap = resize_with_aspect_ratio(Main.crop_bitmap, width, height * 82 / 100);

        _show_image = (ImageView) findViewById(R.id.show_image);

        try {
            _show_image.setImageBitmap(Main.crop_bitmap);
        } catch (Exception e) {
            Log.e("STATUS ", " : " + e);
        }

        // Tapping the image hides the controls of all stickers.
        _show_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide_border();
            }
        });

        LinearLayout.LayoutParams cancel_params = new LinearLayout.LayoutParams(height * 6 / 100, height * 6 / 100);
        LinearLayout.LayoutParams confirm_params = new LinearLayout.LayoutParams(height * 8 / 100, height * 8 / 100);
        _cancel.setLayoutParams(cancel_params);
        _confirm.setLayoutParams(confirm_params);

        _cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The work runs on ACTION_DOWN so the pressed icon shows as saving starts. Returning true
        // consumes the touch, which lets the later ACTION_UP that restores the icon reach this
        // listener.
        _confirm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    _confirm.setImageResource(R.drawable.crop_confirm_clicked);
                    // Controls are hidden first so the capture shows the stickers without them.
                    hide_border();
                    // Turning the cache off then on discards any earlier cache, so
                    // buildDrawingCache renders the layout as it is now, with the latest stickers.
                    edit_sticker_layout.setDrawingCacheEnabled(false);
                    edit_sticker_layout.setDrawingCacheEnabled(true);
                    edit_sticker_layout.buildDrawingCache(true);

                    // The capture has the on-screen size of edit_sticker_layout, not the
                    // resolution of the original file.
                    Main.altered_bitmap = Bitmap.createBitmap(edit_sticker_layout.getDrawingCache());
                    saving_bitmap();

                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        _confirm.setImageResource(R.drawable.crop_confirm);
                    } catch (Exception e) {
                    }
                }
                return true;
            }
        });
        sticker_action();
        sticker_item();
    }

    /**
     * Static counterpart of EditImage's decoder: bounds first, then inSampleSize from the smaller
     * integer ratio of source to target size.
     */
    public static Bitmap decode_bitmap_from_file(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// Not Load bitmap into memory, just decode height and width only
        BitmapFactory.decodeFile(path, options);


        int width_bitmap = options.outWidth;
        int height_bitmap = options.outHeight;

        int scale_factor = 1;

        if (width > 0 || height > 0)
            scale_factor = Math.min(width_bitmap / width, height_bitmap / height);

        //now option object contain the dimension of bitmap
        options.inJustDecodeBounds = false;//Now load the bitmap

        options.inSampleSize = scale_factor;

        options.inPurgeable = true;// set purgeable for avoiding out of memory



        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A portrait image fitted to the height can come out wider than width, so it is refitted to
     * the width; for example, 3000×3400 into 1080×1574 gives 1388×1574 first, then 1080×1224.
     */
    public static Bitmap resize_with_aspect_ratio(Bitmap image, int width, int height) {
        double final_width, final_height;
        if (height > 0 && width > 0) {
            double bitmap_org_width = image.getWidth();
            double bitmap_org_height = image.getHeight();
            if (bitmap_org_height > bitmap_org_width) {
                final_height = height;
                final_width = (final_height / bitmap_org_height) * bitmap_org_width;
            } else{
                final_width = width;
                final_height = (final_width / bitmap_org_width) * bitmap_org_height;
            }
            if (final_width > width) {
                final_width = width;
                final_height = (final_width / bitmap_org_width) * bitmap_org_height;
            }
            return Bitmap.createScaledBitmap(image, (int) final_width, (int) final_height, true);
        } else
            return image;
    }

    /**
     * The category strip: tapping an item opens sticker_layout and scrolls recyclerView_stk to the
     * same index, so both lists are indexed alike.
     */
    public void sticker_action() {
        StickerItemAdapter mAdapter = new StickerItemAdapter(StickerImage.this, width, height);

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.crop_item_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * An empty list leaves nothing to hide.
     */
    public static void hide_border() {
        for(int i=0;i<Sticker_view.size();i++){
            Sticker_view.get(i).setControlItemsHidden(true);
        }
    }

    /**
     * The sticker list gets width × 40 percent of the height, the size given to sticker_layout in
     * onCreate, and is kept in static fields for StickerItemAdapter's clicks.
     */
    public void sticker_item() {

        imageAdapter_stk = new StkRecyclerViewAdapter(StickerImage.this, width, height * 40 / 100);


        recyclerView_stk = (RecyclerView) findViewById(R.id.stk_recyclerView);
        recyclerView_stk.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView_stk.setItemAnimator(new DefaultItemAnimator());
        recyclerView_stk.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));
        recyclerView_stk.setAdapter(imageAdapter_stk);


    }

    /**
     * Writes JPEG at quality 100. Errors are printed and not rethrown, a write that fails partway
     * deletes the partial file, and the method always returns null.
     */
    public String saveBitmap(Bitmap bmp, File name) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(name);
            try {
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    // Turning a false from compress into an IOException sends it to the catch that
                    // deletes the partial file.
                    throw new IOException("JPEG not written: " + name);
                }
                out.flush();
            } finally {
                // Closes the stream even when compress fails or throws; a failed open never
                // reaches here and leaves no file to delete.
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            name.delete();
        }

        return null;
    }

    /**
     * Fields after the year take two digits each and the hour is the 24-hour field, so names
     * from different seconds differ. MONTH is zero-based.
     */
    public String get_name() {
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int mon = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);

        // Locale.US keeps the digits ASCII whatever the device locale.
        String my_name = String.format(Locale.US, "%d%02d_%02d%02d%02d%02d", y, mon, date, hour, min, sec);
        return my_name;
    }

    public void saving_bitmap() {


        // The write runs off the UI thread, while onPreExecute and onPostExecute run on it, so the
        // dialog and Toasts there need no runOnUiThread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                //----------new folder create----
                if (!Main.path.exists()) {
                    try {
                        // A failed mkdirs is not reported here; the exists check below chooses
                        // between saving and the error Toast.
                        Main.path.mkdirs();
                    } catch (Exception e) {
                    }
                }
                // the edited copy goes next to the original image
                Main.path_text = new File(Main.selected_edit_image).getParent() + "/IMG_" + get_name() + ".jpg";

                // The write depends on Main.path existing, though the target file is in the
                // original image's folder. saveBitmap's null return carries no status, so
                // onPostExecute checks the file instead.
                if (Main.path.exists()) {
                    saveBitmap(Main.altered_bitmap, new File(Main.path_text));
                } else {
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(StickerImage.this, "Error in saving image !", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                progressDialog.dismiss();

                File file = new File(Main.path_text);
                // On success the new path is appended to Main.images_arraylist and the screen
                // closes. Otherwise the screen stays open and a failed write is reported; a
                // missing folder was already reported by doInBackground.
                if (file.exists()) {
                    Toast.makeText(StickerImage.this, "Image saved successfully.", Toast.LENGTH_SHORT).show();
                    Main.images_arraylist.add(Main.path_text);
                    finish();
                } else if (Main.path.exists()) {
                    Toast.makeText(StickerImage.this, "Error in saving image !", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open sticker panel and only finishes the screen on a later press;
        // _cancel goes through here too.
        if (sticker_layout.getVisibility() == View.VISIBLE) {
            sticker_layout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
}
