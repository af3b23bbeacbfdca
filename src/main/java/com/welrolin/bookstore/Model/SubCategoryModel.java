/*
 * Constructor-only holder for one category-grid cell, read through getters. No field records
 * whether the cell is a subcategory or a brand, so readers must tell the kind from which ids are
 * empty. is_bulk is carried through unchanged.
 */
package com.welrolin.bookstore.Model;

/**
 * One cell of the category grid: a subcategory (my_category_id and sub_id set, brandId empty) or
 * a brand (brandId set, the other two empty). subcategory is the name shown.
 */
public class SubCategoryModel {

    private String brandId;
    private String my_category_id;
    private boolean is_bulk;
    private String subcategory;
    private String sub_id;
    private String image;

    /**
     * brandId comes first and my_category_id second, and both are Strings, so swapping them still
     * compiles.
     */
    public SubCategoryModel(String brandId, String my_category_id, boolean is_bulk, String subcategory, String sub_id, String image) {
        this.brandId = brandId;
        this.my_category_id = my_category_id;
        this.is_bulk = is_bulk;
        this.subcategory = subcategory;
        this.sub_id = sub_id;
        this.image = image;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getMy_category_id() {
        return my_category_id;
    }

    public boolean isIs_bulk() {
        return is_bulk;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public String getSub_id() {
        return sub_id;
    }

    public String getImage() {
        return image;
    }
}
