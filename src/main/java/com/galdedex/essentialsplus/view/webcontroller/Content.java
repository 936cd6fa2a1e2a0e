package com.galdedex.essentialsplus.view.webcontroller;

/**
 * One blocked content keyword: its text and a checked flag that is 1 when selected and 0 otherwise.
 */
public class Content {


    String content;

    int checked;

    public Content(String content, int checked) {

        this.content = content;
        this.checked = checked;

    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getChecked() {
        return checked;
    }
}
