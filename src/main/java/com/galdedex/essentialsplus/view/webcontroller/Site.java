/*
 * Holds one blocked-site entry in memory, mirroring a row of SiteDB's table: an address string and
 * an int flag that SiteDB treats as selected when it is 1.
 */
package com.galdedex.essentialsplus.view.webcontroller;

public class Site {


    String siteAddress;

    int checked;

    public Site(String siteAddress, int checked) {

        this.siteAddress = siteAddress;
        this.checked = checked;

    }


    public String getSiteAddress() {
        return siteAddress;
    }

    public void setSiteAddress(String siteAddress) {
        this.siteAddress = siteAddress;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
