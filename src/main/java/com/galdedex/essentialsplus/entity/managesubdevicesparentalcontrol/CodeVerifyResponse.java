package com.galdedex.essentialsplus.entity.managesubdevicesparentalcontrol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of verify_pin.php. Each entry of "result" carries one value: the controller status at
 * position 0, then the imei (1), URL (2), username (3) and password (4).
 */
public class CodeVerifyResponse {

    @Expose
    @SerializedName("result")
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }
}
