/*
 * Every touch goes to a ScaleGestureDetector, and the view claims every event. The first pinch
 * copies the fitted image matrix into zoomMatrix and switches to MATRIX scaling. Each later step
 * scales that matrix by the change in the clamped total scale. Back at scale 1 it returns to
 * FIT_CENTER, which refits the image, and the next pinch starts again from a fresh copy.
 */
package com.welrolin.bookstore.Common;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms with a pinch, between the fitted size and four times that, around the
 * point between the fingers. At the fitted size it is a plain FIT_CENTER image.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix zoomMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    /**
     * The total zoom relative to the fitted size, kept between 1 and MAX_SCALE.
     */
    private float scale = 1f;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new total is clamped: at 3.5, a factor of 1.5 gives 5.25, which becomes 4.
                // At 1.2, a factor of 0.5 gives 0.6, which becomes 1.
                float newScale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                if (getScaleType() != ScaleType.MATRIX) {
                    // Zooming starts from the fitted matrix that FIT_CENTER drew with.
                    zoomMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // The matrix already holds the old total, so it is scaled by the step, not the
                // total. Going from 2 to 3 posts a factor of 1.5.
                float factor = newScale / scale;
                scale = newScale;
                // Exactly 1 is reached through the clamp. Returning to FIT_CENTER drops the
                // matrix, so the image snaps back to its fitted place.
                if (scale == 1f) {
                    setScaleType(ScaleType.FIT_CENTER);
                } else {
                    // Posting around the focus point keeps the spot between the fingers fixed on
                    // screen.
                    zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(zoomMatrix);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Two fingers belong to the zoom, so a parent pager must not take them for a swipe.
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        // Returning true keeps this view receiving the whole gesture. No tap or long press is
        // handled.
        return true;
    }
}
