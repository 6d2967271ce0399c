/*
 * Gson fills Result from one account entry's JSON, copying order id, amount, type, payment method
 * and payment type as raw strings by their snake_case keys. The outer class has no fields, so it
 * only namespaces Result, and callers read values through the getters.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Only Result is used (AccountListAdapter rows).
public class AccountDTO {
    /**
     * Static so Gson can create it without an outer instance. Amount stays text and must be parsed
     * before any sum.
     */
    public static class Result {
        @SerializedName("order_id")
        @Expose
        private String orderId;
        @SerializedName("amount")
        @Expose
        private String amount;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("payment_method")
        @Expose
        private String paymentMethod;
        @SerializedName("payment_type")
        @Expose
        private String paymentType;

        public String getOrderId() {
            return orderId;
        }

        public String getAmount() {
            return amount;
        }

        public String getType() {
            return type;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public String getPaymentType() {
            return paymentType;
        }
    }
}
