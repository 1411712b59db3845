package com.ctrip.ct.permission;

/** One permission's rationale as the permission UI shows it: title, text and icon. */
public class PermissionRationaleModel {

    public final String title;
    public final String content;
    public final int icon;

    public PermissionRationaleModel(String title, String content, int icon) {
        this.title = title;
        this.content = content;
        this.icon = icon;
    }
}
