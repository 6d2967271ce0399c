/*
 * Parses one product's detail reply. It holds a success flag and message, then a result object
 * with the product's text, pricing and offer fields, its cart state, and three lists: purchasable
 * options, option groups and descriptive attributes. Gson fills each field from the key in its
 * SerializedName. The two cart fields are the only ones with setters, so they alone can change
 * after parsing.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Reply of product/detail.
public class ProductDetailsDTO {
    /**
     * A Boolean object, so it is null rather than false when the key is missing, and unboxing it
     * in a condition then throws NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Parsed independently of success, so a caller should check both before using it.
     */
    @SerializedName("result")
    @Expose
    private Result result;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Price and offer fields are separate strings. No effective price is computed here, and
     * offer_type and offer_status are left for the caller to interpret.
     */
    public static class Result {
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("hindi_name")
        @Expose
        private String hindiName;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("category_name")
        @Expose
        private String categoryName;
        @SerializedName("type_id")
        @Expose
        private String typeId;
        @SerializedName("price")
        @Expose
        private String price;
        @SerializedName("offer")
        @Expose
        private String offer;
        @SerializedName("offer_type")
        @Expose
        private String offerType;
        @SerializedName("offer_status")
        @Expose
        private String offerStatus;
        // "0" = not in the cart.
        @SerializedName("cart_status")
        @Expose
        private String cart_status;
        /**
         * Stored independently of cart_status: setting one does not change the other, so code that
         * changes cart state should update both.
         */
        @SerializedName("cart_quantity")
        @Expose
        private String cart_quantity;
        /**
         * Each list is null when its key is missing. Returned as is rather than copied, so changes
         * to a returned list change this object.
         */
        @SerializedName("product_option")
        @Expose
        private List<ProductOption> productOption = null;
        /**
         * Only an id and a name per group are mapped; unlike options, no Hindi group name is read
         * here.
         */
        @SerializedName("product_option_group")
        @Expose
        private List<ProductOptionGroup> productOptionGroup = null;
        /**
         * A flat list of group, name and value strings; grouping entries by attributesGroupName is
         * up to the caller.
         */
        @SerializedName("product_attributes")
        @Expose
        private List<ProductAttribute> productAttributes = null;

        public String getTitle() {
            return title;
        }

        public String getHindiName() {
            return hindiName;
        }

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getTypeId() {
            return typeId;
        }

        public String getPrice() {
            return price;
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

        public String getCart_status() {
            return cart_status;
        }

        /**
         * Changes only this in-memory object; nothing is sent to the server.
         */
        public void setCart_status(String cart_status) {
            this.cart_status = cart_status;
        }

        public String getCart_quantity() {
            return cart_quantity;
        }

        public void setCart_quantity(String cart_quantity) {
            this.cart_quantity = cart_quantity;
        }

        public List<ProductOption> getProductOption() {
            return productOption;
        }

        public List<ProductOptionGroup> getProductOptionGroup() {
            return productOptionGroup;
        }

        public List<ProductAttribute> getProductAttributes() {
            return productAttributes;
        }

        /**
         * One selectable option with its own price, price_prefix, quantity, unit_type and weight,
         * all strings. The prefix is stored, not applied, so combining it with the product price
         * is the caller's job. Group id and names are carried on each entry, so options can be
         * grouped without reading product_option_group.
         */
        public static class ProductOption {
            @SerializedName("product_option_id")
            @Expose
            private String productOptionId;
            @SerializedName("option_id")
            @Expose
            private String optionId;
            @SerializedName("option_name")
            @Expose
            private String optionName;
            @SerializedName("option_hindi_name")
            @Expose
            private String optionHindiName;
            @SerializedName("option_group_id")
            @Expose
            private String optionGroupId;
            @SerializedName("option_group_name")
            @Expose
            private String optionGroupName;
            @SerializedName("option_group_hindi_name")
            @Expose
            private String optionGroupHindiName;
            @SerializedName("price")
            @Expose
            private String price;
            @SerializedName("price_prefix")
            @Expose
            private String pricePrefix;
            @SerializedName("quantity")
            @Expose
            private String quantity;
            @SerializedName("unit_type")
            @Expose
            private String unitType;
            @SerializedName("weight")
            @Expose
            private String weight;

            public String getProductOptionId() {
                return productOptionId;
            }

            public String getOptionId() {
                return optionId;
            }

            public String getOptionName() {
                return optionName;
            }

            public String getOptionHindiName() {
                return optionHindiName;
            }

            public String getOptionGroupId() {
                return optionGroupId;
            }

            public String getOptionGroupName() {
                return optionGroupName;
            }

            public String getOptionGroupHindiName() {
                return optionGroupHindiName;
            }

            public String getPrice() {
                return price;
            }

            public String getPricePrefix() {
                return pricePrefix;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getUnitType() {
                return unitType;
            }

            public String getWeight() {
                return weight;
            }
        }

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

        public static class ProductAttribute {
            @SerializedName("attributes_group_name")
            @Expose
            private String attributesGroupName;
            @SerializedName("attributes_name")
            @Expose
            private String attributesName;
            @SerializedName("attributes_value")
            @Expose
            private String attributesValue;

            public String getAttributesGroupName() {
                return attributesGroupName;
            }

            public String getAttributesName() {
                return attributesName;
            }

            public String getAttributesValue() {
                return attributesValue;
            }
        }
    }
}
