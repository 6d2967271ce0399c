/*
 * Pairs a subtotal with a category, both kept as text and starting as empty strings, so neither
 * getter returns null unless a setter was given null.
 */
package com.bridator.vegidelivery.model;

public class SubTotalDto {

    private String subTotal = "";
    private String catGory = "";

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getCatGory() {
        return catGory;
    }

    public void setCatGory(String catGory) {
        this.catGory = catGory;
    }
}
