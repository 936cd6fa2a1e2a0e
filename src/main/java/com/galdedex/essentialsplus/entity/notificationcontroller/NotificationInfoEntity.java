/*
 * Holds the data captured from one notification: its ids, title, text, ticker, small-icon
 * reference, post time, source package and large-icon bytes, plus a selection flag. It is a plain
 * Serializable bean with a no-argument constructor and a full constructor, and every field is read
 * and written through matching getters and setters.
 */
package com.galdedex.essentialsplus.entity.notificationcontroller;

import java.io.Serializable;

public class NotificationInfoEntity implements Serializable {

    /**
     * This int is separate from the String notiId, and the full constructor never sets it, so it
     * stays 0 until setId is called.
     */
    private int id;
    private String notiId;
    private String notiTitle;
    private String notiText;
    private String notiTicker;
    private String notiSmallIcon;
    /**
     * A bean built with the no-argument constructor starts with false here, and setSelected is the
     * only later way to change it.
     */
    private boolean isSelected;
    private long notiTime;
    private String notiPackage;
    /**
     * This field has package access rather than private access. The constructor and accessors
     * assign the array itself, so every holder shares one array and sees any change made to its
     * bytes.
     */
    byte[] notiLargIcon;

    public NotificationInfoEntity() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The first parameter, named id, is stored in notiId and not in the int id field.
     */
    public NotificationInfoEntity(String id, String notiTitle, String notiText, String notiTicker, String notiSmallIcon, boolean isSelected, long notiTime, String notiPackage, byte[] notiLargIcon) {
        this.notiId = id;
        this.notiTitle = notiTitle;
        this.notiText = notiText;
        this.notiTicker = notiTicker;
        this.notiSmallIcon = notiSmallIcon;
        this.isSelected = isSelected;
        this.notiTime = notiTime;
        this.notiPackage = notiPackage;
        this.notiLargIcon = notiLargIcon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getNotiId() {
        return notiId;
    }

    public void setNotiId(String notiId) {
        this.notiId = notiId;
    }

    public String getNotiTitle() {
        return notiTitle;
    }

    public void setNotiTitle(String notiTitle) {
        this.notiTitle = notiTitle;
    }

    public String getNotiText() {
        return notiText;
    }

    public void setNotiText(String notiText) {
        this.notiText = notiText;
    }

    public String getNotiTicker() {
        return notiTicker;
    }

    public void setNotiTicker(String notiTicker) {
        this.notiTicker = notiTicker;
    }

    public String getNotiSmallIcon() {
        return notiSmallIcon;
    }

    public void setNotiSmallIcon(String notiSmallIcon) {
        this.notiSmallIcon = notiSmallIcon;
    }

    public long getNotiTime() {
        return notiTime;
    }

    public void setNotiTime(long notiTime) {
        this.notiTime = notiTime;
    }

    public String getNotiPackage() {
        return notiPackage;
    }

    public void setNotiPackage(String notiPackage) {
        this.notiPackage = notiPackage;
    }

    public byte[] getNotiLargIcon() {
        return notiLargIcon;
    }

    public void setNotiLargIcon(byte[] notiLargIcon) {
        this.notiLargIcon = notiLargIcon;
    }
}
