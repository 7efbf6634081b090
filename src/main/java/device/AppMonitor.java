/*
 * Lazily created single monitor. Its product id is the environment's app id read as an int, and
 * its union id is the account token at creation time.
 */
package device;

import android.text.TextUtils;

import com.velvatra.accountservice.AccountService;
import com.velvatra.environment.EnvironmentService;

public class AppMonitor extends BaseMonitor {

    private static AppMonitor instance;

    public static AppMonitor getInstance() {
        if (instance == null) {
            synchronized (AppMonitor.class) {
                if (instance == null) {
                    instance = new AppMonitor();
                }
            }
        }

        return instance;
    }

    private AppMonitor() {
        super(parseProductId(EnvironmentService.getInstance().getAppId()), AccountService.getInstance().getToken());
    }

    /**
     * Null, empty or non-numeric input gives 0, for example "12" gives 12 and "12a" gives 0.
     */
    private static int parseProductId(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        } else {
            try {
                int parsed = Integer.valueOf(value).intValue();
                return parsed;
            } catch (Exception e) {
                return 0;
            }
        }
    }
}
