package app.downloader;

import android.net.Uri;
import android.text.TextUtils;

import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.android.doricdownload.repository.ComponentDTO;
import com.velvatra.android.doricdownload.repository.ComponentRepository;
import com.velvatra.android.doricdownload.repository.ComponentRequest;
import com.velvatra.android.doricdownload.repository.VersionPath;
import com.velvatra.android.doricdownload.utils.CacheFileUtils;
import com.velvatra.environment.EnvironmentService;

import java.io.File;

import app.download.report.ReportManager;
import observer.BaseObserver;
import scheduler.TaskScheduler;

/**
 * One component fetch for DoricDownloader: asks the server for the component's latest version and,
 * when it differs from the local one, downloads the bundle into cache/name/version, drops the old
 * version and reports it. Game bundles (a DownloadCallback) go to the "Games" cache, the others to
 * the "Doric" cache.
 */
public class DownloadTask {
    private volatile app.download.task.DownloadTask fileTask;
    private volatile boolean cancelled;

    public void execute(final String key, final VersionPath versionPath, final Object callback) {
        ComponentRepository.fetchComponent(new ComponentRequest(key, versionPath.version))
                .subscribe(new BaseObserver<ComponentDTO>() {
                    @Override
                    public void onNext(ComponentDTO component) {
                        if (component != null && component.version != null
                                && !component.version.equals(versionPath.version)) {
                            if (TextUtils.isEmpty(component.componentKey)) {
                                component.componentKey = key;
                            }
                            update(true, component, versionPath, callback);
                        } else {
                            deliverLocal(versionPath, callback);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // without an answer the local copy is used where there is one
                        if (!TextUtils.isEmpty(versionPath.path)) {
                            deliverLocal(versionPath, callback);
                        } else {
                            fail(callback, e instanceof Exception ? (Exception) e : new Exception(e));
                        }
                    }
                });
    }

    public void update(final boolean report, final ComponentDTO component, final VersionPath localInfo,
                       final Object callback) {
        if (cancelled) {
            return;
        }
        String business = callback instanceof DoricDownloader.DownloadCallback ? "Games" : "Doric";
        String root = "Games".equals(business)
                ? CacheManager.getInstance().getCache(0, "Games").getPath()
                : CacheManager.getInstance().getCache(0, "Doric", EnvironmentService.getInstance().getCacheScope(), true).getPath();
        final String directory = root + File.separator + component.componentKey + File.separator + component.version;
        new File(directory).mkdirs();
        String fileName = Uri.parse(component.url).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            fileName = component.componentKey;
        }
        fileTask = new app.download.task.DownloadTask(component.url, directory, fileName,
                new app.download.callback.DownloadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        if (callback instanceof DoricDownloader.DownloadCallback) {
                            ((DoricDownloader.DownloadCallback) callback).onProgress(progress);
                        }
                    }

                    @Override
                    public void onSuccess(String path) {
                        if (!TextUtils.isEmpty(localInfo.path) && localInfo.isCacheData
                                && !new File(localInfo.path).getAbsolutePath().equals(new File(directory).getAbsolutePath())) {
                            CacheFileUtils.clearDirectory(localInfo.path);
                        }
                        if (report) {
                            new ReportManager().reportComponent(component.componentKey, component.version);
                        }
                        if (callback instanceof DoricDownloader.DownloadCallback) {
                            ((DoricDownloader.DownloadCallback) callback).onResult(path, true);
                        } else if (callback instanceof DoricDownloader.ResultCallback && localInfo.needCallback) {
                            ((DoricDownloader.ResultCallback) callback).onSuccess(CacheFileUtils.readCacheData(path));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        fail(callback, e);
                    }
                });
        TaskScheduler.getInstance().execute(fileTask);
    }

    public void cancel() {
        cancelled = true;
        if (fileTask != null) {
            fileTask.cancel();
        }
    }

    private void deliverLocal(VersionPath versionPath, Object callback) {
        if (callback instanceof DoricDownloader.DownloadCallback) {
            if (TextUtils.isEmpty(versionPath.path)) {
                fail(callback, new Exception("no component"));
                return;
            }
            // a game's version directory holds its one bundle file
            String path = versionPath.path;
            java.util.List<File> files = CacheFileUtils.listFiles(path);
            if (!files.isEmpty()) {
                path = files.get(0).getPath();
            }
            ((DoricDownloader.DownloadCallback) callback).onResult(path, false);
        } else if (callback instanceof DoricDownloader.ResultCallback && versionPath.needCallback) {
            String str = versionPath.isCacheData ? CacheFileUtils.readCacheData(versionPath.path)
                    : CacheFileUtils.readFileFromPath(EnvironmentService.getInstance().getContext(), versionPath.path);
            ((DoricDownloader.ResultCallback) callback).onSuccess(str);
        }
    }

    private static void fail(Object callback, Exception e) {
        if (callback instanceof DoricDownloader.DownloadCallback) {
            ((DoricDownloader.DownloadCallback) callback).onError(e);
        } else if (callback instanceof DoricDownloader.ResultCallback) {
            ((DoricDownloader.ResultCallback) callback).onError(e);
        }
    }
}
