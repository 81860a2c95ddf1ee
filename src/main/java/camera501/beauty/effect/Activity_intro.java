/*
 * Presents a two-page onboarding pager and, when the user finishes it, records that the intro was
 * seen and sends them to the camera screen once camera and storage permissions are in place. On
 * API 23 and later, missing permissions are requested through the Ask library, whose results
 * arrive at the annotated callbacks below. A camera grant opens the camera, a storage grant
 * creates the output folder, and either denial sets the "introShow" preference back to true so the
 * intro runs again on the next launch. Every exit path uses finishAffinity, so the splash activity
 * left underneath is closed as well.
 */
package camera501.beauty.effect;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import camera501.beauty.effect.Camera.BeautyCamera;

import com.chyrta.onboarder.OnboarderActivity;
import com.chyrta.onboarder.OnboarderPage;
import com.vistrav.ask.Ask;
import com.vistrav.ask.annotations.AskDenied;
import com.vistrav.ask.annotations.AskGranted;

import java.util.ArrayList;
import java.util.List;

public class Activity_intro extends OnboarderActivity {

    String TAG = "STATUS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<OnboarderPage> onboarderPages = new ArrayList<OnboarderPage>();

        // The first page carries the app icon and tagline; the second shows only an image, with an
        // empty title and description.
        OnboarderPage onboarderPage1 = new OnboarderPage("", "Take Sweet selfies with some amazing effects and funny stickers.", R.mipmap.ic_launcher);
        OnboarderPage onboarderPage2 = new OnboarderPage("", "", R.drawable.screen_2);

        onboarderPage1.setTitleColor(R.color.white);
        onboarderPage1.setBackgroundColor(R.color.material_color_1);

        onboarderPage2.setTitleColor(R.color.white);
        onboarderPage2.setBackgroundColor(R.color.material_color_1);

        onboarderPages.add(onboarderPage1);
        onboarderPages.add(onboarderPage2);

        setActiveIndicatorColor(android.R.color.white);
        setInactiveIndicatorColor(android.R.color.white);

        shouldDarkenButtonsLayout(true);

        setSkipButtonTitle("skip");
        setFinishButtonTitle("finish");

        setOnboardPagesReady(onboarderPages);
    }

    @Override
    public void onSkipButtonPressed() {
        // Skipping leaves "introShow" untouched, so the splash screen shows this intro again on
        // the next launch.
        super.onSkipButtonPressed();
        finishAffinity();
    }

    @Override
    public void onFinishButtonPressed() {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Cleared before the permission check so that later launches skip the intro; the denial
        // callbacks set it back to true.
        sharedPref.edit().putBoolean("introShow", false).apply();

        // Below API 23, permissions are granted at install time, so the camera opens without a
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED &&
                    hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(Activity_intro.this, BeautyCamera.class));
                finishAffinity();

            } else {
                // Requests both permissions in one prompt; control continues only through the
                // annotated callbacks, not here.
                Ask.on(Activity_intro.this)
                        .forPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .go();
            }

        } else {
            startActivity(new Intent(Activity_intro.this, BeautyCamera.class));
            finishAffinity();
        }
    }

    @AskGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void fileAccessGranted(int requestcode) {
        // Only prepares the folder; opening the camera is left to cameraGranted.
        create_folder();
    }

    @AskDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void fileAccessDenied(int requestcode) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Restoring true makes the splash route back to this intro instead of retrying the
        // permission prompt directly.
        sharedPref.edit().putBoolean("introShow", true).apply();

        finishAffinity();
    }

    @AskGranted(Manifest.permission.CAMERA)
    public void cameraGranted(int requestcode) {
        startActivity(new Intent(Activity_intro.this, BeautyCamera.class));
        finishAffinity();
    }

    @AskDenied(Manifest.permission.CAMERA)
    public void cameraDenied(int requestcode) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPref.edit().putBoolean("introShow", true).apply();

        finishAffinity();
    }

    public static void create_folder() {
        try {
            Main.path.mkdirs();
        } catch (Exception ignored) {
        }
    }
}
