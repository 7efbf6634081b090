/*
 * Asks the server to change the type of one stream in a room, and returns a Flowable of the
 * Boolean result delivered on the Android main thread.
 */
package app.torvebex;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;

import app.util3.ComposeSchedulers;

import io.reactivex.Flowable;

/**
 * 修改房间内音频类型
 */
public class TorveBexApi {
    public static Flowable<Boolean> updateStreamType(String roomId, String streamId, int streamType) {
        AppMethodBeat.i(5852);
        // The body carries roomId, streamId and type. ResponseFunc unwraps the response, and
        // ComposeSchedulers moves the call onto the io scheduler. Nothing is sent until the
        // Flowable is subscribed.
        Flowable<Boolean> result = ApiServiceManager.getInstance()
                .obtainService(StreamApi.class)
                .changeStream(RequestParam.paramBuilder()
                        .putParam("roomId", roomId)
                        .putParam("streamId", streamId)
                        .putParam("type", streamType)
                        .build().getRequestBody())
                .map(new ResponseFunc<Boolean>())
                .compose(ComposeSchedulers.getTransformer());
        AppMethodBeat.o(5852);
        return result;
    }
}
