/*
 * Pairs a product name with a checked flag, both mapped from JSON keys by Gson.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelectCategoryDTO {

    /**
     * Primitive boolean, so a missing check key leaves it false rather than null.
     */
    @SerializedName("check")
    @Expose
    private boolean check;


    @SerializedName("product_name")
    @Expose
    private String product_name;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}
