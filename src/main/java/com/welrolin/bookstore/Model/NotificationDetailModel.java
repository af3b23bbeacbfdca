/*
 * A plain holder whose four strings are set once by the constructor. Nothing here formats or
 * checks them.
 */
package com.welrolin.bookstore.Model;

/**
 * One notification. datetime is the time as shown (e.g. "09:30 AM"); id is what a delete sends.
 */
public class NotificationDetailModel {

    private String id;
    private String title;
    private String message;
    /**
     * Already display text, so nothing here parses it back into a date.
     */
    private String datetime;

    public NotificationDetailModel(String id, String title, String message, String datetime) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.datetime = datetime;
    }

    /**
     * The only value a delete needs; the other fields are for display.
     */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDatetime() {
        return datetime;
    }
}
