/*
 * Parses the common status reply. Each field is null when its key is absent, and total_cart_item
 * stays a string that callers must parse to get a count.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Generic reply {success, message, total_cart_item}.
public class ResponseDTO {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("total_cart_item")
    @Expose
    private String total_cart_item;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getTotal_cart_item() {
        return total_cart_item;
    }
}
