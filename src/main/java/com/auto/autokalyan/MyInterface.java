/*
 * Declares the Retrofit endpoints the app posts to, each form-URL-encoded with named fields and
 * returning the response body as a String that callers parse as JSON. Instances come from
 * ApiClient's Retrofit client, and each relative path resolves against that client's base URL.
 * Every field is a String, so argument order at the call site is the only guard against swapped
 * values.
 */
package com.auto.autokalyan;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MyInterface {
    /**
     * Sends phone and password as the phone and password form fields.
     */
    @FormUrlEncoded
    @POST("driver")
    Call<String> registration(@Field("phone") String phone,
                              @Field("password") String password);

    @FormUrlEncoded
    @POST("vcolor")
    Call<String> colour(@Field("vehicle_class") String vehicle_class);

    /**
     * The Java parameter color_name is sent under the form field name color; every other field
     * name matches its parameter.
     */
    @FormUrlEncoded
    @POST("vehicle")
    Call<String> vehicle(@Field("user_number") String user_number,
                         @Field("vehicle_class") String vehicle_class,
                         @Field("color_code") String color_code,
                         @Field("chassis_number") String chassis_number,
                         @Field("rc_number") String rc_number,
                         @Field("vehicle_number") String vehicle_number,
                         @Field("engine_number") String engine_number,
                         @Field("registration_location") String registration_location,
                         @Field("upload_rc_Book") String upload_rc_Book,
                         @Field("make") String make,
                         @Field("model") String model,
                         @Field("owner_name") String owner_name,
                         @Field("color") String color_name);

    /**
     * Called from CustomerDetailsForm; upload_id_proof carries a Base64 JPEG or an empty string,
     * and dob carries the text shown on that form.
     */
    @FormUrlEncoded
    @POST("customer")
    Call<String> customer(@Field("user_number") String user_number,
                          @Field("car_number") String car_number,
                          @Field("title") String title,
                          @Field("first_name") String first_name,
                          @Field("last_name") String last_name,
                          @Field("mobile_number") String mobile_number,
                          @Field("dob") String dob,
                          @Field("choose_id_proof") String choose_id_proof,
                          @Field("upload_id_proof") String upload_id_proof,
                          @Field("maiden_name") String maiden_name,
                          @Field("id_proof_number") String id_proof_number);


    /**
     * Lookup keyed only by region.
     */
    @FormUrlEncoded
    @POST("state")
    Call<String> state(@Field("region") String region);

    /**
     * Lookup keyed only by state.
     */
    @FormUrlEncoded
    @POST("city")
    Call<String> city(@Field("state") String state);

    /**
     * Sends the user and car numbers with region, state, city and pin code as separate fields.
     */
    @FormUrlEncoded
    @POST("address")
    Call<String> address(@Field("user_number") String user_number,
                         @Field("car_number") String car_number,
                         @Field("region") String region,
                         @Field("state") String state
            ,
                         @Field("city") String city,
                         @Field("pin_code") String pin_code

    );

    /**
     * Field names are sent exactly as spelled here, so payment_mathord and proufe must stay as
     * they are to match what the server reads.
     */
    @FormUrlEncoded
    @POST("payment")
    Call<String> payment(@Field("user_number") String user_number,
                         @Field("car_number") String car_number,
                         @Field("payment_mathord") String payment_mathord,
                         @Field("proufe") String proufe,
                         @Field("price") String price,
                         @Field("address") String address,
                         @Field("pin") String pin);

    /**
     * The two status calls differ only in path; both send user_number alone.
     */
    @FormUrlEncoded
    @POST("status-process")
    Call<String> orderProcess(@Field("user_number") String user_number);
 @FormUrlEncoded
    @POST("status-approve")
    Call<String> orderApprove(@Field("user_number") String user_number);
}
