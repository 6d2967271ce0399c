/*
 * Declares the Retrofit endpoints the app calls. Each one returns a Call<ResponseBody>, so the
 * caller gets the raw body and must parse it. Paths are relative and resolve against the base URL
 * the Retrofit instance is built with. Form-encoded methods send their @Field arguments as the
 * POST body, and calls that need a session pass it as a "token" header. Nothing is sent until the
 * returned Call is executed or enqueued, and each Call can run only once, so a retry needs
 * clone().
 */
package com.bridator.vegidelivery.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface BaseApi {

    /**
     * Retrofit leaves a null argument out of the form rather than sending it as an empty value.
     */
    @FormUrlEncoded
    @POST("auth/registration")
    Call<ResponseBody> signUpUser(@Field("contact_number") String mobile,
                                  @Field("email") String email,
                                  @Field("password") String pass,
                                  @Field("device_id") String device_id,
                                  @Field("device_type") String device_type,
                                  @Field("notification_id") String notification_id,
                                  @Field("app_version") String app_version,
                                  @Field("referrer_code") String referrer_code
    );

    /**
     * Takes the same eight fields in the same order as signUpUser, so both send referrer_code;
     * change the two forms together.
     */
    @FormUrlEncoded
    @POST("auth/Login")
    Call<ResponseBody> loginUser(@Field("contact_number") String mobile,
                                 @Field("email") String email,
                                 @Field("password") String pass,
                                 @Field("device_id") String device_id,
                                 @Field("device_type") String device_type,
                                 @Field("notification_id") String notification_id,
                                 @Field("app_version") String app_version,
                                 @Field("referrer_code") String referrer_code
    );

    @FormUrlEncoded
    @POST("auth/forgot_password")
    Call<ResponseBody> forgotUser(@Field("contact_number") String mobile,
                                  @Field("email") String email);

    /**
     * Sends verify_code together with new_password in one request, and takes no token header,
     * unlike verifyMobile and resendCode.
     */
    @FormUrlEncoded
    @POST("auth/reset_password")
    Call<ResponseBody> resetUser(@Field("contact_number") String mobile,
                                 @Field("email") String email,
                                 @Field("new_password") String pass,
                                 @Field("verify_code") String verify_code);

    @FormUrlEncoded
    @POST("auth/check_code")
    Call<ResponseBody> verifyMobile(@Header("token") String token,
                                    @Field("verification_code") String code);

    @POST("auth/resend_code")
    Call<ResponseBody> resendCode(@Header("token") String token);

    /**
     * Page and ids are Strings, so numbers must be converted first, e.g. String.valueOf(2). Here
     * the token header is the last parameter, while verifyMobile and getOrderList take it first.
     */
    @FormUrlEncoded
    @POST("Product/category_product")
    Call<ResponseBody> getCategoryList(@Field("category_id") String category_id,
                                       @Field("page") String page,
                                       @Field("search_value") String search_value,
                                       @Field("user_id") String user_id,
                                       @Header("token") String token);

    @FormUrlEncoded
    @POST("order/order_status")
    Call<ResponseBody>getOrderList(@Header("token") String token,
                                   @Field("order_status_id") String order_status_id,
                                   @Field("page") String page);


    /**
     * The three GET calls below take no arguments and send no token.
     */
    @GET("content/index/type/terms_services")
    Call<ResponseBody> getTermCond();

    @GET("Product/category")
    Call<ResponseBody>getCategory();

    @GET("content/baseUrl/base_url")
    Call<ResponseBody>getBase();
}
