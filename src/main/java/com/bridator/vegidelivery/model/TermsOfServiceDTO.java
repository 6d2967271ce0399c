/*
 * Parses the terms text as a list of Result entries, each holding one string. Entries keep the
 * order of the JSON array, and the list is null when the key is absent; success and message are
 * read alongside it.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Reply of content/index/type/terms_services.
public class TermsOfServiceDTO {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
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
        @SerializedName("text")
        @Expose
        private String text;

        public String getText() {
            return text;
        }
    }
}
