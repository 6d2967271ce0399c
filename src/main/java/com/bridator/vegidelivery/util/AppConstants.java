package com.bridator.vegidelivery.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Constants shared by the classes that implement this interface.
 */
public interface AppConstants {

    /**
     * Root of the shop's API. The one setting: the system property "base_url", read when this
     * interface is first used.
     */
    String BASE_URL = System.getProperty("base_url", "http://shop.example/api/");

    SimpleDateFormat YYYY_MM_DD_HH_MM_SS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    SimpleDateFormat DD_MMM_YYYY = new SimpleDateFormat("dd MMM yyyy", Locale.US);
}
