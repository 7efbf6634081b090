/*
 * Subscriber for the logout result; its success handler only passes the String result on to
 * ResultSubscriber.
 */
package com.mt.activity

import com.bx.calmelor.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber

class LogoutSubscriber : ResultSubscriber<String>() {

    override fun onSuccess(result: String) {
        //注销的结果的
        AppMethodBeat.i(4208);
        super.onSuccess(result)
        AppMethodBeat.o(4208);

    }
}
