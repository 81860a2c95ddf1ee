/*
 * Entry screen that stores the real screen size in Main, then chooses where to go next. It goes to
 * the intro while the "introShow" preference is true, which is its default on first run; otherwise
 * it goes to the camera after the same camera and storage permission check the intro uses.
 * Permission results arrive at the Ask-annotated callbacks, and a denial simply closes the splash
 * without changing any preference.
 */
package camera501.beauty.effect;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import camera501.beauty.effect.Camera.BeautyCamera;

import com.vistrav.ask.Ask;
import com.vistrav.ask.annotations.AskDenied;
import com.vistrav.ask.annotations.AskGranted;

public class Splash_Screen extends Activity {

    String TAG = "STATUS";
    SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        // Captured before any navigation, so the values are set before either the intro or the
        // camera screen starts.
        Point p = BeautyCamera.getRealScreenSize(this);
        Main.screen_h = p.y;
        Main.screen_w = p.x;

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Defaults to true, so a fresh install always sees the intro; Activity_intro sets it to
        // false on finish and to true again on a denied permission.
        if (sharedPref.getBoolean("introShow", true)) {
            startActivity(new Intent(Splash_Screen.this, Activity_intro.class));
            // Zero animations make the hand-off to the intro instant; the splash is not finished
            // here, and the intro later closes it with finishAffinity.
            overridePendingTransition(0, 0);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED &&
                        hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(Splash_Screen.this, BeautyCamera.class));
                    finish();
                } else {
                    Ask.on(Splash_Screen.this)
                            .forPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .go();
                }
            } else {
                startActivity(new Intent(Splash_Screen.this, BeautyCamera.class));
                finish();
            }
        }
    }

    @AskGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void fileAccessGranted(int requestcode) {
        create_folder();
    }

    @AskDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void fileAccessDenied(int requestcode) {
        // Denial only ends the splash; nothing is written, so the next launch repeats this same
        // permission request.
        finish();
    }

    @AskGranted(Manifest.permission.CAMERA)
    public void cameraGranted(int requestcode) {
        startActivity(new Intent(Splash_Screen.this, BeautyCamera.class));
        finish();
    }

    @AskDenied(Manifest.permission.CAMERA)
    public void cameraDenied(int requestcode) {
        finish();
    }

    public static void create_folder() {
        // Any exception from mkdirs is swallowed, so the folder may still be missing afterwards.
        try {
            Main.path.mkdirs();
        } catch (Exception ignored) {
        }
    }
}
