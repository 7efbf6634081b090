/*
 * Handles two bridge actions that download the file named by a url parameter. The plain download
 * action derives a file name from the url and passes the work to the container's CacheManager, if
 * one is registered. The browser action instead sends a VIEW intent so another app opens the url.
 * Both paths return quietly on an empty url, and both print exceptions rather than rethrow them.
 */
package com.velvatra.android.h5container.plugin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.EventSubscriptions;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.H5Container;
import com.velvatra.android.h5container.util.StringUtils2;
import com.velvatra.android.h5container.web.RenbeTorContext;

import h5.bridge.CacheManager;

/**
 * 下载文件
 */

public class DownloadPlugin extends BasePlugin {
    public static final String ACTION_DOWNLOAD = "action_download";
    public static final String ACTION_DOWNLOAD_VIA_BROWSER = "download_via_browser";

    /**
     * Both action names are added here so that handleEvent is called for either of them.
     */
    @Override
    public void onPrepare(EventSubscriptions subscriptions) {
        AppMethodBeat.i(3808);
        subscriptions.add(ACTION_DOWNLOAD);
        subscriptions.add(ACTION_DOWNLOAD_VIA_BROWSER);
        AppMethodBeat.o(3808);
    }

    @Override
    public void handleEvent(RenbeTorContext bridgeContext, H5Event event) {
        AppMethodBeat.i(3810);
        if (ACTION_DOWNLOAD.equals(event.action) && event.params != null) {
            final String url = event.params.getString("url");
            if (TextUtils.isEmpty(url)) {
                AppMethodBeat.o(3810);
                return;
            }

            try {
                // Takes everything after the last slash as the name: a url ending in
                // /files/report.pdf gives report.pdf. With no slash, lastIndexOf returns -1, so
                // the whole url becomes the name.
                final String fileName = url.substring(url.lastIndexOf("/") + 1);
                // A url ending in a slash gives an empty name, so the current time in milliseconds
                // becomes the file name instead.
                String file = TextUtils.isEmpty(fileName) ? (System.currentTimeMillis() + "") : fileName;
                CacheManager cacheManager = H5Container.getCacheManager();
                // When no CacheManager is registered, the request is dropped without any notice.
                if (null != cacheManager) {
                    cacheManager.download(h5Context, url, file);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ACTION_DOWNLOAD_VIA_BROWSER.equals(event.action)) {
            String url = event.params.getString("url");
            downloadByBrowser(url);
        }
        AppMethodBeat.o(3810);
    }

    private void downloadByBrowser(String url) {
        AppMethodBeat.i(3812);
        if (StringUtils2.isEmpty(url)) {
            AppMethodBeat.o(3812);
            return;
        }

        try {

            // BROWSABLE limits the VIEW intent to activities that accept links opened from a
            // browser. If none can handle the url, startActivity throws, and the catch below only
            // prints the exception.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            h5Context.getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(3812);
    }
}
