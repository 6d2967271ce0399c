/*
 * Holds one product option's ids, names, group names, price parts, quantity, unit type, weight and
 * selection status, all filled through setters. Only optionName, optionGroupName and status can be
 * read back. Status starts as "0", so it can be compared before anything sets it.
 */
package com.bridator.vegidelivery.model;

// App-side: one product option (never parsed from JSON).
public class OptionItemDTO {
    /**
     * optionId and productOptionId are two separate ids, each with its own setter.
     */
    private String optionId;
    private String optionName;
    private String optionHindiName;
    private String optionGroupId;
    private String optionGroupName;
    private String optionGroupHindiName;
    private String productOptionId;
    /**
     * Price and price prefix are stored apart as strings; nothing here combines them.
     */
    private String price;
    private String pricePrefix;
    /**
     * Quantity, unitType and weight are free text; no unit conversion happens here.
     */
    private String quantity;
    private String unitType;
    private String weight;
    // Selection flag; never null, callers do getStatus().equals("1").
    private String status = "0";

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public void setOptionHindiName(String optionHindiName) {
        this.optionHindiName = optionHindiName;
    }

    public void setOptionGroupId(String optionGroupId) {
        this.optionGroupId = optionGroupId;
    }

    public String getOptionGroupName() {
        return optionGroupName;
    }

    public void setOptionGroupName(String optionGroupName) {
        this.optionGroupName = optionGroupName;
    }

    public void setOptionGroupHindiName(String optionGroupHindiName) {
        this.optionGroupHindiName = optionGroupHindiName;
    }

    public void setProductOptionId(String productOptionId) {
        this.productOptionId = productOptionId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPricePrefix(String pricePrefix) {
        this.pricePrefix = pricePrefix;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Setting null here would break the never-null rule, and the callers' equals calls on
     * getStatus() would then throw NullPointerException.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
