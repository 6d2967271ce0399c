/*
 * Holds the parsed reply for one order's details in three nested parts: the order header with its
 * money fields, the shipping address, and the list of purchased lines. Gson fills each field by
 * reflection from the JSON key in its SerializedName, so a Java field can be renamed freely, but
 * changing an annotation string breaks the mapping. There are no setters, so values stay as
 * parsed. Callers go through getResult() and then the part getters, and any of them may return
 * null when the server left that key out.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Reply of order/detail.
public class OrderDetailDTO {
    /**
     * Null when the reply has no "result" key, so check it before reading any part.
     */
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * Declared static so Gson can build it without an enclosing OrderDetailDTO instance.
     */
    public static class Result {
        @SerializedName("order")
        @Expose
        private Order order;
        @SerializedName("order_address")
        @Expose
        private OrderAddress orderAddress;
        /**
         * Starts null and stays null when the key is missing, while an empty JSON array gives an
         * empty list, so callers must handle both cases.
         */
        @SerializedName("order_item")
        @Expose
        private List<OrderItem> orderItem = null;

        public Order getOrder() {
            return order;
        }

        public OrderAddress getOrderAddress() {
            return orderAddress;
        }

        public List<OrderItem> getOrderItem() {
            return orderItem;
        }

        /**
         * Amounts are kept as the text the server sent, and a JSON number read into these String
         * fields keeps its literal digits, so any arithmetic needs parsing first.
         */
        public static class Order {
            @SerializedName("order_id")
            @Expose
            private String orderId;
            @SerializedName("order_status")
            @Expose
            private String orderStatus;
            /**
             * Raw timestamp text; no date parsing happens in this class.
             */
            @SerializedName("created_at")
            @Expose
            private String createdAt;
            @SerializedName("payment_email")
            @Expose
            private String paymentEmail;
            /**
             * Each amount is stored separately and exactly as sent. No sums are computed here, so
             * a shown total comes straight from the total field.
             */
            @SerializedName("sub_total")
            @Expose
            private String subTotal;
            @SerializedName("shipping")
            @Expose
            private String shipping;
            @SerializedName("gst")
            @Expose
            private String gst;
            /**
             * The field keeps the JSON key's snake-case spelling, matching its getter
             * getUsed_reward_points.
             */
            @SerializedName("used_reward_points")
            @Expose
            private String used_reward_points;
            @SerializedName("total")
            @Expose
            private String total;
            @SerializedName("shipping_method")
            @Expose
            private String shippingMethod;
            @SerializedName("comment")
            @Expose
            private String comment;

            public String getOrderId() {
                return orderId;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getPaymentEmail() {
                return paymentEmail;
            }

            public String getSubTotal() {
                return subTotal;
            }

            public String getShipping() {
                return shipping;
            }

            public String getGst() {
                return gst;
            }

            public String getUsed_reward_points() {
                return used_reward_points;
            }

            public String getTotal() {
                return total;
            }

            public String getShippingMethod() {
                return shippingMethod;
            }

            public String getComment() {
                return comment;
            }
        }

        /**
         * A flat set of shipping strings; mobile and pincode stay text, so they are not
         * reformatted during parsing.
         */
        public static class OrderAddress {
            @SerializedName("shipping_name")
            @Expose
            private String shippingName;
            @SerializedName("shipping_mobile")
            @Expose
            private String shippingMobile;
            @SerializedName("shipping_address")
            @Expose
            private String shippingAddress;
            @SerializedName("shipping_city")
            @Expose
            private String shippingCity;
            @SerializedName("shipping_state")
            @Expose
            private String shippingState;
            @SerializedName("shipping_country")
            @Expose
            private String shippingCountry;
            @SerializedName("shipping_pincode")
            @Expose
            private String shippingPincode;

            public String getShippingName() {
                return shippingName;
            }

            public String getShippingMobile() {
                return shippingMobile;
            }

            public String getShippingAddress() {
                return shippingAddress;
            }

            public String getShippingCity() {
                return shippingCity;
            }

            public String getShippingState() {
                return shippingState;
            }

            public String getShippingCountry() {
                return shippingCountry;
            }

            public String getShippingPincode() {
                return shippingPincode;
            }
        }

        /**
         * Stores price, offer_price and offer_status side by side with no logic choosing between
         * them, so any rule about which price to show belongs to the caller.
         */
        public static class OrderItem {
            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("hindi_name")
            @Expose
            private String hindiName;
            @SerializedName("image")
            @Expose
            private String image;
            // JSON object text.
            @SerializedName("option")
            @Expose
            private String option;
            @SerializedName("quantity")
            @Expose
            private String quantity;
            @SerializedName("price")
            @Expose
            private String price;
            @SerializedName("offer_price")
            @Expose
            private String offerPrice;
            @SerializedName("offer_status")
            @Expose
            private String offerStatus;
            @SerializedName("subtotal")
            @Expose
            private String subtotal;

            public String getName() {
                return name;
            }

            public String getHindiName() {
                return hindiName;
            }

            public String getImage() {
                return image;
            }

            /**
             * Returns the unparsed text; a caller that needs the option values must parse it
             * itself and expect null when the key is absent.
             */
            public String getOption() {
                return option;
            }

            /**
             * Text like the prices; parse it before multiplying.
             */
            public String getQuantity() {
                return quantity;
            }

            public String getPrice() {
                return price;
            }

            public String getOfferPrice() {
                return offerPrice;
            }

            public String getOfferStatus() {
                return offerStatus;
            }

            public String getSubtotal() {
                return subtotal;
            }
        }
    }
}
