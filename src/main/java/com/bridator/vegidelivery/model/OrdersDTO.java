/*
 * Parses a user's order list: the reply's result object wraps an order_list array whose entries
 * Gson turns into OrderList objects. Values stay strings and nothing is derived, so callers read
 * each entry's id, total, status and item count as sent.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Reply of order/list.
public class OrdersDTO {
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * Null when the key is absent, empty for an empty array.
         */
        @SerializedName("order_list")
        @Expose
        private List<OrderList> orderList = null;

        public List<OrderList> getOrderList() {
            return orderList;
        }
    }

    /**
     * Sits beside Result rather than inside it, so its type name is OrdersDTO.OrderList; moving it
     * changes that name for every user.
     */
    public static class OrderList {
        @SerializedName("order_id")
        @Expose
        private String orderId;
        @SerializedName("parent_order_id")
        @Expose
        private String parent_order_id;
        @SerializedName("total")
        @Expose
        private String total;
        @SerializedName("order_status")
        @Expose
        private String orderStatus;
        @SerializedName("no_of_product")
        @Expose
        private String noOfProduct;
        @SerializedName("shipping_method")
        @Expose
        private String shippingMethod;

        public String getOrderId() {
            return orderId;
        }

        public String getParent_order_id() {
            return parent_order_id;
        }

        public String getTotal() {
            return total;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getNoOfProduct() {
            return noOfProduct;
        }

        public String getShippingMethod() {
            return shippingMethod;
        }
    }
}
