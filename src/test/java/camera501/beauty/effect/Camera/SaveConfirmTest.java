/*
 * Checks SaveConfirm's buttons against a 300 by 200 bitmap in Main.altered_bitmap, with pictures
 * saved under external storage. setUp runs background tasks inline, so the screen has written its
 * file and set Main.path_text before each test begins. The tests cover delete behind a yes-or-no
 * dialog, sharing the saved bytes through a chooser, and opening RepixActivity to edit. They also
 * cover back clearing path_text, and a save whose task runs only after another SaveConfirm has
 * resumed.
 */
package camera501.beauty.effect.Camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import camera501.beauty.effect.Main;
import camera501.beauty.effect.Pictures;
import camera501.beauty.effect.R;

import it.repix.android.RepixActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveConfirmTest {

    SaveConfirm save;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Main.path = new File(Pictures.externalStorage(), "pictures");
        Main.altered_bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        save = Robolectric.buildActivity(SaveConfirm.class).setup().get();
    }

    @Test
    public void savesAtOnceAndDeleteAsksThenRemovesTheFile() {
        // The file exists straight after setup, before any button is pressed, because the screen
        // saves when it opens.
        File saved = new File(Main.path_text);
        assertTrue(saved.exists());
        assertEquals(Main.path, saved.getParentFile());

        save.findViewById(R.id._save_image).performClick();
        // No must keep the file; only yes in the second dialog deletes it and finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(saved.exists());
        save.findViewById(R.id._save_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(saved.exists());
        assertTrue(save.isFinishing());
    }

    @Test
    public void shareEditAndBack() throws Exception {
        save.findViewById(R.id.share_image).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream, read back through the content resolver, must give exactly the bytes
        // of the saved file.
        assertArrayEquals(Files.readAllBytes(new File(Main.path_text).toPath()),
                save.getContentResolver().openInputStream(stream).readAllBytes());

        save.findViewById(R.id.edit_image).performClick();
        assertEquals(RepixActivity.class.getName(),
                shadowOf(save).getNextStartedActivity().getComponent().getClassName());

        save.findViewById(R.id.back).performClick();
        assertNull(Main.path_text);
        assertTrue(save.isFinishing());
        // The next picture is saved, not shared.
        assertNull(shadowOf(Robolectric.buildActivity(SaveConfirm.class).setup().get()).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSaveThatRunsAfterTheScreenResumedStillHasThePicture() {
        // Deleting the file and clearing path_text puts the shared state where back leaves it.
        new File(Main.path_text).delete();
        Main.path_text = null; // as after back
        List<Runnable> held = new ArrayList<>();
        // Holds the save task instead of running it, so the new screen is set up and resumed
        // before the task runs.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Robolectric.buildActivity(SaveConfirm.class).setup();
        ShadowToast.reset();
        // Running the held tasks and then idling the main looper delivers the task's result, and
        // its toast, on the main thread.
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Image saved successfully.", ShadowToast.getTextOfLatestToast());
        assertNotNull(BitmapFactory.decodeFile(Main.path_text));
        // The bitmap must still be set after the late save.
        assertNotNull(Main.altered_bitmap);
    }
}
