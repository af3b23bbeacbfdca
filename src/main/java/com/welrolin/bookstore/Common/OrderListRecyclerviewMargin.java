/*
 * Gives each row only a bottom margin, so two rows sit one margin apart, not two. The first row
 * alone also gets one on top.
 */
package com.welrolin.bookstore.Common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the rows of vertical lists: the margin above the first row and below every row.
 */
public class OrderListRecyclerviewMargin extends RecyclerView.ItemDecoration {

    private final int margin;

    public OrderListRecyclerviewMargin(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With margin 16, row 0 gets 16 above and every row gets 16 below.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = margin;
        }
        outRect.bottom = margin;
    }
}
