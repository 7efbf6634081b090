/*
 * Fixed endpoint addresses for the broker service. Each getter returns the full URL for one
 * endpoint as a literal. When useDoubleSlash is true, it returns the form with a doubled slash
 * between the service base and the path instead.
 */
package device;

public class MonitorUrls {
    private static final String BROKER_BASE_URL = "https://broker.example/broker-service";
    private static final String BROKER_BASE_URL_SLASH = "https://broker.example/broker-service/";
    private static final String CONFIG_PATH = "/api/config?";
    private static final String CRASH_LOG_PATH = "/crashlog";
    private static final String COMMAND_BATCH_PATH = "/commandbatch?";
    private static final String SPEED_PATH = "/api/speed?";
    private static final String HIJACK_PATH = "/api/hijack?";
    private static final String METRIC_PATH = "/api/metric";
    private static final String CONFIG_URL = "https://broker.example/broker-service/api/config?";
    private static final String CRASH_LOG_URL = "https://broker.example/broker-service/crashlog";
    /**
     * Ends in '?' because postReport appends its query parameters directly after the address.
     */
    private static final String COMMAND_BATCH_URL = "https://broker.example/broker-service/commandbatch?";
    private static final String SPEED_URL = "https://broker.example/broker-service/api/speed?";
    private static final String HIJACK_URL = "https://broker.example/broker-service/api/hijack?";
    private static final String METRIC_URL = "https://broker.example/broker-service/api/metric";
    private static final String CONFIG_URL_DOUBLE_SLASH = "https://broker.example/broker-service//api/config?";
    private static final String CRASH_LOG_URL_DOUBLE_SLASH = "https://broker.example/broker-service//crashlog";
    private static final String COMMAND_BATCH_URL_DOUBLE_SLASH = "https://broker.example/broker-service//commandbatch?";
    private static final String SPEED_URL_DOUBLE_SLASH = "https://broker.example/broker-service//api/speed?";
    private static final String HIJACK_URL_DOUBLE_SLASH = "https://broker.example/broker-service//api/hijack?";
    private static final String METRIC_URL_DOUBLE_SLASH = "https://broker.example/broker-service//api/metric";
    public static final int DEFAULT_MODE = 0;
    public static final int DEFAULT_SIZE = 8;
    /**
     * Starts false, so every getter returns the single-slash form until it is set.
     */
    private static boolean useDoubleSlash = false;

    public MonitorUrls() {
    }

    /**
     * Behaves like the other getters despite the deprecation mark. It ends in '?' so query
     * parameters can follow.
     */
    @Deprecated
    static String getConfigUrl() {
        return useDoubleSlash ? "https://broker.example/broker-service//api/config?" : "https://broker.example/broker-service/api/config?";
    }

    /**
     * Unlike the config, command batch, speed and hijack addresses, this one has no trailing '?',
     * so a caller cannot append parameters directly.
     */
    static String getCrashLogUrl() {
        return useDoubleSlash ? "https://broker.example/broker-service//crashlog" : "https://broker.example/broker-service/crashlog";
    }

    /**
     * Used by BaseMonitor.postReport whenever no serverUrl is set.
     */
    static String getCommandBatchUrl() {
        return useDoubleSlash ? "https://broker.example/broker-service//commandbatch?" : "https://broker.example/broker-service/commandbatch?";
    }

    static String getSpeedUrl() {
        return useDoubleSlash ? "https://broker.example/broker-service//api/speed?" : "https://broker.example/broker-service/api/speed?";
    }

    static String getHijackUrl() {
        return useDoubleSlash ? "https://broker.example/broker-service//api/hijack?" : "https://broker.example/broker-service/api/hijack?";
    }

    /**
     * Like the crash log address, this ends without '?'.
     */
    static String getMetricUrl() {
        return useDoubleSlash ? "https://broker.example/broker-service//api/metric" : "https://broker.example/broker-service/api/metric";
    }
}
