/*
 * Gson maps the address list reply into a success flag, a message and a list of Result entries,
 * one per address. Each entry keeps every value as a string, even ids and coordinates. Status is
 * the one field the app can change after parsing, through setStatus.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Reply of customer/address_list.
public class AddressDTO {
    /**
     * Boolean rather than boolean, so a missing "success" key leaves null, and unboxing that null
     * in a condition throws NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Starts null and stays null when the reply lacks "result", so getResult may return null and
     * callers should check it before iterating.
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
        @SerializedName("address_id")
        @Expose
        private String addressId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("mobile_number")
        @Expose
        private String mobileNumber;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("pincode")
        @Expose
        private String pincode;
        @SerializedName("country")
        @Expose
        private String country;
        @SerializedName("state")
        @Expose
        private String state;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("country_name")
        @Expose
        private String countryName;
        @SerializedName("state_name")
        @Expose
        private String stateName;
        @SerializedName("city_name")
        @Expose
        private String cityName;
        /**
         * Latitude and longitude arrive as strings and must be parsed, for example with
         * Double.parseDouble, before numeric use; a null or non-numeric value throws there.
         */
        @SerializedName("latitude")
        @Expose
        private String latitude;
        @SerializedName("longitude")
        @Expose
        private String longitude;
        // Selection flag "1"/"0", also set by the app.
        @SerializedName("status")
        @Expose
        private String status;

        public String getAddressId() {
            return addressId;
        }

        public String getName() {
            return name;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public String getAddress() {
            return address;
        }

        public String getPincode() {
            return pincode;
        }

        public String getCountry() {
            return country;
        }

        public String getState() {
            return state;
        }

        public String getCity() {
            return city;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getStateName() {
            return stateName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Changes the flag on this parsed object in place, so any list holding it sees the new
         * value.
         */
        public void setStatus(String status) {
            this.status = status;
        }
    }
}
