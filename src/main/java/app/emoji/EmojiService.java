/*
 * Declares the Retrofit endpoints behind EmojiRepository. Both are POSTs whose replies arrive
 * wrapped in ResponseResult: the game id goes in the query string, the use request in the body.
 */
package app.emoji;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.game.emoji.EmojiPanelData;
import com.velvatra.game.reward.api.EmojiUseReq;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Host("https://gateway.example")
public interface EmojiService {

    @POST("/mt/plat/info/emoji/useEmoji")
    Flowable<ResponseResult<String>> useEmoji(@Body EmojiUseReq req);

    @POST("/mt/plat/info/emoji/findEmojiListWithGroup")
    Flowable<ResponseResult<EmojiPanelData>> findEmojiList(@Query("gameId") String gameId);
}
