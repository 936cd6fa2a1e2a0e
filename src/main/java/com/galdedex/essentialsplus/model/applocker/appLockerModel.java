/*
 * Declares the two JSON-driven app-locker requests a model must send.
 */
package com.galdedex.essentialsplus.model.applocker;

import org.json.JSONObject;

public interface appLockerModel {
    void appLocker(JSONObject jsonObject);

    void getappLocker(JSONObject jsonObject);
}
