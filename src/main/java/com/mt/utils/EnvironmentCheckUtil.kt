/*
 * Runs environment diagnostics. A files directory path that is too long is reported through
 * DemeterFacade, and the device's supported ABIs are logged through CalmelorMonitor. Each check
 * reads a flag from CommonConfigStore that defaults to true and stores false once it has reported,
 * so later calls skip that check. Throwables inside either check's try block are caught and
 * dropped.
 */
package com.mt.utils

import android.content.Context
import android.os.Build
import com.bx.calmelor.CalmelorMonitor
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import app.diagnostic.DemeterFacade
import app.log.Logger
import app.storage.impl.CommonConfigStore

object EnvironmentCheckUtil {
    private const val PATH_CHECK_KEY = "needPathCheck"
    private const val ABI_CHECK_KEY = "needABICheck"

    fun checkFilePath(context: Context?) {
        AppMethodBeat.i(4842)
        if (context == null) {
            AppMethodBeat.o(4842)
            return
        }
        try {
            val needCheck = CommonConfigStore.getInstance().getOrDefault(PATH_CHECK_KEY,
                true
            )
            // Once a long path has been reported, the check stays off, and the early return still
            // closes the trace.
            if (!needCheck) return AppMethodBeat.o(4842)
            val filesDir = context.filesDir ?: return AppMethodBeat.o(4842)
            val filePath: String = filesDir.absolutePath
            // Paths longer than 60 characters are reported. The flag is stored as false before the
            // report starts, so a report that throws is not retried.
            if (filePath.length > 60) {
                CommonConfigStore.getInstance().put(PATH_CHECK_KEY, false)
                DemeterFacade.start(
                    DemeterFacade.createBuilder("file目录路径有问题").withBizId("container")
                        .withSubBizId("file_path").withContent("当前路径:{$filePath}"), true
                )
            }
            // Every path that reaches this point is logged, whether or not it was reported.
            Logger.log("FilePathCheckUtil", "filePath:{$filePath}")
        } catch (t: Throwable) {

        }
        AppMethodBeat.o(4842)
    }

    @JvmStatic
    fun getFilesDirPath(): String? {
        AppMethodBeat.i(4843)
        // Null when the environment has no context or the context has no files directory.
        val path = EnvironmentService.getInstance().getContext()?.filesDir?.absolutePath
        AppMethodBeat.o(4843)
        return path
    }

    @JvmStatic
    fun reportAbiInfo(context: Context?) {
        AppMethodBeat.i(4844)
        // SUPPORTED_ABIS and its 32- and 64-bit lists exist only from API 21, so older devices
        // return without reporting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppMethodBeat.o(4844)
            return
        }
        context ?: AppMethodBeat.o(4844).also { return }
        try {
            val needCheck = CommonConfigStore.getInstance().getOrDefault(ABI_CHECK_KEY,
                true
            )
            if (!needCheck) {
                AppMethodBeat.o(4844)
                return
            }
            // Produces text like
            // "abis:arm64-v8a,armeabi-v7a,abis32:armeabi-v7a,abis64:arm64-v8a,", where each entry
            // is followed by a comma and the labels have no separator of their own.
            val stringBuffer = StringBuffer()
            stringBuffer.append("abis:")
            Build.SUPPORTED_ABIS?.forEach {
                stringBuffer.append(it)
                stringBuffer.append(",")
            }
            stringBuffer.append("abis32:")
            Build.SUPPORTED_32_BIT_ABIS?.forEach {
                stringBuffer.append(it)
                stringBuffer.append(",")
            }
            stringBuffer.append("abis64:")
            Build.SUPPORTED_64_BIT_ABIS?.forEach {
                stringBuffer.append(it)
                stringBuffer.append(",")
            }
            val result = stringBuffer.toString()
            CalmelorMonitor.logInfo("container", "abis", result, Build.FINGERPRINT)
            // Cleared only after logInfo returns, so an exception there leaves the check enabled
            // for the next call.
            CommonConfigStore.getInstance().put(ABI_CHECK_KEY, false)
        } catch (t: Throwable) {

        }
        AppMethodBeat.o(4844)
    }
}
