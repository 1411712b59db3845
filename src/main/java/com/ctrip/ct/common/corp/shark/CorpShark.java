package com.ctrip.ct.common.corp.shark;

import android.content.Context;

import ctrip.foundation.FoundationContextHolder;

/**
 * The app's texts by Shark key ("key.a.b" is the string resource "key_a_b"); a key with no text
 * gives the key itself.
 */
public class CorpShark {

    public static String getString(String key) {
        Context context = FoundationContextHolder.getContext();
        int id = context == null ? 0 : context.getResources().getIdentifier(key.replace('.', '_'), "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }
}
