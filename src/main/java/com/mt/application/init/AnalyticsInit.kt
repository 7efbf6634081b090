/*
 * Sets up TrackerApi in the main process only. The AnalyticConfig is built from the SmAntiFraud
 * and app device ids and the environment channel. execute does nothing.
 */
package com.mt.application.init

import android.app.Application

import app.init.AbstractAppInitTask

import com.bx.calmelor.trace.core.AppMethodBeat
import com.ishumei.smantifraud.SmAntiFraud
import com.velvatra.environment.EnvironmentService
import com.velvatra.yppanalytic.sdk.bean.AppInfoEntity

import app.tracking.TrackerApi
import analytics.model.AnalyticConfig
import com.velvatra.commonlib.utils.app.AppUtils2
import app.log.Logger

class AnalyticsInit : AbstractAppInitTask() {
    override fun getName(): String {
        AppMethodBeat.i(4340);
        // Returns the fully qualified class name, "com.mt.application.init.AnalyticsInit", not the
        // short name.
        val simpleName = AnalyticsInit::class.java.name
        AppMethodBeat.o(4340);
        return simpleName
    }
    override fun prepare(application: Application) {
        AppMethodBeat.i(4341);
        try {
            Logger.info("AnalyticsInit", "shumei id:" + SmAntiFraud.getDeviceId())
            val config = AnalyticConfig()
                .setAppSource(SmAntiFraud.getDeviceId())
                .setAppInfo(AppInfoEntity.Candy)
                .setDeviceId(AppUtils2.getDeviceId())
            val env = EnvironmentService.getInstance()
            // The environment channel is passed in as the config's user id.
            TrackerApi.init(application, config.setUserId(env.channel), false)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        AppMethodBeat.o(4341);
    }

    override fun execute(application: Application) {
        AppMethodBeat.i(4342);
        AppMethodBeat.o(4342);
    }

    override fun isEnabledFor(application: Application, processName: String): Boolean {
        AppMethodBeat.i(4343);
        val mainProcessName = application.packageName
        // Returns true only for the process whose name equals the package name, so processes named
        // like "package:cocos" skip this task.
        val result = mainProcessName == processName
        AppMethodBeat.o(4343);
        return result
    }
}
