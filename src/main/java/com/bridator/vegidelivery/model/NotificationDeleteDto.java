/*
 * Carries a single notification id that starts as an empty string instead of null, read and
 * replaced through a plain getter and setter.
 */
package com.bridator.vegidelivery.model;

public class NotificationDeleteDto {

    private String notificationId = "";

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

}
