package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The crop view under the name the app imports, which no registry serves. It is the served
 * com.edmodo.cropper.CropImageView, which does all the work: every call is handed on to it.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
