package com.galdedex.essentialsplus.entity.trackingRecovery;

/**
 * The "user_info" part of TrackingDataToSend. Nothing fills it yet.
 */
public class TrackingDataToSendUserInfo {
}
