package com.galdedex.essentialsplus.view.applocker;

import com.galdedex.essentialsplus.entity.applocker.AppLockerResponse;

/**
 * View side of the app-locker presenter.
 */
public interface AppLockerView {
    void onAppLockerSuccess(AppLockerResponse appLockerResponse);

    void onAppLockerError(String errorMessage);
}
