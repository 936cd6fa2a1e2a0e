package com.galdedex.essentialsplus.view.parentalcontrol;

import com.galdedex.essentialsplus.entity.fencing.FencingListResponse;
import com.galdedex.essentialsplus.utils.NetworkException;

import java.util.List;

/**
 * Receives the child's fence list from the server, or the reason it could not be had.
 */
public interface UpdateFencingCallback {
    void onSuccess(List<FencingListResponse> object);

    void onFailure(NetworkException e);
}
