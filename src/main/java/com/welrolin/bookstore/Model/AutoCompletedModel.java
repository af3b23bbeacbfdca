/*
 * Holds a suggestion's id together with the text that the dropdown shows.
 */
package com.welrolin.bookstore.Model;

/**
 * One search suggestion. The dropdown shows toString(): the name followed by the brand line
 * (e.g. "Title\n(Brand)").
 */
public class AutoCompletedModel {

    private String id;
    private String name;
    private String brand;

    public AutoCompletedModel(String id, String name, String brand) {
        this.id = id;
        this.name = name;
        this.brand = brand;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        // No separator is added, so the brand string carries its own line break and brackets. A
        // null brand prints as "null".
        return name + brand;
    }
}
