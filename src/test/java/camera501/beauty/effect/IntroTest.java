/*
 * Drives Activity_intro through its onboarding pages by finding buttons by their text in the
 * window's view tree. The tests check the introShow preference, the activity started next, and
 * whether the intro finishes. Permission answers come from LaunchTest.answer.
 */
package camera501.beauty.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import camera501.beauty.effect.Camera.BeautyCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Depth-first search: the view itself is checked first, then each child in order. It returns
     * the first Button whose text equals the given text, or null.
     */
    static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void finishPages(Activity_intro intro) {
        View root = intro.getWindow().getDecorView();
        // One arrow tap must reach the last page, where the right button reads finish. If more
        // pages remained, button would return null and the click would throw.
        button(root, "\u2192").performClick();
        button(root, "finish").performClick();
    }

    @Test
    public void finishClearsIntroShowAndOpensTheCamera() {
        // Permissions are granted up front, so finishing goes straight to the camera.
        shadowOf(app).grantPermissions(LaunchTest.PERMISSIONS);
        Activity_intro intro = Robolectric.buildActivity(Activity_intro.class).setup().get();
        finishPages(intro);
        assertFalse(preferences.getBoolean("introShow", true));
        assertEquals(BeautyCamera.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void aDenialShowsTheIntroAgainAndCloses() {
        // No permissions are granted, so finishing asks for them. A denied camera answer must set
        // introShow back to true and close the intro.
        Activity_intro intro = Robolectric.buildActivity(Activity_intro.class).setup().get();
        finishPages(intro);
        assertFalse(preferences.getBoolean("introShow", true));
        LaunchTest.answer(intro, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
        assertTrue(preferences.getBoolean("introShow", false));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void skipCloses() {
        Activity_intro intro = Robolectric.buildActivity(Activity_intro.class).setup().get();
        // Skip is found on the first page without paging forward.
        button(intro.getWindow().getDecorView(), "skip").performClick();
        assertTrue(intro.isFinishing());
    }
}
