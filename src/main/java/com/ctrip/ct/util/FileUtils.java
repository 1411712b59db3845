package com.ctrip.ct.util;

import android.os.Environment;

/** Where the app keeps its files. */
public class FileUtils {

    public static String FOLDER = Environment.getExternalStorageDirectory().getPath() + "/CorpTravel";
}
