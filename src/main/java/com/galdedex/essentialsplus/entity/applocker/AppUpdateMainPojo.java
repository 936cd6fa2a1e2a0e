package com.galdedex.essentialsplus.entity.applocker;

/**
 * Reply type of an app-lock update. No value of it is read.
 */
public class AppUpdateMainPojo {
}
