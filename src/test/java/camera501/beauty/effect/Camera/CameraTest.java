/*
 * Drives BeautyCamera end to end under Robolectric, with a camera shadow whose takePicture hands a
 * 1000 by 600 JPEG straight to the JPEG callback. The test fires the preview surface's callbacks
 * by hand, then checks that the preview runs and that the gallery button opens GalleryActivity. It
 * then takes a picture and checks that SaveConfirm is started with a bitmap fitted to a 480 by 800
 * screen. Finally it starts SaveConfirm with that intent and expects exactly one saved file.
 */
package camera501.beauty.effect.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import camera501.beauty.effect.Gallery.GalleryActivity;
import camera501.beauty.effect.Main;
import camera501.beauty.effect.Pictures;
import camera501.beauty.effect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTest.JpegCamera.class)
public class CameraTest {

    /** The device's camera, handing a real JPEG to the picture callback. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            // Calls back at once, so the picture is decoded and SaveConfirm started before
            // performClick returns. The camera argument is null, which onPictureTaken does not
            // read.
            jpeg.onPictureTaken(Pictures.jpeg(1000, 600, 0xFF336699), null);
        }
    }

    @Test
    public void previewRunsAndAPictureTakenIsSaved() {
        // Runs background tasks at once on the calling thread, so the file is on disk when
        // listFiles runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Main.screen_w = 480;
        Main.screen_h = 800;
        Main.path = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "pictures");
        BeautyCamera camera = Robolectric.buildActivity(BeautyCamera.class).setup().get();
        SurfaceView preview = camera.findViewById(R.id.preview);
        // The fake holder creates no surface by itself, so surfaceCreated is called on each
        // registered callback, BeautyCamera among them.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        assertTrue(shadowOf(camera.camera).isPreviewing());

        camera.findViewById(R.id.gallery).performClick();
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(camera).getNextStartedActivity().getComponent().getClassName());

        camera.findViewById(R.id.capture).performClick();
        Intent save = shadowOf(camera).getNextStartedActivity();
        assertEquals(SaveConfirm.class.getName(), save.getComponent().getClassName());
        // The 1000-pixel-wide picture, fitted to the 480-pixel-wide screen, ends at the screen's
        // width.
        assertEquals(480, Main.altered_bitmap.getWidth());

        Robolectric.buildActivity(SaveConfirm.class, save).setup();
        File[] saved = Main.path.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("IMG_\\d+_\\d+\\.jpg"));
    }
}
