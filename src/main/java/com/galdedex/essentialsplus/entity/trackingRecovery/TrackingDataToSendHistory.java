package com.galdedex.essentialsplus.entity.trackingRecovery;

/**
 * One element of the "tracking_list" of TrackingDataToSend. Nothing fills it yet.
 */
public class TrackingDataToSendHistory {
}
