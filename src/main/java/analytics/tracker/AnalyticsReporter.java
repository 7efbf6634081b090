package analytics.tracker;

import android.app.Application;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.analytic.uploader.AnalyticUploadFactory;
import com.velvatra.analytic.uploader.AnalyticUploadFactory.UploadControl;

import java.util.Map;

import analytics.model.AnalyticConfig;
import analytics.model.AnalyticEvent;

/**
 * Static entry points that all go through the TRACKER uploader. Every method is wrapped in
 * AppMethodBeat.i/o with a matching id, so any new early return must call o first.
 */
public class AnalyticsReporter {

    /**
     * 统计上报服务初始化
     *
     * @param application application
     * @param config      AnalyticConfig
     */
    public static void init(Application application, AnalyticConfig config) {
        AppMethodBeat.i(11674);

        // This must run before any track call, since every other method fetches the same uploader
        // and uses it as configured here.
        AnalyticUploadFactory.getInstance()
                .getUploader(UploadControl.TRACKER)
                .init(application, config);

        AppMethodBeat.o(11674);
    }

    /**
     * 上报事件，带标签和标签值
     *
     * @param action     action
     * @param label      label
     * @param properties properties
     */
    public static void trackEvent(String action, String label,
                                  Map<String, String> properties) {
        AppMethodBeat.i(11675);

        // The plain variant never limits upload to Wi-Fi.
        trackEventImmediate(action, label, properties, false);

        AppMethodBeat.o(11675);
    }

    /**
     * 上报事件，带标签和标签值
     *
     * @param action     action
     * @param label      label
     * @param properties properties
     * @param wifiOnly   wifiOnly
     */
    public static void trackEventImmediate(String action, String label,
                                           Map<String, String> properties, boolean wifiOnly) {
        AppMethodBeat.i(11676);

        // Empty action or label strings are dropped by the setters, and null property values are
        // skipped.
        AnalyticEvent event = AnalyticEvent.create().setAction(action).setLabel(label).putProperties(properties);

        AnalyticUploadFactory.getInstance()
                .getUploader(UploadControl.TRACKER)
                .uploadEvent(event, wifiOnly);

        AppMethodBeat.o(11676);
    }

    /**
     * 上报事件，带标签分类和标签，以及标签值
     *
     * @param category   category
     * @param action     action
     * @param label      label
     * @param properties properties
     */
    public static void trackCategoryEvent(String category, String action, String label,
                                          Map<String, String> properties) {
        AppMethodBeat.i(11677);

        // Same as trackEvent but with a category, and it goes through uploadCustomEvent instead of
        // uploadEvent.
        trackCategoryEventImmediate(category, action, label, properties, false);

        AppMethodBeat.o(11677);
    }

    /**
     * 上报事件，带标签分类和标签，以及标签值
     *
     * @param category   category
     * @param action     action
     * @param label      label
     * @param properties properties
     * @param wifiOnly   wifiOnly
     */
    public static void trackCategoryEventImmediate(String category, String action, String label,
                                                   Map<String, String> properties, boolean wifiOnly) {
        AppMethodBeat.i(11678);

        AnalyticEvent event = AnalyticEvent.create().setCategory(category).setAction(action).setLabel(label).putProperties(properties);

        AnalyticUploadFactory.getInstance()
                .getUploader(UploadControl.TRACKER)
                .uploadCustomEvent(event, wifiOnly);

        AppMethodBeat.o(11678);
    }

    /**
     * 上传属性
     *
     * @param properties properties
     * @param wifiOnly   wifiOnly
     */
    public static void trackProperties(Map<String, String> properties, boolean wifiOnly) {
        AppMethodBeat.i(11679);

        // The properties go straight to the uploader without the null-value filtering that
        // AnalyticEvent applies.
        AnalyticUploadFactory.getInstance()
                .getUploader(UploadControl.TRACKER)
                .uploadProperties(properties, wifiOnly);

        AppMethodBeat.o(11679);
    }

}
