/*
 * Mutable product bean shared by the lists, the detail screens and the recently-viewed store.
 * Callers either fill every field through the long constructor, or start empty and use setters,
 * and then hand the object on whole. Java serialization and Gson both work on the declared fields,
 * not on the getters. Renaming, retyping or removing a field therefore changes what the
 * recently-viewed JSON holds and how earlier entries read back. Gson leaves any field missing from
 * stored JSON at its default.
 */
package com.welrolin.bookstore.Model;

import java.io.Serializable;

/**
 * One product as the lists and the detail screens hold it. It is passed between screens as a
 * Serializable, and Gson writes it whole into the recently-viewed list ("my_book"), so the field
 * names are the keys RecentlyViewFragment reads back.
 */
public class ProductListModel implements Serializable {

    /**
     * These are primitives, so a model built by the empty constructor reads false for radio and
     * status and 0 for icon until a setter runs.
     */
    private boolean radio;
    private String id;
    private String image_url;
    private String product_details;
    /**
     * The gallery stays one string, so every reader parses it on each use, and an empty or
     * malformed value only fails there.
     */
    private String pro_gallery;
    /**
     * Prices and discount stay as the server's strings; nothing here parses or checks them, so any
     * arithmetic must cope with whatever text arrives.
     */
    private String net_price;
    private String name;
    private String type;
    private String brand_name;
    private String tax_rate;
    private String tax_method;
    private String unit;
    private String in_stock;
    private String brand_id;
    private String category_id;
    private String sub_category_id;
    private boolean status;
    /**
     * icon is not derived from status; code that flips status through setStatus must also set the
     * matching drawable through setIcon, or the heart keeps showing the old state.
     */
    private int icon;
    private String mrp;
    private String discount;

    /**
     * Empty model; the detail screens fill it field by field from the server's product.
     */
    public ProductListModel() {
    }

    /**
     * radio is the bulk-mode pick, status whether the product is in the wishlist and icon the
     * heart drawable matching it. pro_gallery is the gallery as JSON array text.
     */
    public ProductListModel(boolean radio, String id, String image_url, String product_details, String pro_gallery,
                            String net_price, String name, String type, String brand_name, String tax_rate,
                            String tax_method, String unit, String in_stock, String brand_id, String category_id,
                            String sub_category_id, boolean status, int icon, String mrp, String discount) {
        this.radio = radio;
        this.id = id;
        this.image_url = image_url;
        this.product_details = product_details;
        this.pro_gallery = pro_gallery;
        this.net_price = net_price;
        this.name = name;
        this.type = type;
        this.brand_name = brand_name;
        this.tax_rate = tax_rate;
        this.tax_method = tax_method;
        this.unit = unit;
        this.in_stock = in_stock;
        this.brand_id = brand_id;
        this.category_id = category_id;
        this.sub_category_id = sub_category_id;
        this.status = status;
        this.icon = icon;
        this.mrp = mrp;
        this.discount = discount;
    }

    /**
     * Named getRadio rather than isRadio, so tools that look for bean-style boolean getters do not
     * treat it as a property; Gson is unaffected because it reads the field itself.
     */
    public boolean getRadio() {
        return radio;
    }

    public void setRadio(boolean radio) {
        this.radio = radio;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setProduct_details(String product_details) {
        this.product_details = product_details;
    }

    public String getPro_gallery() {
        return pro_gallery;
    }

    public void setPro_gallery(String pro_gallery) {
        this.pro_gallery = pro_gallery;
    }

    public String getNet_price() {
        return net_price;
    }

    public void setNet_price(String net_price) {
        this.net_price = net_price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getTax_rate() {
        return tax_rate;
    }

    public void setTax_rate(String tax_rate) {
        this.tax_rate = tax_rate;
    }

    public String getTax_method() {
        return tax_method;
    }

    public void setTax_method(String tax_method) {
        this.tax_method = tax_method;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getIn_stock() {
        return in_stock;
    }

    public void setIn_stock(String in_stock) {
        this.in_stock = in_stock;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getSub_category_id() {
        return sub_category_id;
    }

    public void setSub_category_id(String sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
