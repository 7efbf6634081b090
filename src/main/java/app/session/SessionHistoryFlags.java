/*
 * Records two outcomes of the session history load as atomic flags: whether a load attempt has
 * settled and whether it succeeded. The parent's load hooks set them, and stop() resets them.
 */
package app.session;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.concurrent.atomic.AtomicBoolean;

class SessionHistoryFlags extends SessionHistoryLogic {

    public AtomicBoolean sessionsLoaded;
    public AtomicBoolean loadSucceeded;

    SessionHistoryFlags() {
        AppMethodBeat.i(2922);
        sessionsLoaded = new AtomicBoolean(false);
        loadSucceeded = new AtomicBoolean(false);
        AppMethodBeat.o(2922);
    }

    @Override
    public void stop() {
        AppMethodBeat.i(2925);
        super.stop();
        sessionsLoaded.set(false);
        loadSucceeded.set(false);
        AppMethodBeat.o(2925);
    }

    @Override
    protected void onLoadFinished() {
        AppMethodBeat.i(2927);
        sessionsLoaded.set(true);
        loadSucceeded.set(true);
        AppMethodBeat.o(2927);
    }

    @Override
    protected void onLoadFailed() {
        AppMethodBeat.i(2930);
        sessionsLoaded.set(true);
        loadSucceeded.set(false);
        AppMethodBeat.o(2930);
    }

    /**
     * A null page result is recorded like a failure, so loaded becomes true and succeeded stays
     * false.
     */
    @Override
    protected void onLoadEmpty() {
        AppMethodBeat.i(2931);
        onLoadFailed();
        AppMethodBeat.o(2931);
    }
}
