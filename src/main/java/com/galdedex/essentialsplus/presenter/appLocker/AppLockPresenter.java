/*
 * Contract for app-lock requests, both carrying JSON payloads.
 */
package com.galdedex.essentialsplus.presenter.appLocker;

import org.json.JSONObject;

public interface AppLockPresenter {

    void appLock(JSONObject jsonObject);

    void getapplock(JSONObject jsonObject);
}
