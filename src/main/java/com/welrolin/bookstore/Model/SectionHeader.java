/*
 * Groups one home-screen section: its title text, the id of its home list and the products shown
 * under it. All three are fixed at construction and returned as stored, and the list is not
 * copied.
 */
package com.welrolin.bookstore.Model;

import java.util.ArrayList;

/**
 * One home section: its title, its home-list id (HEADER_ID) and its products.
 */
public class SectionHeader {

    private ArrayList<ProductListModel> childList;
    private String sectionText;
    private String HEADER_ID;

    public SectionHeader(ArrayList<ProductListModel> childList, String sectionText, String HEADER_ID) {
        this.childList = childList;
        this.sectionText = sectionText;
        this.HEADER_ID = HEADER_ID;
    }

    public ArrayList<ProductListModel> getChildList() {
        return childList;
    }

    public String getSectionText() {
        return sectionText;
    }

    public String getHEADER_ID() {
        return HEADER_ID;
    }
}
