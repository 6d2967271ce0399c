/*
 * Holds one app-built row of header, name and value strings. It has no Gson annotations and no
 * constructor arguments, so each field is null until its setter is called.
 */
package com.bridator.vegidelivery.model;

// App-side row of the product specification list.
public class ProductDto {
    private String productHeader;
    private String productName;
    private String productValue;

    public String getProductHeader() {
        return productHeader;
    }

    public void setProductHeader(String productHeader) {
        this.productHeader = productHeader;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductValue() {
        return productValue;
    }

    public void setProductValue(String productValue) {
        this.productValue = productValue;
    }
}
