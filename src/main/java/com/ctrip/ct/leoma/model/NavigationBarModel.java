package com.ctrip.ct.leoma.model;

import java.io.Serializable;

/** The navigation bar a web page asks for. */
public class NavigationBarModel implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }
}
