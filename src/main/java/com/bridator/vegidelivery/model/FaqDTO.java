package com.bridator.vegidelivery.model;

// Only the nested type is named by the code.
public class FaqDTO {
    public static class Result {
    }
}
