/*
 * Tests StickerImage with native graphics on a 300 by 300 green JPEG, saving into an app folder.
 * place opens a category panel, taps its first sticker and returns the newest entry of
 * StickerImage.Sticker_view, so setUp clears that static list. The tests move and resize stickers
 * with raw touch sequences and check that the saved picture has the sticker without its controls.
 * They also check that a folder that cannot be made gives an error and saves nothing, that rebound
 * rows keep one spacing decoration, and that back closes the panel before the screen.
 */
package camera501.beauty.effect.Edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import camera501.beauty.effect.Main;
import camera501.beauty.effect.Pictures;
import camera501.beauty.effect.R;
import camera501.beauty.effect.Stickers.StickerImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerImageTest {

    File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "album");
    StickerImage screen;

    /**
     * StickerImageView measures each move from the raw position of the previous event, so only the
     * difference between calls matters.
     */
    static void drag(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A down at (1, 1), for controls that act on the down event.
     */
    static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    static void idle() {
        // Runs main-thread work due within a second, which covers posted layout passes and the
        // save's result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps a category, then the first sticker of the panel that opens. */
    StickerImageView place(int category) {
        RecyclerView categories = screen.findViewById(R.id.crop_item_list);
        ((StickerItemAdapter.MyViewHolder) categories.findViewHolderForAdapterPosition(category)).imageView
                .performClick();
        assertEquals(View.VISIBLE, StickerImage.sticker_layout.getVisibility());
        idle();
        // Each category has its own row inside the sticker list, at the category's position.
        RecyclerView row = StickerImage.recyclerView_stk.findViewHolderForAdapterPosition(category).itemView
                .findViewById(R.id.stk_recyclerView_item);
        row.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        assertEquals(View.GONE, StickerImage.sticker_layout.getVisibility());
        idle();
        return StickerImage.Sticker_view.get(StickerImage.Sticker_view.size() - 1);
    }

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Main.path = dir;
        Main.selected_edit_image = Pictures.jpegFile(dir, "photo.jpg", 300, 300, Color.GREEN).getPath();
        Main.images_arraylist = new ArrayList<>();
        // Sticker_view is static, so without this, stickers from an earlier test would stay in it.
        StickerImage.Sticker_view.clear();
        screen = Robolectric.buildActivity(StickerImage.class).setup().get();
    }

    @Test
    public void aPlacedStickerIsSavedWithoutItsControls() {
        StickerImageView sticker = place(0);
        drag(sticker, MotionEvent.ACTION_DOWN, 50, 50);
        // Going from (50, 50) to (40, 30) moves the sticker by -10 and -20. setX and setY change
        // only the translation, so it reads back as those deltas.
        drag(sticker, MotionEvent.ACTION_MOVE, 40, 30);
        assertEquals(-10, sticker.getTranslationX(), 0.01);
        assertEquals(-20, sticker.getTranslationY(), 0.01);
        idle();

        // The children are the image, delete and resize views, in the order StickerImageView adds
        // them.
        View delete = sticker.getChildAt(1);
        touch(screen.findViewById(R.id._crop_confirm));
        idle();
        assertEquals(View.GONE, delete.getVisibility());
        assertTrue(screen.isFinishing());
        File saved = new File(Main.images_arraylist.get(0));
        assertEquals(dir, saved.getParentFile());

        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The test reads the sticker's position as pixels of the saved picture.
        int left = (int) sticker.getX(), top = (int) sticker.getY(), size = sticker.getWidth();
        int middle = picture.getPixel(left + size / 2, top + size / 2);
        // The test expects red at the sticker's centre over the green picture.
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 200 && Color.green(middle) < 80);
        int corner = picture.getPixel(left + delete.getWidth() / 2, top + delete.getHeight() / 2);
        // The centre of the delete corner must show the green picture, so the control is not in
        // the save.
        assertTrue(Integer.toHexString(corner), Color.green(corner) > 200 && Color.red(corner) < 80);
    }

    @Test
    public void theHandleResizesDeleteRemovesAndATapHidesTheControls() {
        StickerImageView sticker = place(1);
        int size = sticker.getWidth();
        View delete = sticker.getChildAt(1), resize = sticker.getChildAt(2);
        drag(resize, MotionEvent.ACTION_DOWN, 10, 10);
        // Going from (10, 10) to (30, 20), the larger change, 20, is added to both sides, so the
        // sticker stays square.
        drag(resize, MotionEvent.ACTION_MOVE, 30, 20);
        idle();
        assertEquals(size + 20, sticker.getWidth());
        assertEquals(size + 20, sticker.getHeight());

        // A click on the picture hides the controls, and a down on the sticker shows them again.
        screen.findViewById(R.id.show_image).performClick();
        assertEquals(View.GONE, delete.getVisibility());
        drag(sticker, MotionEvent.ACTION_DOWN, 50, 50);
        assertEquals(View.VISIBLE, delete.getVisibility());

        ViewGroup frame = screen.findViewById(R.id.edit_sticker_layout);
        delete.performClick();
        assertEquals(-1, frame.indexOfChild(sticker));
    }

    @Test
    public void aFolderThatCannotBeMadeIsReportedAndNothingIsSaved() {
        // The save runs on a worker thread, as on a device, and is waited for.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // A path under a file, the JPEG, cannot become a folder, so the save must fail.
        Main.path = new File(Main.selected_edit_image, "not a folder");
        touch(screen.findViewById(R.id._crop_confirm));
        idle();
        assertEquals("Error in saving image !", ShadowToast.getTextOfLatestToast());
        assertTrue(Main.images_arraylist.isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void stickerRowsBoundAgainKeepOneSpacing() {
        RecyclerView categories = screen.findViewById(R.id.crop_item_list);
        categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        idle();
        // Rebinding the rows must not add another spacing decoration, so exactly one remains.
        StickerImage.imageAdapter_stk.notifyDataSetChanged();
        idle();
        RecyclerView row = StickerImage.recyclerView_stk.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.stk_recyclerView_item);
        assertEquals(1, row.getItemDecorationCount());
    }

    @Test
    public void backClosesAnOpenPanelFirst() {
        RecyclerView categories = screen.findViewById(R.id.crop_item_list);
        categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();
        // The first back only closes the open sticker panel; the second finishes the screen.
        screen.onBackPressed();
        assertEquals(View.GONE, StickerImage.sticker_layout.getVisibility());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
