/*
 * Parses the quantity and price returned for a chosen cart option. There are no success or message
 * fields, so Gson skips those keys if they are sent, and a failure shows only as a null result.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Reply of product/check_cart_option.
public class SpinnerOptionDTO {
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("quantity")
        @Expose
        private String quantity;
        @SerializedName("price")
        @Expose
        private String price;

        public String getQuantity() {
            return quantity;
        }

        public String getPrice() {
            return price;
        }
    }
}
