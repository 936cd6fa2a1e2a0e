package com.galdedex.essentialsplus.view;

/**
 * One row of the notes table of ReportsHelper. The timestamp is kept as read from the table.
 */
public class ReportsElement {

    private int id;
    private String note;
    private String timestamp;

    public ReportsElement() {
    }

    public ReportsElement(int id, String note, String timestamp) {
        this.id = id;
        this.note = note;
        this.timestamp = timestamp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
