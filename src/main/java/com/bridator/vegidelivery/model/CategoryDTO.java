/*
 * Gson reads a category screen payload into two lists: slider entries with an id and a small
 * image, and categories with id, name and image. Both lists start null and stay null when their
 * key is missing. Every value inside them is a string.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// The inner "result" object of Product/category.
public class CategoryDTO {
    @SerializedName("slider")
    @Expose
    private List<Slider> slider = null;
    /**
     * getCategory returns null, not an empty list, when "category" is absent.
     */
    @SerializedName("category")
    @Expose
    private List<Category> category = null;

    public List<Slider> getSlider() {
        return slider;
    }

    public List<Category> getCategory() {
        return category;
    }

    /**
     * Slider and Category are static so Gson can create them with no outer instance.
     */
    public static class Slider {
        @SerializedName("slider_id")
        @Expose
        private String sliderId;
        @SerializedName("image_small")
        @Expose
        private String imageSmall;

        public String getSliderId() {
            return sliderId;
        }

        public String getImageSmall() {
            return imageSmall;
        }
    }

    public static class Category {
        @SerializedName("category_id")
        @Expose
        private String categoryId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("image")
        @Expose
        private String image;

        public String getCategoryId() {
            return categoryId;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
