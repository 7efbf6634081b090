/*
 * Plays one of three raw-resource sounds. Each play uses a fresh MediaPlayer that releases itself
 * once playback completes, so no player state is kept between calls. A single SoundPlayer is
 * created lazily and returned by the companion accessor.
 */
package game.feedback

import android.media.MediaPlayer
import app.resource2.ThemeColors
import com.bx.calmelor.trace.core.AppMethodBeat
import app.res.AppResources

class SoundPlayer {
    companion object {
        /**
         * SYNCHRONIZED mode makes concurrent first calls to getInstance build only one instance.
         */
        private val lazyInstance: Lazy<SoundPlayer> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                SoundPlayer()
            }

        init {
            AppMethodBeat.i(17389)
            AppMethodBeat.o(17389)
        }

        fun getInstance(): SoundPlayer {
            AppMethodBeat.i(17382)
            val value = lazyInstance.value
            AppMethodBeat.o(17382)
            return value
        }
    }

    fun playTapSound() {
        AppMethodBeat.i(17385)
        playRawResource(AppResources.Raw.tap)
        AppMethodBeat.o(17385)
    }

    fun playAlertSound() {
        AppMethodBeat.i(17386)
        playRawResource(AppResources.Raw.alert)
        AppMethodBeat.o(17386)
    }

    fun playRewardSound() {
        AppMethodBeat.i(17387)
        playRawResource(AppResources.Raw.reward)
        AppMethodBeat.o(17387)
    }

    private fun playRawResource(id: Int) {
        AppMethodBeat.i(17388)
        // Each call gets its own player, so several sounds can play at the same time.
        val player = MediaPlayer()
        val noName = ThemeColors.getResources3()
        val fd = noName.openRawResourceFd(id)
        player.reset()
        player.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
        // prepare() is synchronous, so the sound is loaded on the calling thread before start()
        // returns.
        player.prepare()
        player.start()
        // The listener receives this player, so the player is released when it finishes and is not
        // reused.
        player.setOnCompletionListener(ReleaseOnCompletionListener(player))
        AppMethodBeat.o(17388)
    }
}
