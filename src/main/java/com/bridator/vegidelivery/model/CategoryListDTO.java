/*
 * Gson reads a category's product list into CategoryProductList items, each with id, title, price,
 * image filename, type id and three nested lists: product options, option groups and per-option
 * cart status. Beside the parsed fields, each item carries cartStat, optionPrice and spinnerItem,
 * which the app sets. It also carries cart_quantity, which comes from JSON and can be overwritten.
 * ProductOption and ProductOptionGroup both carry option_group_id, so options can be matched to a
 * group on that value.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// The inner "result" object of Product/category_product.
public class CategoryListDTO {
    /**
     * Null until Gson sees "category_product_list"; if the key is absent, getCategoryProductList
     * returns null.
     */
    @SerializedName("category_product_list")
    @Expose
    private List<CategoryProductList> categoryProductList = null;

    public List<CategoryProductList> getCategoryProductList() {
        return categoryProductList;
    }

    /**
     * Static nested, as are its three inner classes, because Gson cannot construct a non-static
     * inner class without an outer instance.
     */
    public static class CategoryProductList {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * Base price as text, kept apart from optionPrice, which only the app sets; this class
         * never combines the two.
         */
        @SerializedName("price")
        @Expose
        private String price;
        @SerializedName("filename")
        @Expose
        private String filename;
        @SerializedName("type_id")
        @Expose
        private String typeId;
        @SerializedName("product_option")
        @Expose
        private List<ProductOption> productOption = null;
        @SerializedName("product_option_group")
        @Expose
        private List<ProductOptionGroup> productOptionGroup = null;
        /**
         * Per-option cart data: each CartStatus pairs an option string with that option's cart
         * status and quantity, while cart_quantity on the product is a single value.
         */
        @SerializedName("cart_status")
        @Expose
        private List<CartStatus> cartStatus = null;
        // app-side value, not in the JSON
        private String cartStat;
        /**
         * The field name matches the JSON key, and setCart_quantity lets the app overwrite the
         * parsed value on this object.
         */
        @SerializedName("cart_quantity")
        @Expose
        private String cart_quantity;
        // app-side value, not in the JSON
        private String optionPrice;
        // app-side value, not in the JSON
        private String spinnerItem;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getFilename() {
            return filename;
        }

        public String getTypeId() {
            return typeId;
        }

        public List<ProductOption> getProductOption() {
            return productOption;
        }

        public List<ProductOptionGroup> getProductOptionGroup() {
            return productOptionGroup;
        }

        public List<CartStatus> getCartStatus() {
            return cartStatus;
        }

        public String getCartStat() {
            return cartStat;
        }

        public void setCartStat(String cartStat) {
            this.cartStat = cartStat;
        }

        public String getCart_quantity() {
            return cart_quantity;
        }

        public void setCart_quantity(String cart_quantity) {
            this.cart_quantity = cart_quantity;
        }

        public String getOptionPrice() {
            return optionPrice;
        }

        public void setOptionPrice(String optionPrice) {
            this.optionPrice = optionPrice;
        }

        public String getSpinnerItem() {
            return spinnerItem;
        }

        public void setSpinnerItem(String spinnerItem) {
            this.spinnerItem = spinnerItem;
        }

        /**
         * One option of the product. Price and pricePrefix are separate strings, and this class
         * does not combine them.
         */
        public static class ProductOption {
            @SerializedName("option_name")
            @Expose
            private String optionName;
            @SerializedName("option_group_id")
            @Expose
            private String optionGroupId;
            @SerializedName("option_group_name")
            @Expose
            private String optionGroupName;
            @SerializedName("price")
            @Expose
            private String price;
            @SerializedName("price_prefix")
            @Expose
            private String pricePrefix;
            // App-side selection flag "1"/"0", not in the JSON; may be null.
            private String status;

            public String getOptionName() {
                return optionName;
            }

            public String getOptionGroupId() {
                return optionGroupId;
            }

            public String getOptionGroupName() {
                return optionGroupName;
            }

            public String getPrice() {
                return price;
            }

            public String getPricePrefix() {
                return pricePrefix;
            }

            public String getStatus() {
                return status;
            }

            /**
             * Status starts null, so until this setter runs, compare with "1".equals(getStatus())
             * rather than getStatus().equals("1").
             */
            public void setStatus(String status) {
                this.status = status;
            }
        }

        /**
         * One option group: an id plus a display name. ProductOption entries carry the same
         * option_group_id key, so options and groups can be matched on it.
         */
        public static class ProductOptionGroup {
            @SerializedName("option_group_id")
            @Expose
            private String optionGroupId;
            @SerializedName("option_group_name")
            @Expose
            private String optionGroupName;

            public String getOptionGroupId() {
                return optionGroupId;
            }

            public String getOptionGroupName() {
                return optionGroupName;
            }
        }

        /**
         * Cart state for one option of the product: option text, cart status and quantity, all
         * strings from the reply.
         */
        public static class CartStatus {
            @SerializedName("option")
            @Expose
            private String option;
            @SerializedName("cart_status")
            @Expose
            private String cartStatus;
            @SerializedName("cart_quantity")
            @Expose
            private String cartQuantity;

            public String getOption() {
                return option;
            }

            public String getCartStatus() {
                return cartStatus;
            }

            public String getCartQuantity() {
                return cartQuantity;
            }
        }
    }
}
