/*
 * Callback for the child-details request: one method receives the child's space response, the
 * other receives the network error.
 */
package com.galdedex.essentialsplus.view.childcontrol;

import com.galdedex.essentialsplus.entity.childcontrol.ChildSpaceResponse;
import com.galdedex.essentialsplus.utils.NetworkException;

public interface ChildControlView {

    void onSuccessChildDetails(ChildSpaceResponse mSpaceResponse);

    void onFailureChildDetails(NetworkException e);
}
