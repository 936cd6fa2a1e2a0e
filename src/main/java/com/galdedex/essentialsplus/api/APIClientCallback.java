package com.galdedex.essentialsplus.api;

/**
 * Use this interface to create a callback for
 * your API clients.
 */
public interface APIClientCallback<T> {

    /**
     * Called when an API call succeeds.
     *
     * @param response is the object returned from the API
     */
    void onSuccess(T response);

    /**
     * Called when an API call fails.
     *
     * @param e is the Exception thrown
     */
    void onFailure(Exception e);
}
