/* Stand-in for the Tencent COS SDK (not served here): uploads to the local object store stand-in. */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** PUTs the file to {cos.endpoint}/cos/{bucket}/{cosPath}, reporting progress per 8 KiB. */
public class COSXMLUploadTask {
    private final CosXmlSimpleService service;
    private final CosXmlRequest request;
    private final String srcPath;
    private CosXmlProgressListener progressListener;

    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String eTag;
    }

    COSXMLUploadTask(CosXmlSimpleService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        // Setting this listener is what starts the upload, on a new thread. In the COS SDK, upload
        // on TransferManager starts it and this setter only registers the listener, so here a
        // progress listener set afterwards can miss early chunks.
        new Thread(() -> run(listener), "cos-upload").start();
    }

    private void run(CosXmlResultListener listener) {
        COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
        try {
            SessionQCloudCredentials credentials = (SessionQCloudCredentials) service.credentialProvider.getCredentials();
            File file = new File(srcPath);
            long total = file.length();
            result.accessUrl = CosXmlServiceConfig.endpoint() + "/cos/" + request.bucket + "/" + request.cosPath;
            HttpURLConnection c = (HttpURLConnection) new URL(result.accessUrl).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(total);
            c.setRequestProperty("Authorization", "q-ak=" + credentials.getSecretId());
            c.setRequestProperty("x-cos-security-token", credentials.token);
            try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
                byte[] buf = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    if (progressListener != null) {
                        progressListener.onProgress(done, total);
                    }
                }
            }
            result.httpCode = c.getResponseCode();
            if (result.httpCode / 100 != 2) {
                listener.onFail(request, null, new CosXmlServiceException("HTTP " + result.httpCode));
                return;
            }
            result.eTag = c.getHeaderField("ETag");
        } catch (Exception e) {
            listener.onFail(request, new CosXmlClientException(-1, String.valueOf(e)), null);
            return;
        }
        listener.onSuccess(request, result);
    }
}
