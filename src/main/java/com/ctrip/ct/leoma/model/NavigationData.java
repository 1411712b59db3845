package com.ctrip.ct.leoma.model;

import java.io.Serializable;

/** A navigation a web page asked for, kept while the user signs in. */
public class NavigationData implements Serializable {
}
