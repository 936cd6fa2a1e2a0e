package com.galdedex.essentialsplus;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The manifest's application. Gives ApiClient its Retrofit and keeps RingerService's ringing flag.
 */
public class MyApplication extends Application {

    /**
     * Default-preferences key of the server's base URL. When it is unset, R.string.server_base_url
     * is used. The URL must end in "/".
     */
    public static final String SERVER_BASE_URL = "server_base_url";

    private static MyApplication instance;
    private boolean ringing;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(this).build());
    }

    /**
     * Built on every call, so a changed base URL preference is used by the next request. The
     * scalars converter comes first so that a @Body String is sent as it is; every other body and
     * reply goes through a lenient Gson. Replies are handed to the main thread, as Retrofit does by
     * itself only when it detects Android's VM (not on the JVM under Robolectric).
     */
    public static Retrofit getRetrofit() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(instance);
        String baseUrl = preferences.getString(SERVER_BASE_URL, null);
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = instance.getString(R.string.server_base_url);
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();
    }

    public boolean isRinging() {
        return ringing;
    }

    public void setRinging(boolean ringing) {
        this.ringing = ringing;
    }
}
