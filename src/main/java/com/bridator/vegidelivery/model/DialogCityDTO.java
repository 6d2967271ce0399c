/*
 * Gson fills a city's id and name from JSON, and the setters also let code build or edit entries
 * directly. Status is a selection flag that only setStatus writes.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// One city of customer/available_city.
public class DialogCityDTO {
    @SerializedName("city_id")
    @Expose
    private String cityId;
    @SerializedName("city_name")
    @Expose
    private String cityName;
    // App-side selection flag "1"/"0", not in the JSON.
    private String status;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Accepts any string; nothing here checks that it is "1" or "0".
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
