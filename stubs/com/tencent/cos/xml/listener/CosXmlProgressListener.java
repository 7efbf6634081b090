/* Stand-in for the Tencent COS SDK (not served here): uploads to the local object store stand-in. */
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
