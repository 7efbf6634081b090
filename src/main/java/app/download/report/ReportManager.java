/*
 * Sends component status reports: both public methods build a ReportRequest through sendReport and
 * subscribe to what ComponentRepository.reportStatus returns. The outcome is only logged, so
 * callers get neither a result nor a failure.
 */
package app.download.report;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.doricdownload.repository.ComponentRepository;
import com.velvatra.android.doricdownload.repository.ReportRequest;

import app.util4.LogUtils;

import observer.BaseObserver;

public class ReportManager {
    /**
     * Sends the status with an empty report type; for example ("a", "1.0", "ok") produces a
     * request with compentKey "a", version "1.0", reportType "" and status "ok".
     */
    public void reportStatus(String compentKey, String version, String status) {
        AppMethodBeat.i(1678);
        sendReport(compentKey, version, "", status);
        AppMethodBeat.o(1678);
    }

    /**
     * Same as reportStatus, but the status is also empty, so only the key and version carry
     * values.
     */
    public void reportComponent(String compentKey, String version) {
        AppMethodBeat.i(1679);
        sendReport(compentKey, version, "", "");
        AppMethodBeat.o(1679);
    }

    private void sendReport(String compentKey, String version, String reportType, String status) {
        AppMethodBeat.i(1680);
        ReportRequest reportRequest = new ReportRequest();
        reportRequest.compentKey = compentKey;
        reportRequest.version = version;
        reportRequest.reportType = reportType;
        reportRequest.status = status;
        // Success and error each write one verbose line under the "DoricDownloader" tag, and
        // onComplete does nothing, so the report's outcome never reaches the caller.
        ComponentRepository.reportStatus(reportRequest).subscribe(new BaseObserver<Void>() {
            @Override // app.reactive.BaseObserver
            public void onNext(Void result) {
                AppMethodBeat.i(1675);
                onReportSuccess(result);
                AppMethodBeat.o(1675);
            }

            public void onReportSuccess(Void result) {
                AppMethodBeat.i(1672);
                LogUtils.verbose("DoricDownloader", "report success");
                AppMethodBeat.o(1672);
            }

            @Override // app.reactive.BaseObserver
            public void onError(Throwable th) {
                AppMethodBeat.i(1674);
                LogUtils.verbose("DoricDownloader", "report error");
                AppMethodBeat.o(1674);
            }

            @Override
            public void onComplete() {
            }
        });
        AppMethodBeat.o(1680);
    }
}
