/*
 * Maps one status entry to its title and status id, both strings. The outer class has no fields
 * and only serves as the namespace for Result.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Only Result is used: one entry of the order/order_status list.
public class OrderStatusDTO {
    public static class Result {
        @SerializedName("order_title")
        @Expose
        private String order_title;
        @SerializedName("order_status_id")
        @Expose
        private String orderStatusId;

        public String getOrder_title() {
            return order_title;
        }

        public String getOrderStatusId() {
            return orderStatusId;
        }
    }
}
