/*
 * Adds only a constructor that passes null for the pager and forwards the context and image URL
 * list to SliderPageAdapter.
 */
package com.welrolin.bookstore.Common;

import android.content.Context;

import com.welrolin.bookstore.Adapter.SliderPageAdapter;

import java.util.ArrayList;

/**
 * The home banner pager: one page per image URL, as SliderPageAdapter shows them.
 */
public class SlidingImagedashbpard_Adapter extends SliderPageAdapter {

    public SlidingImagedashbpard_Adapter(Context context, ArrayList<String> images) {
        // SliderPageAdapter only keeps the pager reference; it never uses it.
        super(context, null, images);
    }
}
