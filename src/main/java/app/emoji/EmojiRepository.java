package app.emoji;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.game.emoji.EmojiPanelData;
import com.velvatra.game.reward.api.EmojiUseReq;

import io.reactivex.j_2;

/**
 * Static helpers that wrap the emoji gateway calls, so callers get streams that unwrap the
 * response body and deliver on the main thread.
 */
public class EmojiRepository {

    /**
     * ResponseFunc unwraps the ResponseResult envelope, and ioToMain runs the request on io and
     * delivers on main. Reordering these calls would change which thread the unwrap runs on.
     */
    public static j_2<EmojiPanelData> fetchEmojiPanel(String gameId) {
        AppMethodBeat.i(15442);
        j_2 v = ApiServiceManager.getInstance().obtainService(EmojiService.class)
                .findEmojiList(gameId)
                .v(new ResponseFunc())
                .a(RxSchedulers.ioToMain());
        AppMethodBeat.o(15442);
        return v;
    }

    /**
     * Posts one emoji use and emits the unwrapped String payload on the main thread.
     */
    public static j_2<String> sendEmojiUse(EmojiUseReq req) {
        AppMethodBeat.i(15443);
        j_2 v = ApiServiceManager.getInstance().obtainService(EmojiService.class)
                .useEmoji(req)
                .v(new ResponseFunc())
                .a(RxSchedulers.ioToMain());
        AppMethodBeat.o(15443);
        return v;
    }

}
