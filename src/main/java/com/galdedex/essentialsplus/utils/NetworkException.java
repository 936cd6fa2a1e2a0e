package com.galdedex.essentialsplus.utils;

/**
 * A failed server call (no network, or an error reply), handed to the caller's onFailure.
 */
public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }
}
