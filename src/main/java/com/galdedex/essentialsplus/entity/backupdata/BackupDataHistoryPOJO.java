/*
 * Gson model whose only field maps the JSON key all_entry to a list of AllEntry items; the list
 * stays null when that key is absent.
 */
package com.galdedex.essentialsplus.entity.backupdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackupDataHistoryPOJO {

    @SerializedName("all_entry")
    @Expose
    private List<AllEntry> allEntry = null;

    public List<AllEntry> getAllEntry() {
        return allEntry;
    }

    public void setAllEntry(List<AllEntry> allEntry) {
        this.allEntry = allEntry;
    }

}
