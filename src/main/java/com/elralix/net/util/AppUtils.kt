/*
 * Reads facts about the installed app: the version name and code from the package manager of
 * NetModule's application, and an MD5 hex fingerprint of the app's signing certificate. Each
 * method catches its own exceptions and returns a fallback instead of throwing.
 */
package com.elralix.net.util

import android.app.Application
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import com.elralix.net.NetModule
import java.security.MessageDigest
import java.util.Locale

class AppUtils {

    companion object {

        @JvmStatic
        fun getVersionName(): String? {
            // Any exception, such as the package lookup failing, gives an empty string rather than
            // null.
            return try {
                val packageInfo = NetModule.getApplication().packageManager.getPackageInfo(NetModule.getApplication().packageName, 0)
                packageInfo.versionName
            } catch (e: Exception) {
                ""
            }
        }

        @JvmStatic
        fun getVersionCode(): Int? {
            // On any exception the result is 0, not null.
            return try {
                val packageInfo = NetModule.getApplication().packageManager.getPackageInfo(NetModule.getApplication().packageName, 0)
                packageInfo.versionCode
            } catch (e: Exception) {
                0
            }

        }

        /**
         *  本地签名信息加密算法为"MD5"
         */
        @JvmStatic
        fun getAppSignature(application: Application): String? {
            return try {
                var signatureBytes: Array<Signature>? = null
                // From API 28 the signing data comes from signingInfo, while older versions read
                // the signatures field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val packageInfo = application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_SIGNING_CERTIFICATES)

                    packageInfo?.signingInfo?.let {
                        // With several signers the current signer set is used; otherwise the
                        // certificate history of the single signer is used.
                        signatureBytes = if (it.hasMultipleSigners()) {
                            it.apkContentsSigners
                        } else {
                            it.signingCertificateHistory
                        }
                    }
                } else {
                    val packageInfo = application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_SIGNATURES)
                    signatureBytes = packageInfo?.signatures

                }
                // Finding no certificates returns null before any hashing starts.
                if (signatureBytes == null || signatureBytes?.size == 0) {
                    return null
                }
                val signatureStrBuilder = StringBuilder()
                val md: MessageDigest = MessageDigest.getInstance("MD5")
                md.reset()
                // Only the first certificate of the chosen array is hashed.
                md.update(signatureBytes?.get(0)?.toByteArray())
                val digestByte: ByteArray = md.digest()
                for (byte in digestByte) {
                    // Masking with 0xFF turns the signed byte into 0..255, and one-digit results
                    // get a leading zero, so byte -1 gives "ff" and byte 10 gives "0a", always two
                    // characters per byte.
                    val hexString = Integer.toHexString(0xFF and byte.toInt())
                    if (hexString.length == 1) {
                        signatureStrBuilder.append("0").append(Integer.toHexString(0xFF and byte.toInt()))
                    } else {
                        signatureStrBuilder.append(Integer.toHexString(0xFF and byte.toInt()))
                    }

                }
                return signatureStrBuilder.toString().toLowerCase(Locale.CHINA)
            } catch (e: Throwable) {
                // Any failure, including the MD5 algorithm being unavailable, is printed and
                // yields null.
                e.printStackTrace()
                null
            }

        }

    }

}
