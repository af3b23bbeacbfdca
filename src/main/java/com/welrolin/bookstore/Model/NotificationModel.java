/*
 * Holds one day's header text with that day's notification details. Both are fixed by the
 * constructor, and the list is stored and returned as the same object, so a change made through
 * any reference to it shows everywhere.
 */
package com.welrolin.bookstore.Model;

import java.util.ArrayList;

/**
 * One day of notifications: the day as shown, and that day's notifications.
 */
public class NotificationModel {

    private String notificationHeader;
    private ArrayList<NotificationDetailModel> notificationDetailModel;

    public NotificationModel(String notificationHeader, ArrayList<NotificationDetailModel> notificationDetailModel) {
        this.notificationHeader = notificationHeader;
        this.notificationDetailModel = notificationDetailModel;
    }

    public String getNotificationHeader() {
        return notificationHeader;
    }

    public ArrayList<NotificationDetailModel> getNotificationDetailModel() {
        return notificationDetailModel;
    }
}
