package ctrip.android.service.mobileconfig;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import ctrip.foundation.FoundationContextHolder;

/**
 * Stand-in for the platform's remote (mobile) configuration service. The service's server is not
 * reached here: configurations are served from {@link #CONFIGS}, which holds the categories of the
 * config file that ships with the app (assets/mobile_config.json, read once the app's context is
 * there) and whatever else arrives; a category in neither answers null, as the real service does
 * before its first download.
 */
public class CtripMobileConfigManager {
    public static final Map<String, CtripMobileConfigModel> CONFIGS = new ConcurrentHashMap<>();
    private static boolean shippedRead;

    public static CtripMobileConfigModel getMobileConfigModelByCategory(String category) {
        readShipped();
        return category == null ? null : CONFIGS.get(category);
    }

    private static synchronized void readShipped() {
        Context context = FoundationContextHolder.getContext();
        if (shippedRead || context == null) {
            return;
        }
        shippedRead = true;
        try (InputStream in = context.getAssets().open("mobile_config.json")) {
            JSONObject file = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Iterator<String> it = file.keys(); it.hasNext(); ) {
                String category = it.next();
                CONFIGS.putIfAbsent(category, new CtripMobileConfigModel(category, file.getJSONObject(category).toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getMobileConfigModelByCategoryWhenReady(String category, AsyncCtripMobileConfigCallBack callBack) {
        getMobileConfigModelByCategoryWhenReady(category, callBack, false);
    }

    /** Answers at once with what is there: the stand-in has nothing more to wait for. */
    public static void getMobileConfigModelByCategoryWhenReady(String category, AsyncCtripMobileConfigCallBack callBack, boolean waitForUpdate) {
        if (callBack != null) {
            callBack.getCtripMobileConfigModel(getMobileConfigModelByCategory(category));
        }
    }

    public interface AsyncCtripMobileConfigCallBack {
        void getCtripMobileConfigModel(CtripMobileConfigModel model);
    }

    public static class CtripMobileConfigModel {
        public String configCategory;
        public String configContent;

        public CtripMobileConfigModel(String category, String configContent) {
            this.configCategory = category;
            this.configContent = configContent;
        }

        public JSONObject configJSON() {
            try {
                return configContent == null ? null : new JSONObject(configContent);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
