/*
 * Gson turns the cart list reply into success, message, a list of CartItem rows and a total count.
 * Every item value is a string, including price and quantity. setQuantity lets the app change
 * quantity on a parsed row, and imageBlobFormat holds image bytes alongside the image string.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Reply of the cart list.
public class CartListDTO {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("cart_item")
    @Expose
    private List<CartItem> cartItem = null;
    /**
     * A string, not a number: parse it before comparing or adding, and expect null when the key is
     * missing.
     */
    @SerializedName("total_cart_item")
    @Expose
    private String totalCartItem;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<CartItem> getCartItem() {
        return cartItem;
    }

    public String getTotalCartItem() {
        return totalCartItem;
    }

    /**
     * Static nested so Gson can instantiate it directly; each instance is one cart row.
     */
    public static class CartItem {
        @SerializedName("cart_id")
        @Expose
        private String cartId;
        @SerializedName("product_id")
        @Expose
        private String productId;
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * Price and quantity are both text, so a line total needs each parsed first; for example
         * "40" and "3" give 120.
         */
        @SerializedName("price")
        @Expose
        private String price;
        @SerializedName("quantity")
        @Expose
        private String quantity;
        @SerializedName("image")
        @Expose
        private String image;
        // app-side value, not in the JSON
        private byte[] imageBlobFormat;
        // JSON object text, e.g. {"Size":"1kg"}.
        @SerializedName("option")
        @Expose
        private String option;
        @SerializedName("offer_id")
        @Expose
        private String offerId;
        @SerializedName("offer")
        @Expose
        private String offer;
        @SerializedName("offer_type")
        @Expose
        private String offerType;
        @SerializedName("offer_status")
        @Expose
        private String offerStatus;

        public String getCartId() {
            return cartId;
        }

        public String getProductId() {
            return productId;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getQuantity() {
            return quantity;
        }

        /**
         * Updates the parsed row in place, so lists holding this row see the new quantity.
         */
        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getImage() {
            return image;
        }

        /**
         * Returns the array itself, not a copy, so writes by the caller change this item's bytes.
         */
        public byte[] getImageBlobFormat() {
            return imageBlobFormat;
        }

        public String getOption() {
            return option;
        }

        public String getOfferId() {
            return offerId;
        }

        public String getOffer() {
            return offer;
        }

        public String getOfferType() {
            return offerType;
        }

        public String getOfferStatus() {
            return offerStatus;
        }
    }
}
