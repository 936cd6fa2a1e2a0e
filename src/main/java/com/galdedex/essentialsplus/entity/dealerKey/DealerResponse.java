package com.galdedex.essentialsplus.entity.dealerKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of dealer.php: "message" is "0" when the code is not available and "1" when it was
 * applied.
 */
public class DealerResponse {

    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
