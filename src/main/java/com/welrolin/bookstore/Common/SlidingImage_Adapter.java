/*
 * Adds only a constructor that needs no pager, so a gallery can be built from a context and a list
 * of image URLs.
 */
package com.welrolin.bookstore.Common;

import android.content.Context;

import com.welrolin.bookstore.Adapter.SliderPageAdapter;

import java.util.ArrayList;

/**
 * The detail screens' gallery pager: one page per image URL, as SliderPageAdapter shows them.
 */
public class SlidingImage_Adapter extends SliderPageAdapter {

    public SlidingImage_Adapter(Context context, ArrayList<String> images) {
        // SliderPageAdapter only keeps the pager reference; it never uses it.
        super(context, null, images);
    }
}
