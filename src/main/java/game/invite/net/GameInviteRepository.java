/*
 * Wraps the invite service calls in reactive streams for callers. Each method gets the service
 * proxy, maps the ResponseResult wrapper down to its payload with ResponseFunc, then applies
 * RxSchedulers.ioToMain().
 */
package game.invite.net;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.game.invite.model.GameInviteRequest;
import com.velvatra.game.invite.model.GameInviteResponse;
import com.velvatra.game.invite.model.GamePlayerInfo;
import com.velvatra.game.widget.PageResult;

import io.reactivex.Flowable;

public class GameInviteRepository {

    public static Flowable<GameInviteResponse> createInvite(GameInviteRequest client) {
        AppMethodBeat.i(15524);
        // The map step changes the element type from ResponseResult<GameInviteResponse> to
        // GameInviteResponse, which is why the raw Flowable can be returned under the narrower
        // type.
        Flowable compose = ApiServiceManager.getInstance().obtainService(GameInviteService.class).createInvite(client).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(15524);
        return compose;
    }

    public static Flowable<PageResult<GamePlayerInfo>> queryPlayers(int playerType, String gameId, int size, String anchor, int gender, String lng, String lat, String locateCity, String teamId) {
        AppMethodBeat.i(15525);
        // Arguments pass straight through in the service's parameter order, so a reordering on
        // either side must be mirrored here.
        Flowable compose = ApiServiceManager.getInstance().obtainService(GameInviteService.class).queryPlayers(playerType, gameId, size, anchor, gender, lng, lat, locateCity, teamId).map(new ResponseFunc()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(15525);
        return compose;
    }

}
