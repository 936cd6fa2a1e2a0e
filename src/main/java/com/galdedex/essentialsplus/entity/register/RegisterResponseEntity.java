/*
 * Gson target for a registration reply, where the JSON keys date, days and msg fill _date, _days
 * and _message, all as strings. @Expose only takes effect when Gson is built with
 * excludeFieldsWithoutExposeAnnotation, and a key absent from the JSON leaves its field null.
 */
package com.galdedex.essentialsplus.entity.register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterResponseEntity {

    @Expose
    @SerializedName("date")
    private String _date;
    @Expose
    @SerializedName("days")
    private String _days;
    @Expose
    @SerializedName("msg")
    private String _message;

    public String get_date() {
        return _date;
    }

    public void set_date(String _date) {
        this._date = _date;
    }

    public String get_days() {
        return _days;
    }

    public void set_days(String _days) {
        this._days = _days;
    }

    public String get_message() {
        return _message;
    }

    public void set_message(String _message) {
        this._message = _message;
    }
}
