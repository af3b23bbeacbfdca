/*
 * Carries one order-list row from the server to the screen. Every value is set once in the
 * constructor and read back through getters, with no setters and no parsing, so status and
 * tracking fields must be compared as text, the literal "null" included.
 */
package com.welrolin.bookstore.Model;

import java.util.ArrayList;

/**
 * One order of the order list. my_date is the order date as shown. delivery_status, isreturn,
 * tracking_url, tracking_no and delivery_date are the server's text, "null" when unknown.
 * The row shows the first of the order's products.
 */
public class OrderListModel {

    private String id;
    private String my_date;
    private String attachment;
    private String reference_no;
    private String customer;
    private String delivery_status;
    private String isreturn;
    private String tracking_url;
    private String tracking_no;
    private String delivery_date;
    /**
     * Stored as passed, without a copy, so later changes to the caller's list show through
     * getProducts.
     */
    private ArrayList<AllProductListModel> products;

    /**
     * All eleven arguments are positional and ten of them are Strings, so two swapped arguments
     * still compile; pass them in the order the fields are declared.
     */
    public OrderListModel(String id, String my_date, String attachment, String reference_no, String customer,
                          String delivery_status, String isreturn, String tracking_url, String tracking_no,
                          String delivery_date, ArrayList<AllProductListModel> products) {
        this.id = id;
        this.my_date = my_date;
        this.attachment = attachment;
        this.reference_no = reference_no;
        this.customer = customer;
        this.delivery_status = delivery_status;
        this.isreturn = isreturn;
        this.tracking_url = tracking_url;
        this.tracking_no = tracking_no;
        this.delivery_date = delivery_date;
        this.products = products;
    }

    public String getId() {
        return id;
    }

    public String getMy_date() {
        return my_date;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getReference_no() {
        return reference_no;
    }

    public String getCustomer() {
        return customer;
    }

    public String getDelivery_status() {
        return delivery_status;
    }

    public String getIsreturn() {
        return isreturn;
    }

    public String getTracking_url() {
        return tracking_url;
    }

    public String getTracking_no() {
        return tracking_no;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public ArrayList<AllProductListModel> getProducts() {
        return products;
    }
}
