/*
 * Stores every field of a cart line as a string, just as received. Nothing here parses numbers, so
 * price, quantity and discount stay as text, and any sums are worked out outside this class.
 */
package com.welrolin.bookstore.Model;

/**
 * One cart line as the cart endpoint sends it. Only the quantity changes on the device, after the
 * server accepted a plus or minus.
 */
public class AddtoCartModel {

    private String id;
    private String brand_name;
    /**
     * The count as text, e.g. "2". It is replaced through setQuantity.
     */
    private String quantity;
    private String name;
    /**
     * The selling price. mrp is the list price that the cart shows struck through, and discount is
     * a bare number to which the cart adds " %".
     */
    private String price;
    private String tax;
    /**
     * The image URL must not be null, since the cart calls isEmpty on it. An empty value means no
     * picture is loaded.
     */
    private String image;
    private String row_tax;
    private String subtotal;
    private String rowid;
    private String mrp;
    private String discount;

    /**
     * id is the product id; rowid identifies the cart line for removal.
     */
    public AddtoCartModel(String id, String brand_name, String quantity, String name, String price, String tax,
                          String image, String row_tax, String subtotal, String rowid, String mrp, String discount) {
        this.id = id;
        this.brand_name = brand_name;
        this.quantity = quantity;
        this.name = name;
        this.price = price;
        this.tax = tax;
        this.image = image;
        this.row_tax = row_tax;
        this.subtotal = subtotal;
        this.rowid = rowid;
        this.mrp = mrp;
        this.discount = discount;
    }

    public String getId() {
        return id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * The new count is taken as text, e.g. "3". It is not checked here.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getRowid() {
        return rowid;
    }

    public String getMrp() {
        return mrp;
    }

    public String getDiscount() {
        return discount;
    }
}
