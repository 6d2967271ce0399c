/*
 * Gson reads the order creation reply into a success flag and a message. Success is a Boolean, so
 * a missing key gives null and unboxing it would throw.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Reply of order/create (cash on delivery).
public class CodDTO {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
