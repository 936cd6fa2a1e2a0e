package com.galdedex.essentialsplus.presenter.managesubdevicesparentalControl;

public interface ManageSubdevicesChildPresenter {
    /**
     * Sends s, s1 and s2 to the server as one request.
     */
    void childCodeSendToServer(String s,String s1, String s2);
}
