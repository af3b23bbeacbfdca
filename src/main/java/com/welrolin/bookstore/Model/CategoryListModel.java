/*
 * Fields are set once by the constructor. Only checked_status can change later.
 */
package com.welrolin.bookstore.Model;

/**
 * One category of the left-hand list. checked_status marks the selected row; only one row is
 * checked at a time.
 */
public class CategoryListModel {

    private String id;
    private String code;
    private String name;
    private String image;
    private String parent_id;
    private String slug;
    private String description;
    private String subcategory;
    /**
     * CategoryListAdapter colours each row white or grey from this flag.
     */
    private boolean checked_status;

    public CategoryListModel(String id, String code, String name, String image, String parent_id, String slug,
                             String description, String subcategory, boolean checked_status) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.image = image;
        this.parent_id = parent_id;
        this.slug = slug;
        this.description = description;
        this.subcategory = subcategory;
        this.checked_status = checked_status;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked_status() {
        return checked_status;
    }

    /**
     * Nothing here enforces a single checked row. The caller must clear the old row's flag when it
     * sets a new one.
     */
    public void setChecked_status(boolean checked_status) {
        this.checked_status = checked_status;
    }
}
