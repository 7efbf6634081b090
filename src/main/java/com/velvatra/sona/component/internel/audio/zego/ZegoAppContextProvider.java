/*
 * Supplies the Zego audio SDK with the Android Application by casting the application context of
 * EnvironmentService's current context to Application.
 */
package com.velvatra.sona.component.internel.audio.zego;

import android.app.Application;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

public class ZegoAppContextProvider extends ZegoSdk.AppContext {

  @Override
  public Application getAppContext() {
    AppMethodBeat.i(5950);
    Application applicationContext = (Application) EnvironmentService.getInstance().getContext().getApplicationContext();
    AppMethodBeat.o(5950);
    return applicationContext;
  }
}
