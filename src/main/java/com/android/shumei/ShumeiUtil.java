/*
 * Builds an SmAntiFraud option from the given app id and token, passing the token as the
 * organization, then creates the SDK for the context between AppMethodBeat calls with id 6868.
 */
package com.android.shumei;

import android.content.Context;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.ishumei.smantifraud.SmAntiFraud;

public class ShumeiUtil {

	public static void init(Context context, String appId, String token) {
		AppMethodBeat.i(6868);
		SmAntiFraud.SmOption config = new SmAntiFraud.SmOption();
		config.setOrganization(token);
		config.setAppId(appId);
		SmAntiFraud.create(context, config);
		AppMethodBeat.o(6868);
	}
}
