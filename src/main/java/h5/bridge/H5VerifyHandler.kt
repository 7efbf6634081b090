/*
 * Receives verification, OCR and video-upload results together with the page context they belong
 * to.
 */
package h5.bridge

import com.elralix.verification.VerifyResult
import com.elralix.verification.ocr.OcrResult
import com.elralix.verification.video.UploadResult
import com.velvatra.android.h5container.web.RenbeTorContext

interface H5VerifyHandler {
    fun onVerifyResult(context: RenbeTorContext, result: VerifyResult)

    fun onOcrResult(context: RenbeTorContext, result: OcrResult)

    fun onUploadResult(context: RenbeTorContext, result: UploadResult)
}
