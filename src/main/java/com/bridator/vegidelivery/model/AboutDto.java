/*
 * Maps a JSON object with upper-case keys onto nine String fields through Gson's @SerializedName,
 * with one getter and setter per field. Accessor names copy the JSON keys with the underscores
 * dropped, such as getAPPVERSION for APP_VERSION, not the camel-case field names. A key missing
 * from the JSON leaves its field null.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AboutDto {

    @SerializedName("APP_VERSION")
    @Expose
    private String appVersion;
    @SerializedName("CONTACT_NUMBER")
    @Expose
    private String contactNumber;
    @SerializedName("ADMIN_EMAIL")
    @Expose
    private String adminEmail;
    @SerializedName("WEB_URL")
    @Expose
    private String webUrl;
    @SerializedName("ADDRESS")
    @Expose
    private String address;
    @SerializedName("SUPPORT_EMAIL")
    @Expose
    private String supportEmail;
    @SerializedName("MERCHANT_KEY")
    @Expose
    private String merchantKey;
    @SerializedName("SALT_KEY")
    @Expose
    private String saltKey;
    @SerializedName("PAYU_LINK")
    @Expose
    private String payuLink;

    public String getAPPVERSION() {
        return appVersion;
    }

    public void setAPPVERSION(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getCONTACTNUMBER() {
        return contactNumber;
    }

    public void setCONTACTNUMBER(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getADMINEMAIL() {
        return adminEmail;
    }

    public void setADMINEMAIL(String adminEmail) {
        this.adminEmail = adminEmail;
    }

    public String getWEBURL() {
        return webUrl;
    }

    public void setWEBURL(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getADDRESS() {
        return address;
    }

    public void setADDRESS(String address) {
        this.address = address;
    }

    public String getSUPPORTEMAIL() {
        return supportEmail;
    }

    public void setSUPPORTEMAIL(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public String getMERCHANTKEY() {
        return merchantKey;
    }

    public void setMERCHANTKEY(String merchantKey) {
        this.merchantKey = merchantKey;
    }

    public String getSALTKEY() {
        return saltKey;
    }

    public void setSALTKEY(String saltKey) {
        this.saltKey = saltKey;
    }

    public String getPAYULINK() {
        return payuLink;
    }

    public void setPAYULINK(String payuLink) {
        this.payuLink = payuLink;
    }
}
