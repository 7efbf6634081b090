/*
 * Draws a compact audio player that pairs a play/stop button with a rhythm animation and a
 * countdown of the remaining seconds. It works alongside the shared AudioPlayerManager: the view
 * identifies its clip by tagId, asks the manager to play it, and receives onStart, onProgress and
 * onStop callbacks through the PlayerView interface. onSourceChanged must run first, since it sets
 * the URL, duration and tagId that every later call relies on. The rhythmStyle attribute picks
 * long or short artwork, and the APNG drawables are loaded lazily and then reused.
 */
package com.tg.imagepicker.media.video

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import anim.CallbackAnimatable
import apng.ApngDrawable
import com.bx.calmelor.trace.core.AppMethodBeat
import res.R

class BXRhythmAudioPlayerView :
    FrameLayout,
    AudioPlayerManager.PlayerView {
    /**
     * Set only by onSourceChanged; togglePlay passes it to the manager.
     */
    private var audioUrl: String? = null

    /**
     * Clip length in milliseconds, and the base of the remaining-time countdown.
     */
    private var durationMs: Long = 0
    /**
     * 1 selects the long backgrounds, waves and animation; every other value selects the short
     * ones.
     */
    private var style = 0

    private val playImage: ImageView
    private val durationView: TextView

    private val rhythmImage: ImageView
    /**
     * Key that links this view to the manager's current clip, built from this instance's hash and
     * the URL.
     */
    var tagId: String? = null
        private set
    private var rhythmApng: ApngDrawable? = null
    private var toPlayApng: ApngDrawable? = null
    private var toStopApng: ApngDrawable? = null

    private val playingRes: Int = R.drawable.rhythm_audio_playing // 播放姿势

    private val idleRes: Int = R.drawable.rhythm_audio_idle // 空闲姿势

    /**
     * Lazily created by findCachedView and emptied by clearCachedViews.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Runs before any secondary constructor body, so the child views exist before loadAttributes
     * sets style.
     */
    init {
        LayoutInflater.from(getContext()).inflate(R.layout.view_bx_rhythm_audio_player, this)
        playImage = findViewById(R.id.ivPlay)
        playImage.setImageResource(idleRes)
        durationView = findViewById(R.id.tvDuration)
        rhythmImage = findViewById(R.id.ivRhythm)
    }

    /**
     * Reads rhythmStyle, defaulting to 0 (short), and recycles the TypedArray even if reading
     * fails.
     */
    private fun loadAttributes(attrs: AttributeSet?) {
        AppMethodBeat.i(27283)
        if (attrs == null) {
            AppMethodBeat.o(27283)
            return
        }
        val array: TypedArray = getContext().obtainStyledAttributes(
            attrs,
            R.styleable.BXRhythmAudioPlayerView
        )
        try {
            style = array.getInt(R.styleable.BXRhythmAudioPlayerView_rhythmStyle, 0)
        } finally {
            array.recycle()
            AppMethodBeat.o(27283)
        }
    }

    override fun onSourceChanged(duration: Long, url: String?) {
        AppMethodBeat.i(27284)
        audioUrl = url
        // For example, hashCode 12345 and url "a.mp3" give "12345a.mp3"; a null url gives
        // "12345null".
        tagId = "" + hashCode() + url
        durationMs = duration
        if (style == 1) {
            setBackgroundResource(R.drawable.rhythm_audio_bg_long)
        } else {
            setBackgroundResource(R.drawable.rhythm_audio_bg_short)
        }
        // A recycled view that is bound again to the clip now playing takes over the callbacks and
        // resumes its animation, instead of showing idle.
        if (AudioPlayerManager.instance.isCurrent(tagId)) {
            AudioPlayerManager.instance.setPlayerView(this)
            onStart(
                AudioPlayerManager.instance.getCurrentPosition(),
                AudioPlayerManager.instance.getDuration()
            )
        } else {
            showState(false)
        }
        AppMethodBeat.o(27284)
    }

    /**
     * Still frame shown in place of the rhythm animation while stopped.
     */
    private fun getStateRhythmRes(): Int {
        var id: Int = R.drawable.rhythm_audio_wave_long
        if (style != 1) {
            id = R.drawable.rhythm_audio_wave_short
        }
        return id
    }

    fun togglePlay() {
        AppMethodBeat.i(27285)
        // The clip is already this view's, so the manager is told to handle it as prepared rather
        // than starting it again.
        if (AudioPlayerManager.instance.isCurrent(tagId)) {
            AudioPlayerManager.instance.setPrepared()
        } else {
            // The one-shot play transition starts before playback, and its end callback then picks
            // the resting icon.
            getToPlayApngDrawable()?.let {
                playImage.setImageDrawable(it)
                it.reset()
                it.setLoopCount(1)
                it.start()
            }
            AudioPlayerManager.instance.play(this, tagId, audioUrl)
        }
        AppMethodBeat.o(27285)
    }

    /**
     * Stops the looping rhythm animation while the view is off screen.
     */
    override fun onDetachedFromWindow() {
        AppMethodBeat.i(27286)
        super.onDetachedFromWindow()
        getRhythmApngDrawable()?.stop()
        AppMethodBeat.o(27286)
    }

    override fun onAttachedToWindow() {
        AppMethodBeat.i(27287)
        super.onAttachedToWindow()
        getRhythmApngDrawable()?.let {
            // The animation restarts only if this view's clip is still the current one.
            if (AudioPlayerManager.instance.isCurrent(tagId)) {
                rhythmImage.setImageDrawable(it)
                it.start()
            }
        }
        AppMethodBeat.o(27287)
    }

    /**
     * With start true (onStop) the stop transition plays; with false (fresh source) the idle icon
     * is set directly.
     */
    private fun showState(start: Boolean = true) {
        AppMethodBeat.i(27288)
        if (start) {
            getToStopApngDrawable()?.let {
                playImage.setImageDrawable(it)
                it.reset()
                it.setLoopCount(1)
                it.start()
            }
        } else {
            playImage.setImageResource(idleRes)
        }
        // Resets the countdown to the full duration.
        onProgress(0, durationMs)
        rhythmImage.setImageResource(getStateRhythmRes())
        getRhythmApngDrawable()?.stop()
        AppMethodBeat.o(27288)
    }

    override fun onStart(position: Long, duration: Long) {
        AppMethodBeat.i(27290)
        onProgress(position, duration)
        rhythmImage.setImageDrawable(getRhythmApngDrawable())
        getRhythmApngDrawable()?.start()
        AppMethodBeat.o(27290)
    }

    /**
     * Loads on first use; the asset depends on style at that moment.
     */
    private fun getRhythmApngDrawable(): ApngDrawable? {
        AppMethodBeat.i(27291)
        if (rhythmApng == null) {
            rhythmApng = ApngDrawable.load(
                getContext(),
                if (style == 1) "apng/media_rhythm_anim_long.png" else "apng/media_rhythm_anim_short.png"
            ).apply {
                setLoopCount(0)
            }
        }
        AppMethodBeat.o(27291)
        return rhythmApng
    }

    private fun getToPlayApngDrawable(): ApngDrawable? {
        AppMethodBeat.i(27292)
        if (toPlayApng == null) {
            toPlayApng = ApngDrawable.load(getContext(), "apng/media_rhythm_play.png")
                .apply {
                    setLoopCount(1)
                }
            toPlayApng?.setAnimationCallback(getAnimationCallback())
        }
        AppMethodBeat.o(27292)
        return toPlayApng
    }

    private fun getToStopApngDrawable(): ApngDrawable? {
        AppMethodBeat.i(27293)
        if (toStopApng == null) {
            toStopApng = ApngDrawable.load(getContext(), "apng/media_rhythm_stop.png")
                .apply {
                    setLoopCount(1)
                }
            toStopApng?.setAnimationCallback(getAnimationCallback())
        }
        AppMethodBeat.o(27293)
        return toStopApng;
    }

    /**
     * Each play or stop transition gets its own callback that sets the resting icon, playing or
     * idle, from the manager's current state when it ends.
     */
    private fun getAnimationCallback(): CallbackAnimatable.AnimationCallback {
        AppMethodBeat.i(27294)
        val result = object : CallbackAnimatable.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                AppMethodBeat.i(27282)
                super.onAnimationEnd(drawable)
                if (AudioPlayerManager.instance.isCurrent(tagId)) {
                    playImage.setImageResource(playingRes)
                } else {
                    playImage.setImageResource(idleRes)
                }
                AppMethodBeat.o(27282)
            }
        }
        AppMethodBeat.o(27294)
        return result
    }

    override fun onProgress(position: Long, duration: Long) {
        AppMethodBeat.i(27295)
        // remaining time in whole seconds, never below zero
        val time: Long = durationMs - position
        // Uses durationMs, not the duration argument: 15000 ms at position 3200 leaves 11800 ms,
        // 11.8 s, shown as 11".
        durationView.text = String.format(
            "%02d\"",
            ((if (time < 0) 0L else time) / 1000f).toInt()
        )
        AppMethodBeat.o(27295)
    }

    /**
     * Resets the button, the countdown and the rhythm frame when playback ends.
     */
    override fun onStop() {
        AppMethodBeat.i(27296)
        showState()
        AppMethodBeat.o(27296)
    }

    constructor(context: Context) : this(context, null) {
        AppMethodBeat.i(27297)
        AppMethodBeat.o(27297)
    }

    /**
     * The one- and two-argument constructors both reach the three-argument one, so loadAttributes
     * runs once per construction.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        AppMethodBeat.i(27298)
        AppMethodBeat.o(27298)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(27299)
        loadAttributes(attrs)
        AppMethodBeat.o(27299)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {
        AppMethodBeat.i(27300)
        loadAttributes(attrs)
        AppMethodBeat.o(27300)
    }

    /**
     * Calls findViewById only on a cache miss; an id that finds no view stores null and is looked
     * up again on every call.
     */
    fun findCachedView(viewId: Int): View? {
        AppMethodBeat.i(27301);
        var cacheView: View? = null;
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>();
        }
        cacheView = viewCache?.get(viewId);
        if (cacheView == null) {
            cacheView = this.findViewById<View>(viewId);
            viewCache?.put(viewId, cacheView);
        }
        AppMethodBeat.o(27301);
        return cacheView;
    }

    /**
     * Needed after the layout's children change, or old views would keep being returned.
     */
    fun clearCachedViews() {
        AppMethodBeat.i(27302);
        viewCache?.clear();
        AppMethodBeat.o(27302);
    }
}
