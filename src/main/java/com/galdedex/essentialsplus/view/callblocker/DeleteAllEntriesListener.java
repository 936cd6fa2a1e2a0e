/*
 * Callback contract whose single method receives a boolean deleteAll flag.
 */
package com.galdedex.essentialsplus.view.callblocker;

public interface DeleteAllEntriesListener {
    void deleteAll(boolean deleteAll);
}
