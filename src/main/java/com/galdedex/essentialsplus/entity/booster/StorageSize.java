package com.galdedex.essentialsplus.entity.booster;

/**
 * Holds a storage size value together with its unit suffix.
 */

public class StorageSize {
    /**
     * No accessors or checks. suffix stays null until a caller assigns it.
     */
    public float value;
    public String suffix;
}
