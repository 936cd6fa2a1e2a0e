/*
 * Bundles one user-info object with a list of tracking history entries so both can be sent as a
 * single payload. The list is stored and returned by reference, not copied, and the no-argument
 * constructor leaves both fields null until the setters are called.
 */
package com.galdedex.essentialsplus.entity.trackingRecovery;

import java.util.ArrayList;

public class TrackingDataToSend
{
TrackingDataToSendUserInfo user_info;
    ArrayList<TrackingDataToSendHistory> tracking_list;


    public TrackingDataToSend()
    {

    }

    public TrackingDataToSendUserInfo getUser_info()
    {
        return user_info;
    }

    public void setUser_info(TrackingDataToSendUserInfo user_info)
    {
        this.user_info = user_info;
    }

    public ArrayList<TrackingDataToSendHistory> getTracking_list()
    {
        return tracking_list;
    }

    public void setTracking_list(ArrayList<TrackingDataToSendHistory> tracking_list)
    {
        this.tracking_list = tracking_list;
    }

    public TrackingDataToSend(TrackingDataToSendUserInfo user_info, ArrayList<TrackingDataToSendHistory> tracking_list)
    {
        this.user_info = user_info;
        this.tracking_list = tracking_list;
    }


}
