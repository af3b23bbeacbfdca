/*
 * Read-only holder for a returned or cancelled order row: five strings set in the constructor and
 * exposed through getters, with no parsing or checking of any of them.
 */
package com.welrolin.bookstore.Model;

/**
 * One returned or cancelled order, shown as text only.
 */
public class ReturenOrderListModel {

    private String my_date;
    private String reference_no;
    private String customer;
    /**
     * The total is the server's text, not a number; format or sum it where it is used.
     */
    private String total;
    private String delivery_status;

    public ReturenOrderListModel(String my_date, String reference_no, String customer, String total, String delivery_status) {
        this.my_date = my_date;
        this.reference_no = reference_no;
        this.customer = customer;
        this.total = total;
        this.delivery_status = delivery_status;
    }

    public String getMy_date() {
        return my_date;
    }

    public String getReference_no() {
        return reference_no;
    }

    public String getCustomer() {
        return customer;
    }

    public String getTotal() {
        return total;
    }

    public String getDelivery_status() {
        return delivery_status;
    }
}
