/*
 * Gives every item margin/2 on all four sides, whatever its position. Two neighbours therefore end
 * up margin apart, while the list's outer edges get only half. Integer division drops an odd
 * remainder: margin 15 gives 7 per side and 14 between items.
 */
package com.welrolin.bookstore.Common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the items of horizontal lists and grids: half the margin on each side of every item, so
 * neighbours end up one margin apart. It holds no per-list state, so one instance can serve
 * several lists.
 */
public class RecyclerviewMargin extends RecyclerView.ItemDecoration {

    private final int margin;

    public RecyclerviewMargin(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = margin / 2;
        outRect.right = margin / 2;
        outRect.top = margin / 2;
        outRect.bottom = margin / 2;
    }
}
