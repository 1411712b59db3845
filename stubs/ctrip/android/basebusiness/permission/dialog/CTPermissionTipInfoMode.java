package ctrip.android.basebusiness.permission.dialog;

/** Stand-in for the base-business library's permission tip: title, text and icon of one permission type. */
public class CTPermissionTipInfoMode {

    public enum PermissionTypeEnum {
        STORAGE, RECORD_AUDIO, CALENDAR, CAMERA, LOCATION, DEVICE_INFO
    }

    private final PermissionTypeEnum type;
    private String title;
    private String content;
    private int iconRes;

    public CTPermissionTipInfoMode(PermissionTypeEnum type) {
        this.type = type;
    }

    public PermissionTypeEnum getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getIconRes() {
        return iconRes;
    }
}
