/*
 * Callbacks for a contact backup: progress counts and a completion signal.
 */
package com.galdedex.essentialsplus.services.firebaseServices;

interface OnContactBackupListener {

    void onContactBackedUp();

    void onContactProgress(int totalContactCount, int backedUpContacts);
}
