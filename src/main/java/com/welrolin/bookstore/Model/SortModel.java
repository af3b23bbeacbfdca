/*
 * toString returns name because a spinner backed by a plain ArrayAdapter labels each item with its
 * toString, while callers send getId.
 */
package com.welrolin.bookstore.Model;

/**
 * A sort or filter option: id is the value sent to the server, name the text the spinner shows.
 */
public class SortModel {

    private String id;
    private String name;

    public SortModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
