package com.galdedex.essentialsplus.entity.antitheft;

/**
 * Reply of lock_tracer_cloud.php. No value of it is read.
 */
public class LockTracerPojo {
}
