/*
 * Parses the location look-up replies into a flat list of Result entries, using one type for every
 * level. Each entry holds a name plus whichever id fields the reply carried; the other ids stay
 * null, so a caller reads the id that matches the level it asked for.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Reply of the country/state/city look-ups.
public class ResultDTO {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when missing; test it before iterating.
     */
    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("country_id")
        @Expose
        private String countryId;
        @SerializedName("state_id")
        @Expose
        private String stateId;
        @SerializedName("city_id")
        @Expose
        private String cityId;
        @SerializedName("sub_city_id")
        @Expose
        private String sub_city_id;
        @SerializedName("name")
        @Expose
        private String name;

        public String getCountryId() {
            return countryId;
        }

        public String getStateId() {
            return stateId;
        }

        public String getCityId() {
            return cityId;
        }

        public String getSub_city_id() {
            return sub_city_id;
        }

        public String getName() {
            return name;
        }
    }
}
