/*
 * Shows the images in Main.images_arraylist in a full-screen ViewPager, framed by a top bar (back,
 * share, delete, position text) and a bottom tool bar that opens cropping, stickers or the Repix
 * effect screen. Paging writes the current path and 1-based index into Main.selected_edit_image
 * and Main.current_item. The share, delete and tool actions read that path, so they act on
 * whichever page was last scrolled. onResume rebuilds the pager, so it shows paths added or
 * removed while another screen was on top and reopens at the stored index. Interstitial and banner
 * ads are requested when the screen is created.
 */
package camera501.beauty.effect.Edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import camera501.beauty.effect.Main;
import camera501.beauty.effect.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import it.repix.android.RepixActivity;

import java.io.File;

public class EditImage extends Activity {

    ViewPager mViewPager;

    AdView mAdView;
    int width, height;

    /**
     * Static so that the static hide_upper can reach them; they point at the views of the most
     * recently created instance.
     */
    static LinearLayout first_layout, ad_layout, third_layout;
    public static TextView item_position;
    /**
     * Whether the top and bottom bars are shown; hide_upper flips it and every page scroll sets it
     * back to true.
     */
    static boolean is_visible = true;
    /**
     * Zero-based index of the last scrolled page, used by the delete dialog to drop that entry
     * from Main.images_arraylist.
     */
    static int position_current_image;


    //--------------------ad_related===========
    InterstitialAd mInterstitialAd;

    /**
     * The listener set in onCreate calls this from onAdLoaded, so the interstitial appears as soon
     * as it has loaded, and never before.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    //--------------------------------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //=====Advertise============================================

        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        // Each creation of this screen requests one interstitial and shows it the moment it
        // arrives.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                showInterstitial();
            }
        });


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        first_layout = (LinearLayout) findViewById(R.id.first_layout);
        LinearLayout second_layout = (LinearLayout) findViewById(R.id.second_layout);
        ad_layout = (LinearLayout) findViewById(R.id.ad_layout);
        third_layout = (LinearLayout) findViewById(R.id.third_layout);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);

        // The banner is hidden offline; onResume repeats this check so it comes back once a
        // connection returns.
        if (!Main.isInternet(EditImage.this))
            mAdView.setVisibility(View.GONE);


        // The four strips take 8, 73, 10 and 9 percent of the screen height, 100 in total; on a
        // 1920-pixel screen integer division gives 153, 1401, 192 and 172 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height * 8 / 100);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, height * 73 / 100);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width, height * 10 / 100);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(width, height * 9 / 100);


        first_layout.setLayoutParams(params);
        second_layout.setLayoutParams(params1);
        ad_layout.setLayoutParams(params2);
        third_layout.setLayoutParams(params3);

        // swallow clicks so they don't reach the pager below
        third_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        ImageView _back = (ImageView) findViewById(R.id.back);
        ImageView _share = (ImageView) findViewById(R.id.share);
        ImageView _delete = (ImageView) findViewById(R.id.delete);
        item_position = (TextView) findViewById(R.id.item_position);
        // Square icons 6 percent of the screen height on each side, 115 pixels on a 1920-pixel
        // screen.
        LinearLayout.LayoutParams params_image = new LinearLayout.LayoutParams(height * 6 / 100, height * 6 / 100);

        _back.setLayoutParams(params_image);
        _share.setLayoutParams(params_image);
        _delete.setLayoutParams(params_image);

        mViewPager = (ViewPager) findViewById(R.id.pager);

        set_pager();

        _back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        _share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws; the read grant lets the chosen app open the content URI.
                Uri uri = FileProvider.getUriForFile(EditImage.this, getPackageName() + ".fileprovider",
                        new File(Main.selected_edit_image));

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("image/*");
                EditImage.this.startActivity(Intent.createChooser(shareIntent, "share image - "));
            }
        });
        _delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm_delete();
            }
        });
        TextView _magic_effect = (TextView) findViewById(R.id.magic_effect);

        // No extras are passed; StickerImage reads the image to edit from
        // Main.selected_edit_image, which paging keeps current.
        findViewById(R.id.crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EditImage.this, CropImage.class));
            }
        });
        findViewById(R.id.sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EditImage.this, StickerImage.class));
            }
        });


        _magic_effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decodes the image at reduced size, then fits it to the screen width × 80% of the
                // height. The result is left in the shared Main.altered_bitmap before
                // RepixActivity starts. An image that cannot be decoded starts nothing.
                Bitmap decoded = decode_bitmap_from_file(Main.selected_edit_image, width, height * 80 / 100);
                if (decoded == null) return;

                Main.altered_bitmap = resize_with_aspect_ratio(decoded, width, height * 80 / 100);
                Intent intent = new Intent(EditImage.this, RepixActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Fits the longer side to its limit while keeping the aspect ratio, then shrinks to the width
     * if the result is still too wide; a square image takes the width branch. For 4000×3000 into
     * 1080×1536 this gives 1080×810, with the casts truncating fractions. If either limit is zero
     * or negative, the input bitmap is returned as is.
     */
    public static Bitmap resize_with_aspect_ratio(Bitmap image, int width, int height) {
        double final_width, final_height;
        if (height > 0 && width > 0) {
            double bitmap_org_width = image.getWidth();
            double bitmap_org_height = image.getHeight();
            if (bitmap_org_height > bitmap_org_width) {
                final_height = height;
                final_width = (final_height / bitmap_org_height) * bitmap_org_width;
            } else {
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
     * Reads only the bounds first, then decodes with inSampleSize set to the smaller of the two
     * integer ratios, so neither side drops below its target. For 4000×3000 and a target of
     * 1080×1536 the ratios are 3 and 1, so the image decodes at full size. BitmapFactory treats a
     * ratio of 0 like 1 and rounds other values down to a power of two. Returns null when the file
     * cannot be decoded.
     */
    public Bitmap decode_bitmap_from_file(String path, int width, int height) {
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

    public void set_pager() {
        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(this);

        // The listener of the last set_pager goes, so only the one added below is left.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.setAdapter(mCustomPagerAdapter);
        // Main.current_item is 1-based, because onPageScrolled stores position + 1; hence the
        // minus one.
        mViewPager.setCurrentItem(Main.current_item - 1);
        Log.e("Count : ", "" + Main.images_arraylist.size());
        // onPageScrolled fires throughout a drag, and position is the leftmost visible page.
        // Mid-swipe the selection can therefore still name the previous page. Every scroll also
        // re-shows the bars, and records the page so that the next set_pager opens at it.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Main.selected_edit_image = Main.images_arraylist.get(position);
                Main.current_item = position + 1;
                item_position.setText((position + 1) + "/" + Main.images_arraylist.size());
                is_visible = true;
                first_layout.setVisibility(View.VISIBLE);
                third_layout.setVisibility(View.VISIBLE);
                position_current_image = position;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Connectivity is re-checked each time the screen returns. Exceptions here and from
            // set_pager are ignored, so a failure leaves the screen as it was.
            if (Main.isInternet(EditImage.this)) {
                mAdView.setVisibility(View.VISIBLE);
            } else
                mAdView.setVisibility(View.GONE);
        } catch (Exception er) {
        }
        try {
            // A fresh adapter on every resume picks up list changes made elsewhere, such as the
            // path StickerImage appends after a save.
            set_pager();
        } catch (Exception e) {

        }
    }

    /**
     * Toggles both bars together and keeps is_visible in step with them.
     */
    public static void hide_upper() {
        if (is_visible) {
            is_visible = false;
            first_layout.setVisibility(View.GONE);
            third_layout.setVisibility(View.GONE);
        } else {
            is_visible = true;
            first_layout.setVisibility(View.VISIBLE);
            third_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the yes button changes anything; no just closes the dialog.
     */
    public void confirm_delete() {
        final Dialog dialog = new Dialog(EditImage.this, R.style.MyDialogTheme);
        dialog.setContentView(R.layout.delete_confirm);

        final LinearLayout yes = (LinearLayout) dialog.findViewById(R.id.yes);
        final LinearLayout no = (LinearLayout) dialog.findViewById(R.id.no);


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The entry is removed by the stored page index, then delete_file removes the file
                // named by Main.selected_edit_image and closes the screen, so the next set_pager
                // builds from the shortened list.
                Main.images_arraylist.remove(position_current_image);
                delete_file();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void delete_file() {
        // The boolean result of delete is not checked; the screen closes either way.
        File filedelete = new File(Main.selected_edit_image);
        filedelete.delete();
        finish();
    }

}
