/*
 * Wraps the two emoji gateway calls, loading a game's emoji panel and reporting an emoji use, as
 * Flowables. Each call maps the server's ResponseResult through ResponseFunc and is composed with
 * RxSchedulers.ioToMain.
 */
package app.emoji;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.game.emoji.EmojiPanelData;
import com.velvatra.game.reward.api.EmojiUseReq;

import io.reactivex.Flowable;

public class EmojiRepository {

    public static Flowable<EmojiPanelData> fetchEmojiPanel(String gameId) {
        AppMethodBeat.i(15442);
        Flowable v = ApiServiceManager.getInstance().obtainService(EmojiService.class)
                .findEmojiList(gameId)
                .map(new ResponseFunc())
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(15442);
        return v;
    }

    /**
     * Same pipeline as fetchEmojiPanel, but the request object is sent as the POST body rather
     * than as a query parameter.
     */
    public static Flowable<String> sendEmojiUse(EmojiUseReq req) {
        AppMethodBeat.i(15443);
        Flowable v = ApiServiceManager.getInstance().obtainService(EmojiService.class)
                .useEmoji(req)
                .map(new ResponseFunc())
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(15443);
        return v;
    }

}
