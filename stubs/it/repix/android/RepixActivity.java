package it.repix.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import camera501.beauty.effect.Main;

/**
 * Stand-in for the photo-effects renderer, which no registry serves and which is not rebuilt: it
 * shows the picture it is handed in Main.altered_bitmap, and back closes it.
 */
public class RepixActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView picture = new ImageView(this);
        picture.setImageBitmap(Main.altered_bitmap);
        setContentView(picture);
    }
}
