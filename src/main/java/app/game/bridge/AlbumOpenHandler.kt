/*
 * Opens the puzzle picture screen through ARouter when the game bridge sends the one action this
 * handler registers; any other action is ignored.
 */
package app.game.bridge

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import app.ralvoza.BaseCocosEventHandler
import app.ralvoza.EventKeys
import com.velvatra.game.CocosEvent

class AlbumOpenHandler : BaseCocosEventHandler(){
    private val actionName = "game_puzzle_openAlbum"

    override fun registerEvents(keys: EventKeys?) {
        keys!!.addKey(actionName)
    }

    override fun handleEvent(activity: FragmentActivity?, event: CocosEvent?) {
        if (TextUtils.equals(event?.action, actionName)){
            // greenChannel skips ARouter interceptors for this route.
            ARouter.getInstance().build("/puzzle/pic")
                .greenChannel().navigation()
        }
    }
}
