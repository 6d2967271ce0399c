/*
 * Holds a JSON response that Gson deserializes into three top-level values: a success flag, a
 * message and a nested Result. Result holds a flat set of string settings that the rest of the app
 * reads through getters. Each field's JSON key comes from @SerializedName, so the Java field name
 * can differ from the key on the wire. Every field starts as null and stays null when its key is
 * absent from the response. Callers must therefore check for null before use.
 */
package com.bridator.vegidelivery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UrlDto {
    /**
     * Boxed Boolean, so a missing "success" key leaves it null. Unboxing it directly, as in if
     * (dto.getSuccess()), then throws NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Holds the nested "result" object. It stays null when that key is missing or JSON null, so
     * getResult() callers must check before reading any setting.
     */
    @SerializedName("result")
    @Expose
    private Result result;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so Java code that builds one by hand needs an enclosing instance, as
     * in urlDto.new Result(). Every value is kept as a String, even those whose keys suggest
     * numbers. Any arithmetic needs parsing by the caller, which fails on null or non-numeric
     * text.
     */
    public class Result{
        /**
         * The alternate name lets deserialization accept either "merchant_key" or "MERCHANT_KEY".
         * If both appear in one object, Gson treats it as a duplicate key. Serialization always
         * writes the lowercase value name.
         */
        @SerializedName(value = "merchant_key", alternate = "MERCHANT_KEY")
        @Expose
        private String merchant_key;
        @SerializedName(value = "salt_key", alternate = "SALT_KEY")
        @Expose
        private String salt_key;
        @SerializedName("base_url")
        @Expose
        private String base_url;
        @SerializedName("webServiceDirectory")
        @Expose
        private String webServiceDirectory;
        @SerializedName("content")
        @Expose
        private String content;
        @SerializedName("auth")
        @Expose
        private String auth;
        @SerializedName("product")
        @Expose
        private String product;
        @SerializedName("order")
        @Expose
        private String order;
        @SerializedName("customer")
        @Expose
        private String customer;
        @SerializedName("store")
        @Expose
        private String store;
        /**
         * From here on, snake_case JSON keys map to camelCase fields. For example, "home_data"
         * fills homeData, so renaming the Java field is harmless but changing the annotation
         * breaks parsing.
         */
        @SerializedName("home_data")
        @Expose
        private String homeData;
        @SerializedName("slider_data")
        @Expose
        private String sliderData;
        @SerializedName("category_data")
        @Expose
        private String categoryData;
        @SerializedName("sub_category_data")
        @Expose
        private String subCategoryData;
        @SerializedName("brand_data")
        @Expose
        private String brandData;
        @SerializedName("product_data")
        @Expose
        private String productData;
        @SerializedName("price_filter_data")
        @Expose
        private String priceFilterData;
        @SerializedName("type_data")
        @Expose
        private String typeData;

        @SerializedName("sms_code")
        @Expose
        private String sms_code;
        @SerializedName("share_msg")
        @Expose
        private String share_msg;


        /**
         * This block reads upper-case keys such as "PAYU_LINK" and "SERVICE_TAX" into camelCase
         * fields. Their getters and setters use the upper-case form without underscores, for
         * example getPAYULINK().
         */
        @SerializedName("PAYU_LINK")
        @Expose
        private String payuLink;
        @SerializedName("SERVICE_TAX")
        @Expose
        private String serviceTax;
        @SerializedName("SHIPPING_CHARGE")
        @Expose
        private String shippingCharge;
        @SerializedName("VAT_TAX")
        @Expose
        private String vatTax;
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

        /**
         * The field name matches the JSON key exactly, so the annotation only repeats it. The
         * accessors are getGST_PERCENTAGE and setGST_PERCENTAGE.
         */
        @SerializedName("GST_PERCENTAGE")
        @Expose
        private String GST_PERCENTAGE;

        /**
         * The JSON key "PER_REWARD_POINT" maps to a field and accessors named reward_point.
         * Searching for the key name alone will not find getReward_point().
         */
        @SerializedName("PER_REWARD_POINT")
        @Expose
        private String reward_point;

        /**
         * Read from "MAX_REWARD_POINT" as text. Comparing it with reward_point needs both parsed
         * to numbers first, since String comparison is lexical: "10" sorts before "9".
         */
        @SerializedName("MAX_REWARD_POINT")
        @Expose
        private String MAX_REWARD_POINT;

        /**
         * Plain accessors follow. None of them validates, trims or defaults its value, so a key
         * that is missing from the response comes back as null.
         */
        public String getGST_PERCENTAGE() {
            return GST_PERCENTAGE;
        }

        public void setGST_PERCENTAGE(String GST_PERCENTAGE) {
            this.GST_PERCENTAGE = GST_PERCENTAGE;
        }

        public String getReward_point() {
            return reward_point;
        }

        public void setReward_point(String reward_point) {
            this.reward_point = reward_point;
        }

        public String getMAX_REWARD_POINT() {
            return MAX_REWARD_POINT;
        }

        public void setMAX_REWARD_POINT(String MAX_REWARD_POINT) {
            this.MAX_REWARD_POINT = MAX_REWARD_POINT;
        }

        public String getSms_code() {
            return sms_code;
        }

        public void setSms_code(String sms_code) {
            this.sms_code = sms_code;
        }

        public String getShare_msg() {
            return share_msg;
        }

        public void setShare_msg(String share_msg) {
            this.share_msg = share_msg;
        }

        /**
         * Returns the value read from either spelling of the key accepted by the annotation above.
         */
        public String getMerchant_key() {
            return merchant_key;
        }

        public void setMerchant_key(String merchant_key) {
            this.merchant_key = merchant_key;
        }

        /**
         * Returns the value read from "salt_key" or "SALT_KEY", in the same way as
         * getMerchant_key.
         */
        public String getSalt_key() {
            return salt_key;
        }

        public void setSalt_key(String salt_key) {
            this.salt_key = salt_key;
        }

        /**
         * Returns the "base_url" value exactly as received. Any joining with webServiceDirectory
         * or the other path fields is left to the caller.
         */
        public String getBase_url() {
            return base_url;
        }

        public void setBase_url(String base_url) {
            this.base_url = base_url;
        }

        public String getWebServiceDirectory() {
            return webServiceDirectory;
        }

        public void setWebServiceDirectory(String webServiceDirectory) {
            this.webServiceDirectory = webServiceDirectory;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAuth() {
            return auth;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getCustomer() {
            return customer;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public String getStore() {
            return store;
        }

        public void setStore(String store) {
            this.store = store;
        }

        /**
         * These accessors use the camelCase Java name ("HomeData"), not the "home_data" JSON key.
         */
        public String getHomeData() {
            return homeData;
        }

        public void setHomeData(String homeData) {
            this.homeData = homeData;
        }

        public String getSliderData() {
            return sliderData;
        }

        public void setSliderData(String sliderData) {
            this.sliderData = sliderData;
        }

        public String getCategoryData() {
            return categoryData;
        }

        public void setCategoryData(String categoryData) {
            this.categoryData = categoryData;
        }

        public String getSubCategoryData() {
            return subCategoryData;
        }

        public void setSubCategoryData(String subCategoryData) {
            this.subCategoryData = subCategoryData;
        }

        public String getBrandData() {
            return brandData;
        }

        public void setBrandData(String brandData) {
            this.brandData = brandData;
        }

        public String getProductData() {
            return productData;
        }

        public void setProductData(String productData) {
            this.productData = productData;
        }

        public String getPriceFilterData() {
            return priceFilterData;
        }

        public void setPriceFilterData(String priceFilterData) {
            this.priceFilterData = priceFilterData;
        }

        public String getTypeData() {
            return typeData;
        }

        public void setTypeData(String typeData) {
            this.typeData = typeData;
        }

        /**
         * The method name differs from the field payuLink. Reflection or bean tools that derive a
         * property name from the getter would see "PAYULINK" rather than "payuLink".
         */
        public String getPAYULINK() {
            return payuLink;
        }

        public void setPAYULINK(String payuLink) {
            this.payuLink = payuLink;
        }

        public String getSERVICETAX() {
            return serviceTax;
        }

        public void setSERVICETAX(String serviceTax) {
            this.serviceTax = serviceTax;
        }

        public String getSHIPPINGCHARGE() {
            return shippingCharge;
        }

        public void setSHIPPINGCHARGE(String shippingCharge) {
            this.shippingCharge = shippingCharge;
        }

        public String getVATTAX() {
            return vatTax;
        }

        public void setVATTAX(String vatTax) {
            this.vatTax = vatTax;
        }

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

        /**
         * The setter only changes this object in memory. Nothing is written back to the server.
         */
        public void setSUPPORTEMAIL(String supportEmail) {
            this.supportEmail = supportEmail;
        }
    }

}
