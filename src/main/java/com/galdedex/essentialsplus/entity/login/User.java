package com.galdedex.essentialsplus.entity.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of login.php. "status" is "000"/"001" when the login is accepted, "002" for an unknown
 * e-mail, "003" for a wrong password and "004" for a wrong IMEI. A key missing from the JSON
 * leaves its field null (expireDays 0).
 */
public class User {

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("email")
    private String email;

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

    /**
     * Days left on the licence. Gson also reads it from a quoted number.
     */
    @Expose
    @SerializedName("expire_days")
    private int expireDays;

    public String getStatus() {
        return status;
    }

    public String getEmail() {
        return email;
    }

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
