/*
 * Wraps the app's Retrofit service interface so screens and background services can make server
 * calls and get results through callback objects. Most public methods check connectivity with
 * isConnectedToInternet, create the service from the Retrofit instance taken at construction,
 * enqueue an asynchronous call, and turn the response or failure into the callback's success or
 * failure path with a localized message. Some response handlers also write SharedPrefsUtils
 * values, rebuild rows in the local locked-app table, save a file to external storage or start
 * HomeActivity. The fields galdeDexServiceApi, mCurrentEmail and mDeviceId are overwritten per
 * call, and checkDeviceId needs mCurrentEmail set first. Not every method reports every outcome:
 * several leave the callback uncalled when offline, on a null body or on a non-2xx status.
 */
package com.galdedex.essentialsplus.api;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdedex.essentialsplus.MyApplication;
import com.galdedex.essentialsplus.R;
import com.galdedex.essentialsplus.database.AppLockedListDAO;
import com.galdedex.essentialsplus.entity.antitheft.LockTracerPojo;
import com.galdedex.essentialsplus.entity.applocker.AppList;
import com.galdedex.essentialsplus.entity.applocker.AppListMain;
import com.galdedex.essentialsplus.entity.backupdata.BackupDataHistoryCallback;
import com.galdedex.essentialsplus.entity.backupdata.BackupDataHistoryPOJO;
import com.galdedex.essentialsplus.entity.childcontrol.ChildSpaceResponse;
import com.galdedex.essentialsplus.entity.childcontrol.ChildsListResponse;
import com.galdedex.essentialsplus.entity.childcontrol.UpdateFencingEntity;
import com.galdedex.essentialsplus.entity.dealerKey.DealerResponse;
import com.galdedex.essentialsplus.entity.fencing.FencingListResponse;
import com.galdedex.essentialsplus.entity.googlep.GPurchasePOJO;
import com.galdedex.essentialsplus.entity.healthcheck.DeviceHealthResponsePOJO;
import com.galdedex.essentialsplus.entity.login.User;
import com.galdedex.essentialsplus.entity.login.googleloginentity.GoogleLoginUser;
import com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol.ChildCodeResponse;
import com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol.CodeVerifyResponse;
import com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol.Result;
import com.galdedex.essentialsplus.entity.register.RegisterResponseEntity;
import com.galdedex.essentialsplus.entity.trackingRecovery.TrackingDataToSend;
import com.galdedex.essentialsplus.model.licencekey.LicenceKeyModel;
import com.galdedex.essentialsplus.services.camera.LockTracerIntResp;
import com.galdedex.essentialsplus.utils.CommonMethods;
import com.galdedex.essentialsplus.utils.HelperUtils;
import com.galdedex.essentialsplus.utils.NetworkException;
import com.galdedex.essentialsplus.utils.SharedPrefsUtils;
import com.galdedex.essentialsplus.view.childcontrol.ChildControlView;
import com.galdedex.essentialsplus.view.homeactivity.HomeActivity;
import com.galdedex.essentialsplus.view.parentalcontrol.UpdateFencingCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * One instance holds a single Context that is used for connectivity checks, string lookups,
 * preferences, toasts and the DAO. Calls are asynchronous, so every result arrives later in a
 * Retrofit callback, never as a return value.
 */
@SuppressWarnings("HardCodedStringLiteral")
public class ApiClient {
    private static final String CONTACT_IMPORT_URL = "/androidlive/contact/";
    private static final String VCF_EXTENTION = ".vcf";
    /**
     * Also read inside response handlers, so it must stay usable until queued calls finish. With a
     * null context, isConnectedToInternet reports offline.
     */
    private final Context context;
    /**
     * Reassigned to a fresh AppLockedListDAO each time getAppLockJson receives a non-null body.
     */
    AppLockedListDAO appLockedListDAO;
    /**
     * Recreated from retrofit at the start of nearly every call. It is only used right after it is
     * created, so no call depends on the value an earlier call left behind.
     */
    private GaldeDexServiceApi galdeDexServiceApi;
    private Retrofit retrofit;
    /**
     * Input to checkDeviceId. Only checkLicenceKey sets it, just before it calls checkDeviceId.
     */
    private String mCurrentEmail;
    /**
     * Output of checkDeviceId. It is sent twice in the licence-key request.
     */
    private String mDeviceId;
    private String TAG = "apiClientC";

    /**
     * The Retrofit instance is fetched from MyApplication once here. Service proxies are created
     * later, per call.
     */
    public ApiClient(Context context) {
        this.context = context;
        retrofit = MyApplication.getRetrofit();

    }

    /**
     * On API levels above P (Android 10 and later) the id is the SHA-1 hex of mCurrentEmail from
     * HelperUtils. On older levels it comes from HelperUtils.getDeviceId. Because of this,
     * mCurrentEmail must be set before the call on newer devices.
     */
    private void checkDeviceId() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) mDeviceId = HelperUtils.getSha1Hex(mCurrentEmail);
        else mDeviceId = HelperUtils.getDeviceId(context);
    }

    /**
     * Sends the key, email, device id, imei, FCM token and registration flag, together with fixed
     * values. The parsed body goes to onSuccess unchecked. When offline, the network is not
     * touched and failure carries the connect_to_internet text.
     */
    public void checkLicenceKey(String key, String email, String manufacturer, String androidVersion,
                                String imei, String fcmToken, APIClientCallback<LicenceKeyModel> callback, int isNewRegistration) {
        if (isConnectedToInternet(context)) {
            galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);

            // Must come before checkDeviceId, which hashes this email on newer API levels.
            mCurrentEmail = email;
            checkDeviceId();

            // The same mDeviceId fills two parameter slots. The remaining values are fixed: "7",
            // an empty string and null.
            Call<LicenceKeyModel> call = galdeDexServiceApi.checkLicenceKey(key, email, mDeviceId, mDeviceId, "7", "", imei, null, fcmToken, isNewRegistration);
            System.out.print("callapi: call");
            call.enqueue(new Callback<LicenceKeyModel>() {
                @Override
                public void onResponse(@NonNull Call<LicenceKeyModel> call, @NonNull Response<LicenceKeyModel> response) {
                    LicenceKeyModel userLicenceResponse = response.body();
                    System.out.print("response:" + userLicenceResponse);
                    // No null check is made. Retrofit gives a null body for a non-2xx status or an
                    // empty reply, so the callback can receive null here.
                    callback.onSuccess(userLicenceResponse);
                }

                @Override
                public void onFailure(@NonNull Call<LicenceKeyModel> call, Throwable t) {
                    // Only the throwable's message is kept. Its type and stack trace are dropped.
                    callback.onFailure(new Exception(t.getMessage()));

                }
            });
        } else {
            callback.onFailure(new Exception(context.getString(R.string.connect_to_internet)));
        }
    }

    /**
     * Downloads the contact file stored on the server for this email and saves it with
     * writeResponseBodyToDisk. Offline, failure carries error_check_network and no request is
     * made.
     */
    public void exportContacts(String email, APIClientCallback<Boolean> callback) {
        if (isConnectedToInternet(context)) {
            galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);
            // The request path is built from the email alone, as in the CONTACT_IMPORT_URL
            // example.
            Call<ResponseBody> call = galdeDexServiceApi.importContacts(CONTACT_IMPORT_URL + email + VCF_EXTENTION);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // onSuccess reports whether the file was written. It is not a server status,
                    // so false means no file could be saved.
                    boolean result = response.body() != null && writeResponseBodyToDisk(response.body());
                    callback.onSuccess(result);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failures get the generic error_something_went_wrong text and the
                    // throwable is discarded.
                    callback.onFailure(new Exception(context.getString(R.string.error_something_went_wrong)));
                }
            });
        } else
            callback.onFailure(new Exception(context.getString(R.string.error_check_network)));
    }

    /**
     * Copies the body to Galdedex/contacts.vcf under external storage and overwrites any earlier
     * file. The directory is not created here. If it is missing, FileOutputStream throws
     * FileNotFoundException and the method returns false. It returns true only after the whole
     * stream is copied and flushed.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            File futureStudioIconFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Galdedex" + File.separator
                    + "contacts.vcf");

            // Both streams are declared outside the inner try so that finally can close them.
            // Either may still be null if an earlier step threw.
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // The copy buffer holds at most 4096 bytes per read. A 10,000-byte body therefore
                // needs at least three reads, for example 4096, 4096 and 1808.
                byte[] fileReader = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // A result of -1 means the end of the stream, so the loop stops.
                    if (read == -1) {
                        break;
                    }

                    // Only the count just read is written. This keeps leftover bytes from a
                    // previous, larger chunk out of the file on a short final read.
                    outputStream.write(fileReader, 0, read);
                }

                // Flushed before true is returned, so true means every byte was handed to the file
                // stream.
                outputStream.flush();

                return true;
            } catch (IOException e) {
                // The finally block still runs after this return and closes whatever was opened.
                return false;
            } finally {
                // A close() that throws here replaces any pending return, including true, and is
                // caught by the outer catch below.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Catches IOExceptions from the close() calls in finally. A failure there therefore
            // also yields false.
            return false;
        }
    }

    /**
     * Uploads the contacts text for the given device id. Any HTTP reply, whatever its status, goes
     * to onSuccess as the whole Response, so the caller must check the status itself.
     */
    public void importContacts(String contacts, String deviceId, APIClientCallback<Response> callback) {
        if (isConnectedToInternet(context)) {
            galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);
            Call<ResponseBody> call = galdeDexServiceApi.exportContacts(deviceId, contacts);
            // A raw Callback is used, which matches the raw Response type that the callback
            // parameter declares.
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    callback.onSuccess(response);
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    t.printStackTrace();
                    // Transport failures are reported with a fixed English message rather than a
                    // string resource.
                    callback.onFailure(new Exception("Unable to send the contact, try again later"));
                }
            });
        } else
            callback.onFailure(new NetworkException(context.getString(R.string.error_check_network)));
    }

    /**
     * Static, so other code can use it without an instance. It returns true only when the context
     * is non-null and the active network exists and reports connected. A missing network, a null
     * context or any exception while querying all give false.
     */
    public static boolean isConnectedToInternet(Context context) {
        boolean conn = false;
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when there is no default network, which the
                // null check below covers.
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected())
                    conn = true;
            } catch (Exception e) {
                // treated as not connected
            }
        }
        return conn;
    }

    /**
     * Sends the registration fields, the fixed "7" and the current language from CommonMethods. A
     * null body is reported as failed_to_register.
     */
    public void register(APIClientCallback<RegisterResponseEntity> registerResponseEntityAPIClientCallback, String name, String email, String countryIp, String mobileNo, String password, String latitude, String longitude, String imei, String firebaseToken, String city, String region) {
        if (isConnectedToInternet(context)) {
            galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);

            Log.d(TAG, "Tokenregister:  unifb" + firebaseToken);


            // The language comes from CommonMethods.currentLanguage at call time, not from any
            // parameter.
            Call<RegisterResponseEntity> call = galdeDexServiceApi.registerUser(name, email, countryIp, mobileNo, password, latitude, longitude, imei, firebaseToken, "7", city, region, CommonMethods.currentLanguage(context));
            call.enqueue(new Callback<RegisterResponseEntity>() {
                @Override
                public void onResponse(@NonNull Call<RegisterResponseEntity> call, @NonNull Response<RegisterResponseEntity> response) {
                    //this is called, when response is fetched from network
                    if (response.body() == null) {
                        registerResponseEntityAPIClientCallback.onFailure(new Exception(context.getString(R.string.failed_to_register)));
                    } else {
                        RegisterResponseEntity registerResponseEntity = response.body();
                        if (registerResponseEntity != null) {
                            registerResponseEntityAPIClientCallback.onSuccess(registerResponseEntity);
                        }


                    }
                }

                @Override
                public void onFailure(@NonNull Call<RegisterResponseEntity> call, @NonNull Throwable t) {
                    Log.d(TAG, "onFailure: " + t.getMessage());
                    // Transport failures use error_check_network. Being offline before the call
                    // uses error_no_network, so the two messages tell the cases apart.
                    registerResponseEntityAPIClientCallback.onFailure(new NetworkException(context.getString(R.string.error_check_network)));
                }
            });
        } else {
            registerResponseEntityAPIClientCallback.onFailure(new NetworkException(context.getString(R.string.error_no_network)));
        }
    }

    /**
     * The body is read as raw text rather than as a User, so that a failure marker can be detected
     * before parsing. Offline, failure carries error_no_network.
     */
    public void logInUser(APIClientCallback<User> loginResponseEntityAPIClientCallback, String email, String password, String imei) {
        Log.d(TAG, "logInUser: " + email);
        // An imei of "----" is replaced by fifteen zeros before it is sent. The same replacement
        // appears in sendChildCodeToServer and googleLoginUser.
        if ("----".equalsIgnoreCase(imei)) {
            imei = "000000000000000";
        }
        if (isConnectedToInternet(context)) {
            galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);
            Call<ResponseBody> call = galdeDexServiceApi.loginUser(email, password, imei, "7");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    Gson gson = new Gson();
                    // This serializes the ResponseBody object, not its text. The text is read only
                    // once, further down.
                    Log.d(TAG, "onResponse11:" + gson.toJson(response.body()));
                    if (response.body() == null) {
                        // Retrofit on Android delivers callbacks on the main thread, which lets
                        // these handlers show toasts directly.
                        Toast.makeText(context, "user notfound", Toast.LENGTH_SHORT).show();
                        loginResponseEntityAPIClientCallback.onFailure(new Exception(context.getString(R.string.user_not_found)));
                    } else {

                        try {

                            if (response.body() != null) {
                                // string() consumes the body and can be read once only. Both the
                                // marker check and the parse therefore use jsonResponse.
                                String jsonResponse = response.body().string();
                                // Any text that contains the word failed inside quotes, anywhere
                                // in the reply, counts as a rejection. A User field whose value
                                // happened to be that word would match too.
                                if (jsonResponse.contains("\"failed\"")) {
                                    Toast.makeText(context, "Failed..", Toast.LENGTH_SHORT).show();

                                    // On rejection, local state is reset: days left "0", purchase
                                    // status false and logged-in false. The failure callback comes
                                    // after these writes.
                                    SharedPrefsUtils.setStringPreference(context, SharedPrefsUtils.DAYS_LEFT, "0");
                                    SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.PURCHASE_STATUS, false);
                                    SharedPrefsUtils.setBooleanPreference(context, SharedPrefsUtils.IS_LOGGED_IN, false);
                                    Toast.makeText(context, "unable to verify", Toast.LENGTH_SHORT).show();


                                    loginResponseEntityAPIClientCallback.onFailure(new Exception(context.getString(R.string.could_not_verify_credentials)));
                                } else {
                                    try {
                                        Gson gson1 = new Gson();
                                        // Malformed or mismatched JSON makes Gson throw. The catch
                                        // below turns that into error_something_went_wrong.
                                        User loginUserResponse = gson1.fromJson(jsonResponse, User.class);
                                        loginResponseEntityAPIClientCallback.onSuccess(loginUserResponse);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        loginResponseEntityAPIClientCallback.onFailure(new Exception(context.getString(R.string.error_something_went_wrong)));
                                    }
                                }

                            }
                        } catch (IOException e) {
                            // Reached when reading the body text fails part-way.
                            e.printStackTrace();
                            loginResponseEntityAPIClientCallback.onFailure(new Exception(context.getString(R.string.error_something_went_wrong)));
                        }

                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    loginResponseEntityAPIClientCallback.onFailure(new NetworkException(context.getString(R.string.error_check_network)));
                }
            });
        } else {
            loginResponseEntityAPIClientCallback.onFailure(new NetworkException(context.getString(R.string.error_no_network)));
        }
    }

    /**
     * Sends the child's imei, Gmail id and code. Only a non-null body reaches the callback. A null
     * body or being offline produces no callback at all.
     */
    public void sendChildCodeToServer(APIClientCallback<ChildCodeResponse> childCodeResponseAPIClientCallback, String childImei, String childGmailId, String code) {
        Log.d(TAG, "logInUser: " + childGmailId);
        if ("----".equalsIgnoreCase(childImei)) {
            childImei = "000000000000000";
        }
        if (isConnectedToInternet(context)) {
            galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);
            Call<ChildCodeResponse> call = galdeDexServiceApi.childVerificationCode(childImei, childGmailId, code);
            call.enqueue(new Callback<ChildCodeResponse>() {
                @Override
                public void onResponse(@NonNull Call<ChildCodeResponse> call, @NonNull Response<ChildCodeResponse> response) {
                    ChildCodeResponse childCodeResponse = response.body();
                    if (response.body() != null) {
                        childCodeResponseAPIClientCallback.onSuccess(childCodeResponse);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ChildCodeResponse> call, @NonNull Throwable t) {
                    // Transport failures pass the throwable's message straight through, not a
                    // localized string.
                    childCodeResponseAPIClientCallback.onFailure(new NetworkException(t.getMessage()));
                }
            });
        }
    }

    /**
     * Sends the email, imei, FCM token and the fixed "7". As in sendChildCodeToServer, a null body
     * or being offline ends without any callback.
     */
    public void googleLoginUser(APIClientCallback<GoogleLoginUser> googleLoginResponseEntityAPIClientCallback, String email, String imei, String firebaseToken) {
        Log.d(TAG, "logInUser: " + email);
        if ("----".equalsIgnoreCase(imei)) {
            imei = "000000000000000";
        }
        if (isConnectedToInternet(context)) {
            galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);
            Call<GoogleLoginUser> call = galdeDexServiceApi.googleLoginUser(email, imei, firebaseToken, "7");
            call.enqueue(new Callback<GoogleLoginUser>() {
                @Override
                public void onResponse(@NonNull Call<GoogleLoginUser> call, @NonNull Response<GoogleLoginUser> response) {
                    GoogleLoginUser googleLoginUser = response.body();
                    if (response.body() != null) {
                        googleLoginResponseEntityAPIClientCallback.onSuccess(googleLoginUser);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GoogleLoginUser> call, @NonNull Throwable t) {
                    googleLoginResponseEntityAPIClientCallback.onFailure(new NetworkException(t.getMessage()));
                }
            });
        }
    }

    /**
     * Fire-and-forget upload of tracking data. There is no connectivity check, and both outcomes
     * are ignored.
     */
    public void sendLocation(TrackingDataToSend trackingDataToSend) {
        galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);
        Call<DeviceHealthResponsePOJO> call = galdeDexServiceApi.liveLocationHistory(trackingDataToSend);
        call.enqueue(new Callback<DeviceHealthResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<DeviceHealthResponsePOJO> call, @NonNull Response<DeviceHealthResponsePOJO> response) {

            }

            @Override
            public void onFailure(@NonNull Call<DeviceHealthResponsePOJO> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Reports a purchase token to the server without a connectivity check. The outcome only
     * reaches the log, and the callback is not called in either path.
     */
    public void googlePUpdate(APIClientCallback<GPurchasePOJO> callback, String purchaseToken) {
        galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);
        Call<GPurchasePOJO> call = galdeDexServiceApi.G_PURCHASE_POJO_CALL(purchaseToken);

        call.enqueue(new Callback<GPurchasePOJO>() {
            @Override
            public void onResponse(Call<GPurchasePOJO> call, Response<GPurchasePOJO> response) {
                // A null body, for example on a non-2xx status, makes getMsg throw. This try turns
                // that into an error log.
                try {
                    Log.d(TAG, "onResponse: " + response.body().getMsg());
                } catch (Exception e) {
                    Log.e(TAG, "onResponse: ", e);
                }
            }

            @Override
            public void onFailure(Call<GPurchasePOJO> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.toString());
            }
        });
    }

    /**
     * Succeeds only when the body is non-null and the first result's controller status is "0".
     * Anything else, including a null body, goes to onFailure with "verification Failed". Offline,
     * nothing happens.
     */
    public void verifyCode(APIClientCallback<CodeVerifyResponse> apiClientCallbackVerifyCode, String verificationCode) {
        if (isConnectedToInternet(context)) {
            galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);
            Call<CodeVerifyResponse> call = galdeDexServiceApi.CODE_VERIFICATION_RESULT_POJO_CALL(verificationCode);
            call.enqueue(new Callback<CodeVerifyResponse>() {
                @Override
                public void onResponse(@NonNull Call<CodeVerifyResponse> call, @NonNull Response<CodeVerifyResponse> response) {
                    //this is called, when response is fetched from network
                    CodeVerifyResponse codeVerifyResponse = response.body();
                    if (response.body() != null && response.body().getResult().get(0).getControllerStatus().equals("0")) {
                        // onSuccess runs before the preference writes below. A callback that reads
                        // verify_code_url and the related keys synchronously will still see the
                        // old values.
                        apiClientCallbackVerifyCode.onSuccess(codeVerifyResponse);
                        Log.d(TAG, "onResponse: success");
                        Log.d(TAG, "onResponse: status" + response.body().getResult().get(0).getControllerStatus());
                        Log.d(TAG, "onResponse:url " + response.body().getResult().get(2).getURL());
                        Log.d(TAG, "onResponse: password received");
                        Log.d(TAG, "onResponse: username" + response.body().getResult().get(3).getUsername());
                        // Assumes the result list holds at least five entries. The URL is taken
                        // from index 2, the username from index 3 and the password from index 4.
                        SharedPrefsUtils.setStringPreference(context, "verify_code_url", response.body().getResult().get(2).getURL());
                        SharedPrefsUtils.setStringPreference(context, "verify_code_username", response.body().getResult().get(3).getUsername());
                        SharedPrefsUtils.setStringPreference(context, "verify_code_password", response.body().getResult().get(4).getPassword());
                    } else {
                        apiClientCallbackVerifyCode.onFailure(new Exception("verification Failed"));
                        Log.d(TAG, "onResponse: fail");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CodeVerifyResponse> call, @NonNull Throwable t) {
                    Log.d(TAG, "onFailure: " + t.toString());
                    apiClientCallbackVerifyCode.onFailure(new NetworkException(t.getMessage()));
                }
            });
        }
    }

    /**
     * Uses the context argument, not the field, for preferences and for starting the activity. It
     * creates its own local service from MyApplication and makes no connectivity check.
     */
    public void lockTracerClient(String fileName, String time, Context context, LockTracerIntResp lockTracerIntResp) {
        Log.d(TAG, "lockTracerClient: ");
        GaldeDexServiceApi galdeDexServiceApi = MyApplication.getRetrofit().create(GaldeDexServiceApi.class);

        Call<LockTracerPojo> call;
        // The "capture_from_server" preference picks the endpoint. When false, lockTracerImage is
        // called with the current language. When true, traceImageServer is called without it.
        // Email, imei and coordinates come from stored preferences.
        if (!SharedPrefsUtils.getBooleanPreference(context, "capture_from_server", false)) {
            call = galdeDexServiceApi.lockTracerImage(SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_EMAIL),
                    SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_IMEI),
                    fileName,
                    SharedPrefsUtils.getStringPreference(context, "user_latitude"),
                    SharedPrefsUtils.getStringPreference(context, "user_longitude"), time, CommonMethods.currentLanguage(context));
        } else {
            call = galdeDexServiceApi.traceImageServer(SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_EMAIL),
                    SharedPrefsUtils.getStringPreference(context, SharedPrefsUtils.USER_IMEI),
                    fileName,
                    SharedPrefsUtils.getStringPreference(context, "user_latitude"),
                    SharedPrefsUtils.getStringPreference(context, "user_longitude"), time);
        }

        call.enqueue(new Callback<LockTracerPojo>() {
            @Override
            public void onResponse(Call<LockTracerPojo> call, Response<LockTracerPojo> response) {
                LockTracerPojo lockTracerPojo = response.body();
                // The flag is read again at response time, so a change made while the call was in
                // flight decides whether HomeActivity opens. This happens for any HTTP status, but
                // never on a transport failure.
                if (SharedPrefsUtils.getBooleanPreference(context, "capture_from_server", false)) {
                    Intent homeIntent = new Intent(context, HomeActivity.class);
                    context.startActivity(homeIntent);
                }
            }

            @Override
            public void onFailure(Call<LockTracerPojo> call, Throwable t) {
            }
        });
    }

    /**
     * Offline, no callback is made.
     */
    public void backupDataHistory(BackupDataHistoryCallback backupDataHistoryCallback, String email, String IMEI) {

        if (isConnectedToInternet(context)) {
            galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);
            Call<BackupDataHistoryPOJO> call = galdeDexServiceApi.BACKUP_DATA_HISTORY_POJO_CALL(email, IMEI);

            call.enqueue(new Callback<BackupDataHistoryPOJO>() {
                @Override
                public void onResponse(Call<BackupDataHistoryPOJO> call, Response<BackupDataHistoryPOJO> response) {
                    // The try also wraps backupDataSuccess itself. An exception thrown inside the
                    // caller's success handler therefore becomes a backupdataFailure call.
                    try {
                        BackupDataHistoryPOJO backupDataHistoryPOJO = response.body();
                        if (backupDataHistoryPOJO != null) {
                            backupDataHistoryCallback.backupDataSuccess(backupDataHistoryPOJO);
                        } else {
                            // The message is an Exception converted to text, so the caller
                            // receives "java.lang.Exception: " followed by the localized text, not
                            // the bare string.
                            backupDataHistoryCallback.backupdataFailure("" + new Exception(context.getString(R.string.error_something_went_wrong)));
                        }
                    } catch (Exception e) {
                        backupDataHistoryCallback.backupdataFailure("" + new Exception(context.getString(R.string.error_something_went_wrong)));
                    }
                }

                @Override
                public void onFailure(Call<BackupDataHistoryPOJO> call, Throwable t) {
                    backupDataHistoryCallback.backupdataFailure("" + new Exception(context.getString(R.string.error_something_went_wrong)));
                }
            });
        }
    }

    /**
     * Sends the email, Android version and referral code. onSuccess fires only for a 2xx status,
     * and other statuses produce no callback. When offline, the attempt is only logged.
     */
    public void applyReferCode(String email, String androidVersion, String referralCode, APIClientCallback<DealerResponse> messageAPIClientCallback) {
        if (isConnectedToInternet(context)) {
            galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);
            Call<DealerResponse> call = galdeDexServiceApi.applyReferCode(email, androidVersion, referralCode);
            call.enqueue(new Callback<DealerResponse>() {
                @Override
                public void onResponse(@NonNull Call<DealerResponse> call, @NonNull Response<DealerResponse> response) {
                    Log.d(TAG, "onResponse:refer code apply  " + response.body());
                    if (response.isSuccessful()) {
                        messageAPIClientCallback.onSuccess(response.body());
                    }

                }

                @Override
                public void onFailure(@NonNull Call<DealerResponse> call, @NonNull Throwable t) {
                    Log.d(TAG, "onFailure: refer code apply  " + t.getMessage());
                    messageAPIClientCallback.onFailure(new NetworkException(context.getString(R.string.error_something_went_wrong)));
                }
            });
        } else {
            Log.d(TAG, "applyReferCode: not connected to internet");
        }
    }

    /**
     * Posts a controller-action result. Success requires both a non-null body and a 2xx status;
     * any other reply produces no callback. Transport failures and being offline both report a
     * failure.
     */
    public void deviceHealthCheckResponse(DeviceHealthUpdateResponse deviceHealthUpdateResponse, APIClientCallback<DeviceHealthResponsePOJO> messageAPIClientCallback) {
        if (isConnectedToInternet(context)) {
            galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);

            Call<DeviceHealthResponsePOJO> call = galdeDexServiceApi.controllerActionResponseUpdate(deviceHealthUpdateResponse);
            call.enqueue(new Callback<DeviceHealthResponsePOJO>() {
                @Override
                public void onResponse(@NonNull Call<DeviceHealthResponsePOJO> call, @NonNull Response<DeviceHealthResponsePOJO> response) {
                    Log.d(TAG, "onResponse:controller actions apply  " + response.body());
                    if (response.body() != null && response.isSuccessful()) {
                        messageAPIClientCallback.onSuccess(response.body());
                    }

                }

                @Override
                public void onFailure(@NonNull Call<DeviceHealthResponsePOJO> call, @NonNull Throwable t) {
                    Log.d(TAG, "onFailure: controller actions apply  " + t.getMessage());
                    messageAPIClientCallback.onFailure(new NetworkException(context.getString(R.string.error_something_went_wrong)));
                }
            });
        } else {
            messageAPIClientCallback.onFailure(new NetworkException(context.getString(R.string.unableToDetectInternetConnection)));
            Log.d(TAG, "applyReferCode: not connected to internet");
        }
    }

    /**
     * Offline, it fails with unableToDetectInternetConnection. Online, it posts the app-lock JSON
     * and only logs the outcome, so the callback is never reached on that path.
     */
    public void appLockJson(APIClientCallback<AppListMain> messageAPIClientCallback, JSONObject array) {
        if (!isConnectedToInternet(context)) {
            galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);
            messageAPIClientCallback.onFailure(new NetworkException(context.getString(R.string.unableToDetectInternetConnection)));
        } else {
            galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);
            // toString gives compact JSON text, which is sent as a single string parameter.
            String tel = array.toString();
            Log.d(TAG, "appLockJson: " + tel);
            Call<AppListMain> call = galdeDexServiceApi.appLockList(tel);
            call.enqueue(new Callback<AppListMain>() {
                @Override
                public void onResponse(@NonNull Call<AppListMain> call, @NonNull Response<AppListMain> response) {
                    Log.d(TAG, "onResponse: ");
                }

                @Override
                public void onFailure(@NonNull Call<AppListMain> call, @NonNull Throwable t) {
                    Log.d(TAG, "onFailure: ");
                }
            });

        }
    }

    /**
     * Sends the JSON text, then rebuilds the local locked-app table from the server's list.
     * Offline, it fails with check_network. Online, the callback is not used, and a null body or a
     * transport failure only returns or logs.
     */
    public void getAppLockJson(APIClientCallback<AppListMain> messageAPIClientCallback, JSONObject array) {
        if (!isConnectedToInternet(context)) {
            galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);
            messageAPIClientCallback.onFailure(new NetworkException(context.getString(R.string.check_network)));
        } else {
            galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);
            String phoneNumber = array.toString();
            Log.d(TAG, "AppmodelApiClient: " + phoneNumber);
            Call<AppListMain> call = galdeDexServiceApi.getappLockList(phoneNumber);
            call.enqueue(new Callback<AppListMain>() {
                @Override
                public void onResponse(@NonNull Call<AppListMain> call, @NonNull Response<AppListMain> response) {
                    Log.d(TAG, "onResponse111: " + response);
                    if (response.body() == null) {
                        return;
                    }

                    Gson gson = new Gson();
                    Log.d(TAG, "onResponse111:" + gson.toJson(response.body().getAppList()));
                    // Serializing getAppList and parsing it back with a TypeToken produces a new
                    // ArrayList<AppList> from the reply's list.
                    ArrayList<AppList> appLists = gson.fromJson(gson.toJson(response.body().getAppList()), new TypeToken<ArrayList<AppList>>() {
                    }.getType());

                    Log.d(TAG, "getAllApps: listSize " + appLists.size());
                    Log.d(TAG, "onResponse: AllList" + appLists.toString());

                    // A new DAO is built for each response, on this handler's context.
                    appLockedListDAO = new AppLockedListDAO(context);

                    // Sync the local locked-app table with the server's lock states
                    for (int i = 0; i < appLists.size(); i++) {
                        // Each locked package is deleted and then created, and each unlocked one
                        // is only deleted. After the loop, the rows for the listed packages follow
                        // the server's states, and packages missing from the list are left
                        // untouched.
                        if (appLists.get(i).isLockStatus()) {
                            Log.d(TAG, "onResponse: lockstatus" + appLists.get(i).isLockStatus());
                            appLockedListDAO.delete(appLists.get(i).getPackageName());
                            Log.d(TAG, "appName: " + appLists.get(i).getPackageName());
                            appLockedListDAO.create(appLists.get(i).getPackageName());
                            Log.d(TAG, "getAllApps: success");

                        } else if (!appLists.get(i).isLockStatus()) {
                            appLockedListDAO.delete(appLists.get(i).getPackageName());
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AppListMain> call, @NonNull Throwable t) {
                    Log.d(TAG, "onFailure: appupdate " + t);
                }
            });

        }
    }

    /**
     * Posts geofence changes and passes the returned list to onSuccess. A null body produces no
     * callback. Transport failure and being offline each report a failure.
     */
    public void updateGeofence(UpdateFencingEntity updateFencingEntity, UpdateFencingCallback fencingCallback) {
        if (isConnectedToInternet(context)) {
            galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);
            Call<List<FencingListResponse>> call = galdeDexServiceApi.updateFencingData(updateFencingEntity);
            call.enqueue(new Callback<List<FencingListResponse>>() {
                @Override
                public void onResponse(@NonNull Call<List<FencingListResponse>> call, @NonNull Response<List<FencingListResponse>> response) {
                    if (response.body() != null) {
                        fencingCallback.onSuccess(response.body());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<FencingListResponse>> call, @NonNull Throwable t) {
                    fencingCallback.onFailure(new NetworkException(context.getString(R.string.error_something_went_wrong)));
                    Log.e(TAG, "onFailure: ", t);
                }
            });
        } else
            fencingCallback.onFailure(new NetworkException(context.getString(R.string.check_network)));
    }

    /**
     * Fetches the geofences for a child email. Only a non-null body and being offline reach the
     * callback. A null body or a transport failure ends silently.
     */
    public void getFencingList(String childEmail, UpdateFencingCallback fencingCallback) {
        if (isConnectedToInternet(context)) {
            galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);
            Call<List<FencingListResponse>> call = galdeDexServiceApi.getFencingDataList(childEmail);
            call.enqueue(new Callback<List<FencingListResponse>>() {
                @Override
                public void onResponse(@NonNull Call<List<FencingListResponse>> call, @NonNull Response<List<FencingListResponse>> response) {
                    if (response.body() != null) {
                        fencingCallback.onSuccess(response.body());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<FencingListResponse>> call, @NonNull Throwable t) {
                }
            });
        } else
            fencingCallback.onFailure(new NetworkException(context.getString(R.string.check_network)));
    }

    /**
     * Fire-and-forget notice for one fencing event id. It is sent only when online, and the reply
     * is ignored.
     */
    public void updateFencingEvent(String eventId) {
        if (isConnectedToInternet(context)) {
            galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);
            Call<ResponseBody> call = galdeDexServiceApi.updateFencingEvent(eventId);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Every outcome reaches the callback. A null body gives something_went_wrong_try_again, a
     * transport failure gives error_something_went_wrong, and being offline gives
     * unableToDetectInternetConnection.
     */
    public void fetchChildList(String email, APIClientCallback<ChildsListResponse> listCallback) {
        if (isConnectedToInternet(context)) {
            galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);
            Call<ChildsListResponse> call = galdeDexServiceApi.getChildsList(email);
            call.enqueue(new Callback<ChildsListResponse>() {
                @Override
                public void onResponse(@NonNull Call<ChildsListResponse> call, @NonNull Response<ChildsListResponse> response) {
                    if (response.body() != null) {
                        listCallback.onSuccess(response.body());
                    } else {
                        listCallback.onFailure(new NetworkException(context.getString(R.string.something_went_wrong_try_again)));
                    }
                }

                @Override
                public void onFailure(Call<ChildsListResponse> call, Throwable t) {
                    listCallback.onFailure(new NetworkException(context.getString(R.string.error_something_went_wrong)));
                }
            });
        } else {
            listCallback.onFailure(new NetworkException(context.getString(R.string.unableToDetectInternetConnection)));
        }
    }

    /**
     * Results go to the ChildControlView methods, not to an APIClientCallback. A null body and a
     * transport failure share one message, and being offline has its own.
     */
    public void getChildDetails(String childEmail, ChildControlView listCallback) {
        if (isConnectedToInternet(context)) {
            galdeDexServiceApi = retrofit.create(GaldeDexServiceApi.class);
            Call<ChildSpaceResponse> call = galdeDexServiceApi.getChildDetails(childEmail);
            call.enqueue(new Callback<ChildSpaceResponse>() {
                @Override
                public void onResponse(@NonNull Call<ChildSpaceResponse> call, @NonNull Response<ChildSpaceResponse> response) {
                    if (response.body() != null) {
                        listCallback.onSuccessChildDetails(response.body());
                    } else {
                        listCallback.onFailureChildDetails(new NetworkException(context.getString(R.string.something_went_wrong_try_again)));
                    }
                }

                @Override
                public void onFailure(Call<ChildSpaceResponse> call, Throwable t) {
                    listCallback.onFailureChildDetails(new NetworkException(context.getString(R.string.something_went_wrong_try_again)));
                }
            });
        } else {
            listCallback.onFailureChildDetails(new NetworkException(context.getString(R.string.unableToDetectInternetConnection)));

        }
    }
}
