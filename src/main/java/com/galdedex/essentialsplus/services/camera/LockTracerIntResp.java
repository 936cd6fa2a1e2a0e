package com.galdedex.essentialsplus.services.camera;

/**
 * Callback handed to ApiClient.lockTracerClient with a lock-tracer photo upload. It is not called
 * back yet.
 */
public interface LockTracerIntResp {
}
