/*
 * Holds one shopping-list entry. Name, product count and wishlist category id come from JSON
 * through @SerializedName, while id and shoppingSyncStatus have no annotation and start as empty
 * strings. A default Gson still maps those two to the keys "id" and "shoppingSyncStatus"; a Gson
 * that excludes fields lacking @Expose skips them, so they stay empty. The product count is kept
 * as text.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DialogShoppingListDTO {

    @SerializedName("no_of_product")
    @Expose
    private String noOfProduct;

    @SerializedName("wishlist_category_id")
    @Expose
    private String wishlistCategoryId;

    private String id = "";

    public String getShoppingSyncStatus() {
        return shoppingSyncStatus;
    }

    public void setShoppingSyncStatus(String shoppingSyncStatus) {
        this.shoppingSyncStatus = shoppingSyncStatus;
    }

    private String shoppingSyncStatus = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWishlistCategoryId() {
        return wishlistCategoryId;
    }

    public void setWishlistCategoryId(String wishlistCategoryId) {
        this.wishlistCategoryId = wishlistCategoryId;
    }

    @SerializedName("name")
    @Expose
    private String name;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getNoOfProduct() {
        return noOfProduct;
    }

    public void setNoOfProduct(String noOfProduct) {
        this.noOfProduct = noOfProduct;
    }

}
