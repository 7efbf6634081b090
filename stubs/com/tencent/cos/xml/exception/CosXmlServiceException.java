/* Stand-in for the Tencent COS SDK (not served here): uploads to the local object store stand-in. */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
