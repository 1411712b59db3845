package com.ctrip.ct.config;

import ctrip.android.imbridge.model.selfmenu.MenuDescModel;

/** The app's IM settings: the self-help action menu offered in corporate chats. */
public class IMConfigManager {
    private static final MenuDescModel corpActionMenuModel = new MenuDescModel();

    public static MenuDescModel getCorpActionMenuModel() {
        return corpActionMenuModel;
    }
}
