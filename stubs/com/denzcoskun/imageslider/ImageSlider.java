/*
 * This is only a blank View, unlike the library's slider, which shows images.
 */
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the image slider library, which no registry serves: the app only declares a field
 * of this type, so a plain View is all it needs.
 */
public class ImageSlider extends View {

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
