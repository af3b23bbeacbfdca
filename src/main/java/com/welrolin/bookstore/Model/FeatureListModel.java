/*
 * Holds one product label: its own id, the product's id, and the label text and value.
 */
package com.welrolin.bookstore.Model;

/**
 * One product label, shown as "label - value".
 */
public class FeatureListModel {

    private String id;
    private String product_id;
    private String label;
    private String value;

    public FeatureListModel(String id, String product_id, String label, String value) {
        this.id = id;
        this.product_id = product_id;
        this.label = label;
        this.value = value;
    }

    /**
     * The "label - value" text is joined elsewhere; this class has no toString.
     */
    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
