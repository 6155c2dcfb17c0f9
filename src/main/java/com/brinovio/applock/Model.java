package com.brinovio.applock;

/**
 * Holds the package name of a row for its click handlers.
 */
public class Model {

    private String txt;

    public String setTxt(String txt) {
        this.txt = txt;
        return txt;
    }

    public String getTxt() {
        return txt;
    }
}
