/*
 * Keeps one shared uploader that sends a single prepared file to Qiniu storage. Callers set a tag,
 * then call one prepare method to store the file and build its key, then call one upload method
 * with the string passed as the token argument of UploadManager.put. Results go one of two ways:
 * upload and uploadCancellable post an UploadResult2 to the default EventBus, and the other upload
 * methods hand it to a CompleteCallback. File, key, tag, progress callback and cancel flag are all
 * fields of the one singleton, so each call works on whatever the latest setTag, prepare or cancel
 * left there.
 */
package com.velvatra.android.h5container.plugin.audio;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import app.log.Logger;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

public class QiniuUploader {
    /**
     * Only the three extension constants are used in this class, and the prepare methods append
     * them to the key.
     */
    public static final String UPLOAD_PREFIX = "upload/";
    public static final String AUDIO_DIR = "audio/";
    public static final String VIDEO_DIR = "video/";
    public static final String MP4_EXT = ".mp4";
    public static final String M4A_EXT = ".m4a";
    public static final String JPG_EXT = ".jpg";
    /**
     * Created on first use by getInstance; volatile so the double-checked lock there never hands
     * out a half-built object.
     */
    private static volatile QiniuUploader instance;
    private File file;
    private UploadManager uploadManager;
    private String tag;
    private ProgressCallback progressCallback;
    /**
     * Both cancellation signals return this flag. Each upload start resets it to false, so a
     * cancel issued before an upload starts has no effect on that upload.
     */
    private volatile boolean cancelled;
    private String key;

    public interface CompleteCallback {
        void complete(UploadResult2 uploadResult2);
    }

    public interface ProgressCallback {
        void onProgress(String str, double d);
    }

    /**
     * Completion path for upload and uploadCancellable: logs the response JSON and posts an
     * UploadResult2 carrying the current tag to the default EventBus.
     */
    private UpCompletionHandler completionHandler;
    private UploadOptions cancelOptions;
    private UploadOptions progressOptions;

    public QiniuUploader() {
        AppMethodBeat.i(4875);
        this.cancelled = false;
        this.completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String str, ResponseInfo responseInfo, JSONObject jSONObject) {
                AppMethodBeat.i(4811);
                Logger.log("QiniuUploadManager", new Gson().toJson(jSONObject));
                org.greenrobot.eventbus.EventBus.getDefault().post(new UploadResult2(QiniuUploader.this.tag, str, responseInfo, jSONObject));
                AppMethodBeat.o(4811);
            }
        };
        // Has a cancellation signal but no progress handler, so uploads started through
        // uploadCancellable report no progress.
        this.cancelOptions = new UploadOptions(null, null, false, null, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                AppMethodBeat.i(4826);
                boolean z = QiniuUploader.this.cancelled;
                AppMethodBeat.o(4826);
                return z;
            }
        });
        // Used by every upload method except uploadCancellable. Each progress tick goes to the
        // stored ProgressCallback, if any, and is also posted to EventBus as an UploadResult2 with
        // the current tag.
        this.progressOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String str, double d) {
                AppMethodBeat.i(4837);
                if (QiniuUploader.this.progressCallback != null) {
                    QiniuUploader.this.progressCallback.onProgress(str, d);
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new UploadResult2(QiniuUploader.this.tag, str, d));
                AppMethodBeat.o(4837);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                AppMethodBeat.i(4840);
                boolean z = QiniuUploader.this.cancelled;
                AppMethodBeat.o(4840);
                return z;
            }
        });
        this.uploadManager = new UploadManager();
        AppMethodBeat.o(4875);
    }

    public static QiniuUploader getInstance() {
        AppMethodBeat.i(4874);
        // The unlocked check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (QiniuUploader.class) {
                try {
                    if (instance == null) {
                        instance = new QiniuUploader();
                    }
                } catch (Throwable th) {
                    AppMethodBeat.o(4874);
                    throw th;
                }
            }
        }
        QiniuUploader qiniuUploader = instance;
        AppMethodBeat.o(4874);
        return qiniuUploader;
    }

    /**
     * Needs a prior prepare call; without one, doUpload returns and no event is posted.
     */
    public void upload(String str) {
        AppMethodBeat.i(4876);
        doUpload(str, this.progressOptions);
        AppMethodBeat.o(4876);
    }

    public void uploadWithCallback(String str, final CompleteCallback completeCallback) {
        AppMethodBeat.i(4877);
        doUploadWithHandler(str, new UpCompletionHandler() {
            @Override
            public void complete(String str2, ResponseInfo responseInfo, JSONObject jSONObject) {
                AppMethodBeat.i(4713);
                completeCallback.complete(new UploadResult2(QiniuUploader.this.tag, str2, responseInfo, jSONObject));
                AppMethodBeat.o(4713);
            }
        }, this.progressOptions);
        AppMethodBeat.o(4877);
    }

    public void uploadWithProgress(String str, final CompleteCallback completeCallback, ProgressCallback progressCallback) {
        AppMethodBeat.i(4878);
        // Stored on the shared instance and never cleared, so this callback also gets progress
        // from later uploads made through upload, uploadWithCallback or uploadWithPrefix.
        this.progressCallback = progressCallback;
        doUploadWithHandler(str, new UpCompletionHandler() {
            @Override
            public void complete(String str2, ResponseInfo responseInfo, JSONObject jSONObject) {
                AppMethodBeat.i(4735);
                completeCallback.complete(new UploadResult2(QiniuUploader.this.tag, str2, responseInfo, jSONObject));
                AppMethodBeat.o(4735);
            }
        }, this.progressOptions);
        AppMethodBeat.o(4878);
    }

    public void uploadWithPrefix(String str, final String str2, final CompleteCallback completeCallback) {
        AppMethodBeat.i(4879);
        doUploadWithHandler(str, new UpCompletionHandler() {
            @Override
            public void complete(String str3, ResponseInfo responseInfo, JSONObject jSONObject) {
                AppMethodBeat.i(4741);
                UploadResult2 uploadResult2 = new UploadResult2(QiniuUploader.this.tag, str3, responseInfo, jSONObject);
                // Builds the URL from the key the completion reports. Example: prefix "base/" and
                // key "audio/x.m4a" give url "base/audio/x.m4a".
                uploadResult2.url = str2 + str3;
                completeCallback.complete(uploadResult2);
                AppMethodBeat.o(4741);
            }
        }, this.progressOptions);
        AppMethodBeat.o(4879);
    }

    public void uploadCancellable(String str) {
        AppMethodBeat.i(4880);
        doUpload(str, this.cancelOptions);
        AppMethodBeat.o(4880);
    }

    /**
     * Returns with no upload and no event when no file has been prepared.
     */
    public void doUpload(String str, UploadOptions uploadOptions) {
        AppMethodBeat.i(4881);
        if (this.file == null) {
            AppMethodBeat.o(4881);
            return;
        }
        // Reset before put, otherwise a cancel from an earlier upload would stop this one at once.
        this.cancelled = false;
        this.uploadManager.put(this.file, this.key, str, this.completionHandler, uploadOptions);
        AppMethodBeat.o(4881);
    }

    public void doUploadWithHandler(String str, UpCompletionHandler upCompletionHandler, UploadOptions uploadOptions) {
        AppMethodBeat.i(4882);
        if (this.file == null) {
            AppMethodBeat.o(4882);
            return;
        }
        this.cancelled = false;
        this.uploadManager.put(this.file, this.key, str, upCompletionHandler, uploadOptions);
        AppMethodBeat.o(4882);
    }

    public QiniuUploader setTag(String str) {
        this.tag = str;
        return this;
    }

    /**
     * The key is the prefix, then a 36-character random UUID, then the extension. Example: prefix
     * "upload/audio/" with M4A_EXT gives "upload/audio/<uuid>.m4a". A random UUID gives a fresh
     * key on each prepare.
     */
    private QiniuUploader prepareFile(File file, String str, String str2) {
        AppMethodBeat.i(4883);
        this.file = file;
        this.key = str + generateUuid() + str2;
        AppMethodBeat.o(4883);
        return this;
    }

    public QiniuUploader prepareImage(File file, String str) {
        AppMethodBeat.i(4884);
        QiniuUploader prepareFile = prepareFile(file, str, JPG_EXT);
        AppMethodBeat.o(4884);
        return prepareFile;
    }

    public QiniuUploader prepareAudio(File file, String str) {
        AppMethodBeat.i(4885);
        QiniuUploader prepareFile = prepareFile(file, str, M4A_EXT);
        AppMethodBeat.o(4885);
        return prepareFile;
    }

    public QiniuUploader prepareVideo(File file, String str) {
        AppMethodBeat.i(4886);
        QiniuUploader prepareFile = prepareFile(file, str, MP4_EXT);
        AppMethodBeat.o(4886);
        return prepareFile;
    }

    private String generateUuid() {
        AppMethodBeat.i(4887);
        String uuid = UUID.randomUUID().toString();
        AppMethodBeat.o(4887);
        return uuid;
    }

    /**
     * Only sets the flag that both cancellation signals report; the upload in flight checks it
     * through UploadManager.
     */
    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Returns the key from the last prepare call, or null before any.
     */
    public String getKey() {
        return this.key;
    }
}
