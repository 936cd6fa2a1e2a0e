/*
 * Holds one title string, set only through the constructor and read through getTitle.
 */
package com.galdedex.essentialsplus.view.opensource;

public class OpenSourceFunctions {

    private String title;

    public OpenSourceFunctions() {
    }

    public OpenSourceFunctions(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

}
