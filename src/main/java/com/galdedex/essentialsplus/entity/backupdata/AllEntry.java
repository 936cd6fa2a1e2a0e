package com.galdedex.essentialsplus.entity.backupdata;

/**
 * One entry of the "all_entry" list of BackupDataHistoryPOJO. No value of it is read.
 */
public class AllEntry {
}
