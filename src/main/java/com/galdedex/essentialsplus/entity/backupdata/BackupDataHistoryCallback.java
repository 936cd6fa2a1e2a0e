/*
 * Reports a backup-history outcome: a parsed result on success, or a message string on failure.
 */
package com.galdedex.essentialsplus.entity.backupdata;

public interface BackupDataHistoryCallback {
    void backupDataSuccess(BackupDataHistoryPOJO backupDataHistoryPOJO);

    void backupdataFailure(String toString);
}
