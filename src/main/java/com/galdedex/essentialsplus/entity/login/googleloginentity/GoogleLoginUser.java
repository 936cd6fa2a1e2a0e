package com.galdedex.essentialsplus.entity.login.googleloginentity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of login_new.php: the status under "login_response" ("000" known user, "001" new user,
 * "002" unknown e-mail, "003" e-mail used on another device) and the account under "data".
 */
public class GoogleLoginUser {

    @Expose
    @SerializedName("login_response")
    private LoginResponse loginResponse;

    /**
     * Null when the reply has no "data" key, as for a new user.
     */
    @Expose
    @SerializedName("data")
    private Data data;

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public Data getData() {
        return data;
    }

    public static class LoginResponse {

        @Expose
        @SerializedName("status")
        private String status;

        public String getStatus() {
            return status;
        }
    }

    /**
     * The same account keys as the e-mail login reply (User).
     */
    public static class Data {

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("serialkey")
        private String serialkey;

        @Expose
        @SerializedName("password")
        private String password;

        @Expose
        @SerializedName("phone")
        private String phone;

        @Expose
        @SerializedName("licence")
        private String licence;

        @Expose
        @SerializedName("expire_days")
        private int expireDays;

        public String getName() {
            return name;
        }

        public String getSerialkey() {
            return serialkey;
        }

        public String getPassword() {
            return password;
        }

        public String getPhone() {
            return phone;
        }

        public String getLicence() {
            return licence;
        }

        public int getExpireDays() {
            return expireDays;
        }
    }
}
