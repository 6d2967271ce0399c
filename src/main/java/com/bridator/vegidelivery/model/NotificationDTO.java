/*
 * Gson reads the notification list reply into success, message and Result entries. Each entry has
 * an id, title, text, image filename, seen flag, creation time, delete status and selection
 * status. All entry values stay strings, and notification_status is the one the app can change
 * after parsing, through its setter.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Reply of customer/notification.
public class NotificationDTO {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Left null when the reply has no "result", so check getResult before looping.
     */
    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * Static nested so Gson can create entries without an outer instance.
     */
    public static class Result {
        @SerializedName("notification_id")
        @Expose
        private String notificationId;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("filename")
        @Expose
        private String filename;
        /**
         * Seen arrives as text, not a boolean, so compare it as a string.
         */
        @SerializedName("seen")
        @Expose
        private String seen;
        /**
         * Kept as the raw string from the reply; no date parsing happens here.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("delete_status")
        @Expose
        private String deleteStatus;
        // Selection flag "1"/"0", toggled by the app.
        @SerializedName("notification_status")
        @Expose
        private String notification_status;

        public String getNotificationId() {
            return notificationId;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getFilename() {
            return filename;
        }

        public String getSeen() {
            return seen;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getDeleteStatus() {
            return deleteStatus;
        }

        public String getNotification_status() {
            return notification_status;
        }

        /**
         * Mutates this entry in place, so lists holding it see the change.
         */
        public void setNotification_status(String notification_status) {
            this.notification_status = notification_status;
        }
    }
}
