package com.galdedex.essentialsplus.entity.booster;

/**
 * Holds the total and free size of the SD card.
 */

public class SDCardInfo {
    /**
     * Public fields with no checks. Both stay 0 until a caller assigns them.
     */
    public long total;
    public long free;
}
