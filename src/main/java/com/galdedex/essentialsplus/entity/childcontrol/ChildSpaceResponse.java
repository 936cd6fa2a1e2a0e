package com.galdedex.essentialsplus.entity.childcontrol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of child_password.php: the address of the child's space and its password. The key "URL"
 * is upper case, as in Result.
 */
public class ChildSpaceResponse {

    @Expose
    @SerializedName("URL")
    private String uRL;

    @Expose
    @SerializedName("password")
    private String password;

    public String getURL() {
        return uRL;
    }

    public String getPassword() {
        return password;
    }
}
