/*
 * Singleton that runs component downloads and version checks on a background scheduler. download
 * looks up a local version path and, if a local copy exists and isSync is set, sends that content
 * to the callback on the main executor; it then always starts a new DownloadTask.
 * downloadWithProgress stores its task in currentTask so that cancelAll can stop it. checkUpdates
 * sends all keys with their local versions in one batch request, and starts an update task for
 * each returned component whose version differs. Every method body is wrapped in AppMethodBeat.i/o
 * calls with matching ids, and each early return closes its trace first.
 */
package app.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.doricdownload.repository.BatchComponentRequest;
import com.velvatra.android.doricdownload.repository.ComponentDTO;
import com.velvatra.android.doricdownload.repository.ComponentRepository;
import com.velvatra.android.doricdownload.repository.ComponentRequest;
import com.velvatra.android.doricdownload.repository.VersionPath;
import com.velvatra.android.doricdownload.utils.ComponentCacheManager;
import com.velvatra.android.doricdownload.utils.CacheFileUtils;
import com.velvatra.environment.EnvironmentService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.download.util.DownloadUtils;
import app.util4.LogUtils;
import observer.BaseObserver;
import scheduler.TaskScheduler;

public class DoricDownloader {

  public static final String TAG = "DoricDownloader";
  /**
   * volatile makes the double-checked locking in getInstance safe, so no thread can see a partly
   * constructed instance.
   */
  private static volatile DoricDownloader instance;

  /**
   * Only downloadWithProgress assigns this, so tasks started by download or by an update check can
   * never be reached by cancelAll.
   */
  private DownloadTask currentTask;

  /**
   * The context is passed to the constructor but never stored, so only the first caller's argument
   * matters, and even that has no effect.
   */
  public static DoricDownloader getInstance(Context context) {
    AppMethodBeat.i(42);
    if (instance == null) {
      synchronized (DoricDownloader.class) {
        try {
          if (instance == null) {
            instance = new DoricDownloader(context);
          }
        } catch (Throwable e) {
          // close the trace before rethrowing
          AppMethodBeat.o(42);
          throw e;
        }
      }
    }

    AppMethodBeat.o(42);
    return instance;
  }

  private DoricDownloader(Context context) {
  }

  /**
   * Does nothing before the first downloadWithProgress call; after that, it cancels only the most
   * recently started progress task.
   */
  public void cancelAll() {

    AppMethodBeat.i(47);
    if (currentTask != null  ) {
      currentTask.cancel();
    }
    AppMethodBeat.o(47);
  }

  /**
   * All work runs on TaskScheduler, so this returns at once and the callback fires later.
   */
  public void download(final String key, final boolean isSync, final ResultCallback callback) {

    AppMethodBeat.i(49);
    TaskScheduler.getInstance().execute(new Runnable() {

      @Override
      public void run() {

        AppMethodBeat.i(8);
        VersionPath versionPath = ComponentCacheManager.findDoricVersionPath(key);

        // A non-empty path means a local copy was found; isCacheData chooses between reading
        // cached data and reading a file through the application context.
        if (!TextUtils.isEmpty(versionPath.path)) {
          String str = versionPath.isCacheData ? CacheFileUtils.readCacheData(versionPath.path)
              : CacheFileUtils.readFileFromPath(EnvironmentService.getInstance().getContext(), versionPath.path);


          if (isSync) {
            // Clears the flag on the same VersionPath that is handed to the DownloadTask below,
            // after the local content has been queued for the callback.
            versionPath.needCallback = false;
            final String finalStr = str;
            DownloadUtils.mainExecutor.execute(() -> handleCallback(callback, finalStr));
          }

        }

        // Runs whether or not local content was delivered, so a sync call can reach the callback
        // twice: once with local data and once from the task.
        new DownloadTask().execute(key, versionPath, callback);
        AppMethodBeat.o(8);

      }

      // A null callback is ignored, so callers may pass null just to refresh the content.
      private static void handleCallback(ResultCallback callback, String str) {

        AppMethodBeat.i(9);
        if (callback != null) {
          callback.onSuccess(str);
        }
        AppMethodBeat.o(9);
      }
    });
    AppMethodBeat.o(49);
  }

  public void downloadWithProgress(final String key, final DownloadCallback callback) {

    AppMethodBeat.i(50);
    TaskScheduler.getInstance().execute(new Runnable() {

      @Override
      public void run() {

        AppMethodBeat.i(15);
        // Looks up the path with findGamesVersionPath rather than the Doric lookup used by
        // download and the update check, and always requests a callback.
        VersionPath versionPath = ComponentCacheManager.findGamesVersionPath(key);
        versionPath.needCallback = true;
        // Replaces any earlier progress task, which can then no longer be cancelled through
        // cancelAll.
        currentTask = new DownloadTask();
        currentTask.execute(key, versionPath, callback);

        AppMethodBeat.o(15);
      }

    });
    AppMethodBeat.o(50);
  }

  public void checkUpdates(final List<String> list) {

    AppMethodBeat.i(51);
    // A null or empty list returns before anything is posted, so no network request is made.
    if (list == null || list.size() == 0) {

      AppMethodBeat.o(51);
      return;
    }

    TaskScheduler.getInstance().post(() -> requestVersions(list));
    AppMethodBeat.o(51);
  }

  /**
   * Null or blank names are skipped. If a name appears twice, it is requested twice but mapInfo
   * keeps only the last lookup. For example, ["a", " ", "a"] yields two requests and one map
   * entry.
   */
  private void requestVersions(List list) {

    AppMethodBeat.i(60);
    final List<ComponentRequest> requests = new CopyOnWriteArrayList<>();

    final Map<String, VersionPath> mapInfo = new HashMap<>();
    Iterator<String> iterator = list.iterator();

    while (iterator.hasNext()) {
      String name = iterator.next();
      if (name != null && !name.trim().isEmpty()) {

       VersionPath info = ComponentCacheManager.findDoricVersionPath(name);
        requests.add(new ComponentRequest(name, info.version));
        mapInfo.put(name, info);
      }
    }

    BatchComponentRequest request = new BatchComponentRequest();
    request.componentRequests = requests;
    ComponentRepository.fetchComponents(request)
        .subscribe(new BaseObserver() {
          @Override
          public void onNext(Object data) {

            AppMethodBeat.i(19);
            handleComponents((List<ComponentDTO>) data);
            AppMethodBeat.o(19);

          }

          public void handleComponents(List<ComponentDTO> list) {

            AppMethodBeat.i(16);
            if (list != null && list.size() != 0) {
              Iterator<ComponentDTO> iterator = list.iterator();

              while (iterator.hasNext()) {
                ComponentDTO component = iterator.next();
               // Each returned component is matched to its local path by componentKey, which must
               // be one of the names sent in the request.
               VersionPath localInfo = mapInfo.get(component.componentKey);
                String localVersion = localInfo.version;

                // Any difference counts, not only a newer version. For example, remote "1.1"
                // against local "1.0" triggers an update, equal strings are skipped, and a null
                // remote version is always skipped.
                if (component.version != null &&  !component.version.equals(localVersion)) {

                  DownloadTask task = new DownloadTask();
                  // Update tasks run with no callback, so the caller of checkUpdates is never told
                  // the result.
                  task.update(true, component, localInfo, null);

                }
              }

              AppMethodBeat.o(16);
              return;
            }
            AppMethodBeat.o(16);
          }

          @Override
          public void onError(Throwable e) {

            AppMethodBeat.i(17);
            // Request failures are logged with an empty message, and the throwable itself is
            // discarded.
            LogUtils.debugDefault("");
            AppMethodBeat.o(17);
          }

          @Override
          public void onComplete() {

            AppMethodBeat.i(18);
            LogUtils.debugDefault("");
            AppMethodBeat.o(18);
          }

        });

    AppMethodBeat.o(60);
  }


  public interface DownloadCallback {

    void onResult(String path, boolean isSuccess);

    void onError(Exception e);

    /**
     * The empty default lets implementers that don't need progress leave this out.
     */
    default void onProgress(int progress) {
    }

  }

  public interface ResultCallback {

    void onSuccess(String str);

    void onError(Exception e);
  }

}
