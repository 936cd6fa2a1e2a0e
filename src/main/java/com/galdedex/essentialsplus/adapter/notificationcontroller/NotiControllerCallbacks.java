/*
 * Declares no methods, so implementing it adds no behavior.
 */
package com.galdedex.essentialsplus.adapter.notificationcontroller;

public interface NotiControllerCallbacks {

}
