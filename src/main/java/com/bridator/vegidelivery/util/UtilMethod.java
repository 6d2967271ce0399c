package com.bridator.vegidelivery.util;

/**
 * Small static string checks.
 */
public class UtilMethod {

    /**
     * True if the text is null, empty or only whitespace.
     */
    public static boolean isStringNullOrBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
