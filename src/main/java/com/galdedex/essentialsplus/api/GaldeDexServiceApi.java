/*
 * A Retrofit interface that declares the backend HTTP endpoints; each method returns a Call that
 * the caller must execute or enqueue. The annotations decide where each argument goes. @Query adds
 * URL parameters, @Field adds form-encoded body fields, @Part builds multipart sections, and @Body
 * is serialized by the converter registered on the Retrofit instance. Paths that start with a
 * slash resolve from the host root, while the others resolve relative to the base URL's path.
 */
package com.galdedex.essentialsplus.api;

import com.galdedex.essentialsplus.entity.antitheft.LockTracerPojo;
import com.galdedex.essentialsplus.entity.applocker.AppListMain;
import com.galdedex.essentialsplus.entity.backupdata.BackupDataHistoryPOJO;
import com.galdedex.essentialsplus.entity.childcontrol.ChildSpaceResponse;
import com.galdedex.essentialsplus.entity.childcontrol.ChildsListResponse;
import com.galdedex.essentialsplus.entity.childcontrol.UpdateFencingEntity;
import com.galdedex.essentialsplus.entity.dealerKey.DealerResponse;
import com.galdedex.essentialsplus.entity.demo.DemoResponse;
import com.galdedex.essentialsplus.entity.fencing.FencingListResponse;
import com.galdedex.essentialsplus.entity.googlep.GPurchasePOJO;
import com.galdedex.essentialsplus.entity.healthcheck.DeviceHealthResponsePOJO;
import com.galdedex.essentialsplus.entity.login.googleloginentity.GoogleLoginUser;
import com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol.ChildCodeResponse;
import com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol.CodeVerifyResponse;
import com.galdedex.essentialsplus.entity.register.RegisterResponseEntity;
import com.galdedex.essentialsplus.entity.trackingRecovery.TrackingDataToSend;
import com.galdedex.essentialsplus.model.licencekey.LicenceKeyModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface GaldeDexServiceApi {

    /**
     * Credentials go in the query string of a GET, and the response comes back as a raw
     * ResponseBody that the caller must parse.
     */
    @GET("/androidlive/plus/login.php")
    Call<ResponseBody> loginUser(@Query("username") String emailId, @Query("password") String password, @Query("Imei") String imeiNo, @Query("ProdID") String prodId);

    /**
     * The leading slash makes this path resolve from the host root; lang is sent as an int query
     * value.
     */
    @GET("/androidlive/plus/registration.php")
    Call<RegisterResponseEntity> registerUser(@Query("Name") String userName, @Query("Email") String emailId, @Query("CountryIP") String Ip, @Query("No") String mobileNo, @Query("Password") String password, @Query("Lat") String lati, @Query("Long") String longi, @Query("Imei") String imeiNo, @Query("uni_fb") String firebaseToken, @Query("ProdID") String prodId, @Query("city") String city, @Query("region") String regionName, @Query("lang") int lang);

    /**
     * Without a leading slash this path resolves relative to the base URL, and every value is sent
     * as a query parameter.
     */
    @GET("androidlive/plus/keyregistration.php")
    Call<LicenceKeyModel> checkLicenceKey(@Query("RegCode") String key, @Query("Email") String emailId, @Query("MachineID") String mahineId, @Query("DeviceID") String deviceId, @Query("ProdID") String prodId, @Query("CountryIP") String currentCountry, @Query("up") String flvStatus, @Query("sms") String SMSStatus, @Query("renew") String calRenew, @Query("lang") int language);

    /**
     * The caller supplies the whole body as one String, which the configured converter serializes.
     */
    @POST("androidlive/plus/notify_parent.php")
    Call<ResponseBody> updateFencingEvent(@Body String object);

    @POST("androidlive/plus/child_list.php")
    Call<ChildsListResponse> getChildsList(@Body String object);

    /**
     * The UpdateFencingEntity object is serialized as the body, and the reply is parsed as a list
     * of FencingListResponse.
     */
    @POST("androidlive/plus/parental_control.php")
    Call<List<FencingListResponse>> updateFencingData(@Body UpdateFencingEntity body);

    @POST("androidlive/plus/parent_data.php")
    Call<List<FencingListResponse>> getFencingDataList(@Body String imeiNo);

    /**
     * A POST with no body, since both email and Imei go in the query string.
     */
    @POST("androidlive/upload_list.php")
    Call<BackupDataHistoryPOJO> BACKUP_DATA_HISTORY_POJO_CALL(@Query("email") String email,
                                                              @Query("Imei") String imeiNo);

    @FormUrlEncoded
    @POST("androidlive/register_google_user.php")
    Call<GPurchasePOJO> G_PURCHASE_POJO_CALL(@Field("imei") String imeiNo);

    /**
     * Each MultipartBody.Part in the array becomes its own section, desc is added as a part named
     * file, and the file metadata goes in the query string.
     */
    @Multipart
    @POST("upload.php")
    Call<DemoResponse> uploadBackUpFile(
            @Part MultipartBody.Part[] file,
            @Part("file") RequestBody desc,
            @Query("email") String email,
            @Query("imei") String imeiNo,
            @Query("file_name") String fileName,
            @Query("file_size") String fileSize,
            @Query("file_hash") String file_hash);

    /**
     * Uses the same endpoint and body type as getChildLiveLocation, so the two differ only in the
     * String the caller sends.
     */
    @POST("androidlive/plus/child_password.php")
    Call<ChildSpaceResponse> getChildDetails(@Body String object);

    @POST("androidlive/plus/child_password.php")
    Call<ChildSpaceResponse> getChildLiveLocation(@Body String object);

    @POST("androidlive/update_details.php")
    Call<AppListMain> getappLockList(@Body String object);

    /**
     * Posts to a different endpoint from getappLockList, but the reply is parsed into the same
     * AppListMain type.
     */
    @POST("androidlive/app_locker.php")
    Call<AppListMain> appLockList(@Body String object);

    @POST("androidlive/plus/verify_pin.php")
    Call<CodeVerifyResponse> CODE_VERIFICATION_RESULT_POJO_CALL(@Body String object);

    @POST("androidlive/location/locationhist.php")
    Call<DeviceHealthResponsePOJO> liveLocationHistory(@Body TrackingDataToSend body);

    /**
     * The DeviceHealthUpdateResponse object is the outgoing request body, and the reply is parsed
     * as DeviceHealthResponsePOJO.
     */
    @POST("androidlive/setting.php")
    Call<DeviceHealthResponsePOJO> controllerActionResponseUpdate(@Body DeviceHealthUpdateResponse body);

    @GET("androidlive/login_new.php")
    Call<GoogleLoginUser> googleLoginUser(@Query("email") String emailId, @Query("Imei") String imeiNo, @Query("unifb") String unifb, @Query("ProdID") String prodId);

    @GET
    Call<ResponseBody> importContacts(@Url String email);

    /**
     * imei travels in the URL while the contact data is sent as a form field in the body.
     */
    @FormUrlEncoded
    @POST("androidlive/importcontact.php")
    Call<ResponseBody> exportContacts(@Query("imei") String imei, @Field("contact") String data);


    @FormUrlEncoded
    @POST("androidlive/lock_tracker/lock_tracer_cloud.php")
    Call<LockTracerPojo> lockTracerImage(@Field("email") String email, @Field("imei") String imei, @Field("file_name") String fileName, @Field("lat") String lat, @Field("long") String aLong, @Field("image_time") String image_time, @Field("lang") int lang);

    /**
     * Posts the same fields to the same endpoint as lockTracerImage, except that lang is omitted.
     */
    @FormUrlEncoded
    @POST("androidlive/lock_tracker/lock_tracer_cloud.php")
    Call<LockTracerPojo> traceImageServer(@Field("email") String email, @Field("imei") String imei, @Field("file_name") String fileName, @Field("lat") String lat, @Field("long") String aLong, @Field("image_time") String image_time);

    /**
     * The pin is sent as a GET query parameter along with imei and email.
     */
    @GET("androidlive/plus/mobile_child.php")
    Call<ChildCodeResponse> childVerificationCode(@Query("imei") String imei, @Query("email") String email, @Query("pin") String pin);

    /**
     * A POST with no body, carrying all three codes as query parameters.
     */
    @POST("androidlive/dealer.php")
    Call<DealerResponse> applyReferCode(@Query("key") String licenceKey, @Query("dealer_code") String dealerCode, @Query("refer_code") String referCode);
}
