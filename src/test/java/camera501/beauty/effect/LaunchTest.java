/*
 * Tests the splash screen's branches. While introShow is unset it opens the intro. Once the intro
 * is seen and permissions are held, it opens BeautyCamera and finishes. Otherwise it asks through
 * AskActivity, and the answer either opens the camera and creates Main.path, or closes. answer is
 * shared with IntroTest, so the requested permissions and their order are fixed here.
 */
package camera501.beauty.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import camera501.beauty.effect.Camera.BeautyCamera;

import com.vistrav.ask.AskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * answer asserts that the app's request equals this array, order included.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Main.path is static, so each test points it under the app's files dir before the
        // directory checks look at it.
        Main.path = new File(app.getFilesDir(), "pictures");
    }

    /** Answers the permission request that the activity's Ask made, as the host does. */
    static void answer(Activity asker, int... results) {
        // The asking activity's last started intent is the one for AskActivity. Building
        // AskActivity from it makes it issue the request, which the shadow records.
        Intent ask = shadowOf(asker).getNextStartedActivity();
        AskActivity asking = Robolectric.buildActivity(AskActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Results are given one per permission, in the order of PERMISSIONS. The results handler
        // then calls the asker's annotated granted or denied methods.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void firstRunOpensTheIntroAndRecordsTheScreen() {
        Activity splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity_intro.class.getName(), next.getComponent().getClassName());
        // Starting the splash must record a positive screen width and height in Main.
        assertTrue(Main.screen_w > 0 && Main.screen_h > 0);
    }

    @Test
    public void laterRunWithPermissionsOpensTheCamera() {
        // introShow false marks the intro as already seen, so the splash skips it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("introShow", false).commit();
        shadowOf(app).grantPermissions(PERMISSIONS);
        Activity splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        assertEquals(BeautyCamera.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void grantsOpenTheCameraAndMakeTheFolder() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("introShow", false).commit();
        // No permissions are granted, so the splash must ask before anything else.
        Activity splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        answer(splash, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertEquals(BeautyCamera.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Main.path.isDirectory());
    }

    @Test
    public void aDenialCloses() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("introShow", false).commit();
        Activity splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        answer(splash, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        assertTrue(splash.isFinishing());
        // Drains every started intent. An intent with no component is allowed, but none may target
        // BeautyCamera.
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertFalse(started.getComponent() != null
                    && BeautyCamera.class.getName().equals(started.getComponent().getClassName()));
        }
        // A denial must leave the folder uncreated.
        assertFalse(Main.path.exists());
    }
}
