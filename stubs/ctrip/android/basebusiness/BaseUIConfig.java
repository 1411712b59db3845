package ctrip.android.basebusiness;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.business.sotp.CtripBussinessExchangeModel;

/** Stand-in for the base-business UI library's set-up: keeps the app's log and business bridges. */
public class BaseUIConfig {

    public interface BaseUILogConfig {
        void logPage(String pageId, Map<String, Object> data);

        void logTrace(String key, Map<String, Object> data);

        void logPage(String pageId, Map<String, Object> data, Map<String, String> option);

        void logTrace(String key, Object data, Map<String, String> option);

        int createPageviewIdentify();

        void logCode(String code);
    }

    public interface BaseUIBusinessConfig {
        Map<String, Integer> getConstantCode();

        void getTargetNow(CtripBussinessExchangeModel exchangeModel, Fragment fragment, FragmentActivity activity);

        void goNext(Class frameClass, CacheBean frameBean, CtripBussinessExchangeModel exchangeModel, Fragment fragment,
                    FragmentActivity activity);
    }

    private static BaseUILogConfig logConfig;
    private static BaseUIBusinessConfig businessConfig;

    public static void init(BaseUILogConfig log, BaseUIBusinessConfig business) {
        logConfig = log;
        businessConfig = business;
    }
}
