package com.bridator.vegidelivery.model;

// Only the nested types are named by the code.
public class HomeListDTO {
    public static class Result {
        public static class Slider {
        }

        public static class Video {
        }

        public static class LatestListing {
        }

        public static class TopBrand {
        }
    }

    public static class Category {
    }
}
