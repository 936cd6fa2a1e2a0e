package com.galdedex.essentialsplus.entity.encryption;

import io.realm.RealmObject;

/**
 * An entry of the full encryption history.
 */
public class RealmHistoryEncryption extends RealmObject {

    private String action;
    private String fileID;
    private String filePath;
    private boolean success;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
