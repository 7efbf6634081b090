/*
 * When playback completes, releases the player passed at construction, not the player the callback
 * reports, which is a separate argument.
 */
package game.feedback

import android.media.MediaPlayer
import com.bx.calmelor.trace.core.AppMethodBeat

class ReleaseOnCompletionListener(private val player: MediaPlayer) :
    MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        AppMethodBeat.i(17383)
        player.release()
        AppMethodBeat.o(17383)
    }
}
