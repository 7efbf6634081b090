/*
 * Policy deciding which crash categories are captured and whether each report is sent.
 */
package app.crashreport;

import android.app.Application;

public interface ReportStrategy {
    boolean isEnabled(int category);
    boolean shouldReport(int category, boolean isValid, Application app);
}
