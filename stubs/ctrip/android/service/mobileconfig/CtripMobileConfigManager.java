package ctrip.android.service.mobileconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the platform's remote (mobile) configuration service. The service's server is not
 * reached here: configurations are served from {@link #CONFIGS}, filled by whoever received them
 * (tests), and a category nobody filled answers null, as the real service does before its first
 * download.
 */
public class CtripMobileConfigManager {
    public static final Map<String, CtripMobileConfigModel> CONFIGS = new ConcurrentHashMap<>();

    public static CtripMobileConfigModel getMobileConfigModelByCategory(String category) {
        return category == null ? null : CONFIGS.get(category);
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
