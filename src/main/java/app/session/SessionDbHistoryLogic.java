/*
 * Loads one page of stored sessions on the database executor, pairs them with their last messages
 * through the inherited attachLastMessages, and delivers the list on mainHandler. queryByCursor is
 * given an empty cursor, so the page is chosen by offset and limit alone. success is set before
 * the pairing step, so the result reports success whatever the query returned.
 */
package app.session;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.apimodel.SessionEntityAndLastMsg;
import app.chat.wrapper.Callback;
import app.chat.wrapper.ListResult;

import java.util.List;

class SessionDbHistoryLogic extends SessionHistoryLogic3 {
    protected String logTag = "SessionDbHistoryLogic";

    public void loadSessionsFromDb(final int offset, final int limit, final Callback<ListResult<SessionEntityAndLastMsg>> callback) {
        AppMethodBeat.i(2806);
        DataBaseUtil.getInstance().execute(new DbRunnable(this.logTag, new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(2805);
                final ListResult<SessionEntityAndLastMsg> result = new ListResult<>();
                List<SessionEntity> dbSessions = SessionDbHistoryLogic.this.queryByCursor("", offset, limit);
                result.success = true;
                SessionDbHistoryLogic.this.attachLastMessages(result, dbSessions);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(2804);
                        // A null callback is allowed; the page is still loaded, and the result is
                        // simply not delivered.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                        AppMethodBeat.o(2804);
                    }
                });
                AppMethodBeat.o(2805);
            }
        }));
        AppMethodBeat.o(2806);
    }
}
