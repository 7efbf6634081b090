package game.invite.net;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.game.invite.model.GameInviteRequest;
import com.velvatra.game.invite.model.GameInviteResponse;
import com.velvatra.game.invite.model.GamePlayerInfo;
import com.velvatra.game.widget.PageResult;

import io.reactivex.j_2;

public class GameInviteRepository {

    /**
     * The raw response is unwrapped by ResponseFunc and then scheduled with RxSchedulers.ioToMain,
     * so subscribers get the payload on the main thread.
     */
    public static j_2<GameInviteResponse> createInvite(GameInviteRequest client) {
        AppMethodBeat.i(15524);
        j_2 compose = ApiServiceManager.getInstance().obtainService(GameInviteService.class).createInvite(client).v(new ResponseFunc()).a(RxSchedulers.ioToMain());
        AppMethodBeat.o(15524);
        return compose;
    }

    /**
     * Arguments pass straight through to the query, in the same order as the service method.
     */
    public static j_2<PageResult<GamePlayerInfo>> queryPlayers(int playerType, String gameId, int size, String anchor, int gender, String lng, String lat, String locateCity, String teamId) {
        AppMethodBeat.i(15525);
        j_2 compose = ApiServiceManager.getInstance().obtainService(GameInviteService.class).queryPlayers(playerType, gameId, size, anchor, gender, lng, lat, locateCity, teamId).v(new ResponseFunc()).a(RxSchedulers.ioToMain());
        AppMethodBeat.o(15525);
        return compose;
    }

}
