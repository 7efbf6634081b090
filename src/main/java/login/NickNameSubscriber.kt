/*
 * Boolean-result subscriber that forwards isLoading to ResultSubscriber and keeps its default
 * success handling, wrapped in trace markers.
 */
package login

import com.bx.calmelor.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber

class NickNameSubscriber(isLoading: Boolean) : ResultSubscriber<Boolean>(isLoading) {
    override fun onSuccess(aBoolean: Boolean) {
        AppMethodBeat.i(10496)
        super.onSuccess(aBoolean)
        AppMethodBeat.o(10496)
    }
}
