/*
 * Every field is set once by the constructor and only read afterwards, through its getter.
 */
package com.welrolin.bookstore.Model;

/**
 * One product of an order. The two flags are taken as callers pass them (always false); no list
 * reads them.
 */
public class AllProductListModel {

    /**
     * The id stored in the return flow's pick set when this product is checked.
     */
    private String product_id;
    private String product_name;
    /**
     * Must not be null, since the lists call isEmpty on it. Empty means no picture is loaded.
     */
    private String image;
    private String unit_price;
    /**
     * Must not be null, since the lists call equals("1") on it. Any other value counts as not
     * returned.
     */
    private String is_return;
    private boolean selected;
    private boolean checked;

    public AllProductListModel(String product_id, String product_name, String image, String unit_price,
                               String is_return, boolean selected, boolean checked) {
        this.product_id = product_id;
        this.product_name = product_name;
        this.image = image;
        this.unit_price = unit_price;
        this.is_return = is_return;
        this.selected = selected;
        this.checked = checked;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getImage() {
        return image;
    }

    public String getUnit_price() {
        return unit_price;
    }

    /**
     * "1" once the product has been returned, else "0".
     */
    public String getIs_return() {
        return is_return;
    }
}
