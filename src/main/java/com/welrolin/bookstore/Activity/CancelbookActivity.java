/*
 * Reuses the returned-orders screen for cancelled orders, changing only the toolbar title and the
 * endpoint the list is fetched from.
 */
package com.welrolin.bookstore.Activity;

import com.welrolin.bookstore.Constant.ApiConstant;

/**
 * The user's cancelled orders (Product_cancel_list), shown like ReturnbookActivity's list.
 */
public class CancelbookActivity extends ReturnbookActivity {

    @Override
    protected String screenTitle() {
        return "Cancelled Orders";
    }

    @Override
    protected String listUrl() {
        return ApiConstant.Product_cancel_list;
    }
}
