/*
 * Groups one option group's id, name and spinner text with its list of OptionItemDTO entries.
 * groupId has only a setter, while the name, spinner text and option list can also be read back.
 */
package com.bridator.vegidelivery.model;

import java.util.List;

// App-side: one option group with its options (never parsed from JSON).
public class OptionDTO {
    private String groupId;
    private String groupName;
    private String spinnerItem;
    private List<OptionItemDTO> productOption;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSpinnerItem() {
        return spinnerItem;
    }

    public void setSpinnerItem(String spinnerItem) {
        this.spinnerItem = spinnerItem;
    }

    public List<OptionItemDTO> getProductOption() {
        return productOption;
    }

    /**
     * Stores the given list reference, not a copy, so later changes to that list show through
     * getProductOption.
     */
    public void setProductOption(List<OptionItemDTO> productOption) {
        this.productOption = productOption;
    }
}
