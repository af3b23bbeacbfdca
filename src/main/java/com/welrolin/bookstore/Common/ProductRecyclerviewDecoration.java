/*
 * Doubles the given space: 8 becomes margin 16, so each side gets 8 and cells end up 16 apart.
 */
package com.welrolin.bookstore.Common;

/**
 * Spaces the cells of the product grid: the same space on every side of each cell, i.e. a
 * RecyclerviewMargin of twice that space.
 */
public class ProductRecyclerviewDecoration extends RecyclerviewMargin {

    public ProductRecyclerviewDecoration(int space) {
        super(space * 2);
    }
}
