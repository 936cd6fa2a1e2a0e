package com.galdedex.essentialsplus.presenter.managesubdevicesparentalControl;

public interface ManageSubdevicesChildPresenter {
    /**
     * Sends imei, email and verificationCode to the server as one request.
     */
    void childCodeSendToServer(String imei,String email, String verificationCode);
}
