/*
 * Maps the user reply shared by several account requests: a success flag and message, the user's
 * Result record, and two top-level strings, user_type and admin_number. The same class is also
 * kept as the saved user. The setters on userType and on the profile fields let a stored copy be
 * edited in place, while id, auth token, reward points, verification status and cart count change
 * only when a new reply is parsed. Each field is a nullable String or Boolean filled by Gson from
 * the key in its SerializedName.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Reply of login, registration, code check, settings and profile edit; also the stored user.
public class UserDTO {
    /**
     * A Boolean object: null when absent, and unboxing that null in a condition throws
     * NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private Result result;
    /**
     * Kept at the top level beside result rather than inside it, so it is read through the outer
     * object.
     */
    @SerializedName("user_type")
    @Expose
    private String userType;
    @SerializedName("admin_number")
    @Expose
    private String admin_number;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getAdmin_number() {
        return admin_number;
    }

    /**
     * Holds name as well as first_name and last_name as separate fields. Nothing here joins or
     * splits them, so setting the first or last name leaves name unchanged.
     */
    public static class Result {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("first_name")
        @Expose
        private String firstName;
        @SerializedName("last_name")
        @Expose
        private String lastName;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("contact_number")
        @Expose
        private String contactNumber;
        @SerializedName("dob")
        @Expose
        private String dob;
        @SerializedName("profile_picture")
        @Expose
        private String profile_picture;
        /**
         * Has no setter, so a new token arrives only by parsing a new reply.
         */
        @SerializedName("auth_token")
        @Expose
        private String authToken;
        @SerializedName("reward_points")
        @Expose
        private String rewardPoints;
        @SerializedName("verification_status")
        @Expose
        private String verificationStatus;
        /**
         * Cart count as text, under the same key as ResponseDTO's field; nothing links the two
         * objects.
         */
        @SerializedName("total_cart_item")
        @Expose
        private String total_cart_item;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public String getDob() {
            return dob;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public String getProfile_picture() {
            return profile_picture;
        }

        public void setProfile_picture(String profile_picture) {
            this.profile_picture = profile_picture;
        }

        public String getAuthToken() {
            return authToken;
        }

        public String getRewardPoints() {
            return rewardPoints;
        }

        public String getVerificationStatus() {
            return verificationStatus;
        }

        public String getTotal_cart_item() {
            return total_cart_item;
        }
    }
}
