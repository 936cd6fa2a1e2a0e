/*
 * Holds an IMEI string and a list of further AppListPojo entries, so instances can nest.
 */
package com.galdedex.essentialsplus.entity.applocker;

import java.util.ArrayList;

public class AppListPojo {

    ArrayList<AppListPojo> AppList=new ArrayList<>();

    public ArrayList<AppListPojo> getAppList() {
        return AppList;
    }

    /**
     * Keeps the given list reference itself, so later changes to that list show through
     * getAppList.
     */
    public void setAppList(ArrayList<AppListPojo> appList) {
        AppList = appList;
    }


    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    String imei;

}
