/*
 * Deletes every entry of the local key-value table when a request succeeds; it overrides only
 * onSuccess.
 */
package net.melsatia;

import app.db2.DaoManager;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.g.bratanix.transport.ResponseCallback;

public class CleanupCallback extends ResponseCallback {

    @Override
    public void onSuccess(String data) {
        AppMethodBeat.i(7886);
        DaoManager.getInstance().getKeyValueDao().deleteAll();
        AppMethodBeat.o(7886);
    }
}
