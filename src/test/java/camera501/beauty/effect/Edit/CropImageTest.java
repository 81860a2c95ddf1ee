/*
 * Tests CropImage on real picture files. Each test picks a crop ratio or keeps the default,
 * presses the confirm control with a raw touch, and lets the main looper run. It then reads back
 * the single file the crop adds to Main.images_arraylist. The first test checks the 2:1 ratio's
 * pressed and normal icons and that the saved crop is twice as wide as high. The second draws four
 * coloured quarters and checks that each corner of the free crop keeps the colour of the matching
 * quarter.
 */
package camera501.beauty.effect.Edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import camera501.beauty.effect.Main;
import camera501.beauty.effect.Pictures;
import camera501.beauty.effect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

    /**
     * Sends one touch event at (1, 1) straight to the view, for controls that react to down and up
     * events rather than clicks.
     */
    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void aFixedRatioCropIsSavedBesideTheOriginal() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "album");
        Main.path = dir;
        Main.selected_edit_image = Pictures.jpegFile(dir, "photo.jpg", 400, 300, 0xFF884422).getPath();
        Main.images_arraylist = new ArrayList<>();
        CropImage crop = Robolectric.buildActivity(CropImage.class).setup().get();

        RecyclerView ratios = crop.findViewById(R.id.crop_item_list);
        // One entry per crop ratio in Main's tables: free, 1:1, 1:2, 2:1, 3:4, 4:3.
        assertEquals(6, ratios.getAdapter().getItemCount());
        CropItemAdapter.MyViewHolder twoByOne =
                (CropItemAdapter.MyViewHolder) ratios.findViewHolderForAdapterPosition(3);
        touch(twoByOne.imageView, MotionEvent.ACTION_DOWN);
        // Down shows the pressed icon and up shows the normal one, each checked by the resource id
        // the drawable was made from.
        assertEquals(R.drawable.crop_2_1_clicked, shadowOf(twoByOne.imageView.getDrawable()).getCreatedFromResId());
        touch(twoByOne.imageView, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.crop_2_1, shadowOf(twoByOne.imageView.getDrawable()).getCreatedFromResId());

        // Confirm acts on the down event; idling the looper lets the save's result reach the main
        // thread before the list is read.
        touch(crop.findViewById(R.id._crop_confirm), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Main.images_arraylist.size());
        File saved = new File(Main.images_arraylist.get(0));
        assertEquals(dir, saved.getParentFile());
        Bitmap cropped = BitmapFactory.decodeFile(saved.getPath());
        // Width over height must be within 0.02 of 2, which leaves room for rounding of the crop
        // rectangle.
        assertEquals(2.0, cropped.getWidth() / (double) cropped.getHeight(), 0.02);
        assertTrue(crop.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDefaultFreeCropSavesThePictureTheWindowShows() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "quarters");
        dir.mkdirs();
        int[] quarters = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(quarters[i]);
            // i % 2 picks the column and i / 2 the row: 0 red at top left, 1 green at top right, 2
            // blue at bottom left, 3 yellow at bottom right, each 400 by 300.
            canvas.drawRect(i % 2 * 400, i / 2 * 300, i % 2 * 400 + 400, i / 2 * 300 + 300, paint);
        }
        File original = new File(dir, "quarters.png");
        // PNG is lossless, so the quarters' colours reach CropImage unchanged.
        try (FileOutputStream out = new FileOutputStream(original)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Main.path = dir;
        Main.selected_edit_image = original.getPath();
        Main.images_arraylist = new ArrayList<>();
        CropImage crop = Robolectric.buildActivity(CropImage.class).setup().get();

        touch(crop.findViewById(R.id._crop_confirm), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idle();
        File saved = new File(Main.images_arraylist.get(0));
        assertEquals(dir, saved.getParentFile());
        Bitmap cropped = BitmapFactory.decodeFile(saved.getPath());
        int right = cropped.getWidth() - 1, bottom = cropped.getHeight() - 1;
        // The corners are listed in the same order as quarters, so corner i must match colour i.
        int[] corners = {cropped.getPixel(0, 0), cropped.getPixel(right, 0),
                cropped.getPixel(0, bottom), cropped.getPixel(right, bottom)};
        for (int i = 0; i < 4; i++) {
            for (int shift = 0; shift < 24; shift += 8) {
                // Compares the blue, green and red bytes in turn (shifts 0, 8, 16), each within 40
                // of the expected value to allow for resampling and compression.
                assertEquals(quarters[i] >> shift & 0xFF, corners[i] >> shift & 0xFF, 40);
            }
        }
    }
}
