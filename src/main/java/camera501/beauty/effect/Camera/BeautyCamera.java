/*
 * Runs a full-screen camera screen. onCreate sizes the preview, the button bar and the two buttons
 * from Main.screen_w and Main.screen_h, and registers this activity as the preview surface's
 * callback. onResume opens the camera and onPause releases it, while surface_ready tracks the
 * surface's life. The preview starts from whichever of onResume or surfaceCreated comes second,
 * since it needs both the open camera and the surface. The capture button passes this activity to
 * takePicture as the JPEG callback, so onPictureTaken receives the bytes, leaves a screen-fitted
 * bitmap in Main.altered_bitmap and opens SaveConfirm.
 */
package camera501.beauty.effect.Camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import camera501.beauty.effect.Gallery.GalleryActivity;
import camera501.beauty.effect.Main;
import camera501.beauty.effect.R;

import java.io.IOException;

/**
 * Camera screen: a live preview of the device camera, a shutter that takes a picture into
 * Main.altered_bitmap and opens SaveConfirm, and a button that opens the gallery.
 */
@SuppressWarnings("deprecation")
public class BeautyCamera extends Activity implements SurfaceHolder.Callback, Camera.PictureCallback {

	/**
	 * Set in onResume and set back to null in onPause after release, so it is only usable while
	 * the screen is resumed.
	 */
	Camera camera;
	SurfaceHolder holder;
	/** True between surfaceCreated and surfaceDestroyed; the preview needs the surface. */
	boolean surface_ready = false;

	ImageView _capture, _gallery;

	/**
	 * The display's real size in pixels, system bars included.
	 */
	public static Point getRealScreenSize(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		manager.getDefaultDisplay().getRealSize(size);
		return size;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beauty_camera);

		// Hides the status bar, so the 85% and 15% parts below can fill the real screen height
		// held in Main.screen_h.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		SurfaceView preview = (SurfaceView) findViewById(R.id.preview);
		LinearLayout camera_bar = (LinearLayout) findViewById(R.id.camera_bar);
		// The preview takes 85% of the screen height and the buttons' bar 15%.
		preview.setLayoutParams(new LinearLayout.LayoutParams(Main.screen_w, Main.screen_h * 85 / 100));
		camera_bar.setLayoutParams(new LinearLayout.LayoutParams(Main.screen_w, Main.screen_h * 15 / 100));

		holder = preview.getHolder();
		holder.addCallback(this);

		_capture = (ImageView) findViewById(R.id.capture);
		_gallery = (ImageView) findViewById(R.id.gallery);
		// Both sides come from the screen height, so the buttons stay square: on an 800-pixel-high
		// screen the shutter is 96 pixels and the gallery button 64.
		_capture.setLayoutParams(new LinearLayout.LayoutParams(Main.screen_h * 12 / 100, Main.screen_h * 12 / 100));
		_gallery.setLayoutParams(new LinearLayout.LayoutParams(Main.screen_h * 8 / 100, Main.screen_h * 8 / 100));

		_capture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the JPEG callback is given, with no shutter or raw callback, so
				// onPictureTaken receives compressed bytes.
				camera.takePicture(null, null, BeautyCamera.this);
			}
		});

		_gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BeautyCamera.this, GalleryActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera is opened on every resume because onPause releases it. If the surface already
		// exists, as when returning from another screen, the preview starts here; otherwise
		// surfaceCreated starts it.
		camera = Camera.open();
		if (surface_ready) {
			start_preview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing on pause frees the camera for the next onResume, which opens it again.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void start_preview() {
		try {
			// The display must be set before startPreview. An IOException here is only printed,
			// and no preview runs.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		surface_ready = true;
		// While paused the camera is null, and the next onResume starts the preview instead.
		if (camera != null) {
			start_preview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		surface_ready = false;
	}

	/**
	 * The JPEG is fitted to the screen, then SaveConfirm shows and saves it.
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// Decodes the full-size JPEG, which SaveConfirm.resize_with_aspect_ratio then fits to the
		// screen size.
		Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
		Main.altered_bitmap = SaveConfirm.resize_with_aspect_ratio(picture, Main.screen_w, Main.screen_h);
		startActivity(new Intent(BeautyCamera.this, SaveConfirm.class));
	}
}
