/*
 * Fluent builder that gathers recording options and turns them into an ARouter Postcard for the
 * /capture/camera route. Each setter stores one value and returns this for chaining, and nothing
 * is checked until toPostcard. That method always puts the length limit, save directory, primary
 * colour and the boolean flags, but adds quality settings, icons and labels only when they differ
 * from their unset defaults. start is toPostcard followed by navigation for a result. The
 * constructor's activity is kept to resolve colours, while start may navigate from a different
 * activity.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.tg.imagepicker.album.AppHelper;
import res.R;

public class MaterialCamera {

    public static final int RESULT_CANCELED = 0;
    public static final int RESULT_RECORDED = 1;




    public static final int STATE_PLAYBACK = 4;
    public static final int STATE_REVIEW = 5;
    public static final int STATE_SUBMITTED = 6;

    public static final String ERROR_EXTRA = "mcam_error";
    public static final String STATUS_EXTRA = "mcam_status";

    public static final int RESULT_SUBMITTED = 1;
    public static final int RESULT_FAILED = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface QualityProfile {

    }


    /**
     * Resource ids where 0 means not set; Android never assigns 0 as a resource id, so toPostcard
     * leaves out any key whose id is still 0.
     */
    private int iconRecord, iconStop, iconFrontCamera, iconRearCamera;
    private int iconPlay, iconPause, iconRestart;
    private int labelRetry, labelUseVideo;

    /**
     * -1 means no limit; unlike the quality fields it is always sent, so the receiver gets -1 when
     * no limit was set.
     */
    private long lengthLimit = -1;
    private boolean allowRetry = true;
    private boolean autoSubmit = false;
    /**
     * Stays null until set, and toPostcard then puts a null string under save_dir.
     */
    private String saveDir;
    private Activity activity;
    private int primaryColor;
    private boolean showPortraitWarning = true;
    private boolean defaultToFrontFacing = false;
    private boolean countdownImmediately = false;
    private boolean retryExits = false;
    private boolean restartTimerOnRetry = false;
    private boolean continueTimerInPlayback = true;
    private boolean skipLimitCheck = false;

    /**
     * -1 marks unset; bit rates, frame rate, height and aspect are sent only when above 0, but
     * maxFileSize and qualityProfile whenever above -1, so 0 counts as a real value for those two.
     */
    private int videoBitRate = -1;
    private int audioBitRate = -1;
    private int videoFrameRate = -1;
    private int videoPreferredHeight = -1;
    private float videoPreferredAspect = -1f;
    private long maxFileSize = -1;
    private int qualityProfile = -1;

    public MaterialCamera(Activity activity) {
        AppMethodBeat.i(12701);
        this.activity = activity;
        // Starts from the activity theme's colorPrimary; any later setPrimaryColor call replaces
        // it.
        this.primaryColor = AppHelper.getThemeColor(activity, R.attr.colorPrimary, 0);
        AppMethodBeat.o(12701);
    }

    public MaterialCamera setLengthLimit(long millis) {
        this.lengthLimit = millis;
        return this;
    }

    public MaterialCamera setLengthLimitSeconds(float seconds) {
        AppMethodBeat.i(12702);
        // Seconds become milliseconds, e.g. 2.5 gives 2500; the int cast drops fractions of a
        // millisecond, and Java clamps larger floats to Integer.MAX_VALUE.
        MaterialCamera than = setLengthLimit((int)(seconds * 1000f));
        AppMethodBeat.o(12702);
        return than;
    }

    public MaterialCamera setLengthLimitMinutes(float minutes) {
        AppMethodBeat.i(12703);
        // Minutes become milliseconds, e.g. 1.5 × 1000 × 60 gives 90000, with the same truncation
        // and clamping of the int cast.
        MaterialCamera than = setLengthLimit((int)(minutes * 1000f * 60));
        AppMethodBeat.o(12703);
        return than;
    }

    public MaterialCamera setAllowRetry(boolean allowRetry) {
        this.allowRetry = allowRetry;
        return this;
    }

    public MaterialCamera setAutoSubmit(boolean autoSubmit) {
        this.autoSubmit = autoSubmit;
        return this;
    }

    public MaterialCamera setCountdownImmediately(boolean countdownImmediately) {
        this.countdownImmediately = countdownImmediately;
        return this;
    }

    public MaterialCamera setSaveDir(File video_directory) {
        AppMethodBeat.i(12704);
        // A null File clears the directory instead of throwing; otherwise its absolute path is
        // stored.
        if(video_directory == null){
            MaterialCamera than = setSaveDir((String)null);
            AppMethodBeat.o(12704);
            return than;
        }
        MaterialCamera than = setSaveDir(video_directory.getAbsolutePath());
        AppMethodBeat.o(12704);
        return than;
    }

    public MaterialCamera setSaveDir(String video_directory) {
        this.saveDir = video_directory;
        return this;
    }

    public MaterialCamera setPrimaryColor(int color) {
        this.primaryColor = color;
        return this;
    }

    public MaterialCamera setPrimaryColorRes(int color) {
        AppMethodBeat.i(12705);
        // Resolves the colour resource id to its value with the constructor's activity, then
        // stores it as the primary colour.
        MaterialCamera than = setPrimaryColor(activity.getResources().getColor(color));
        AppMethodBeat.o(12705);
        return than;
    }

    public MaterialCamera setPrimaryColorAttr(int color) {
        AppMethodBeat.i(12706);
        // The attribute id is resolved against the theme of the activity given to the constructor,
        // not the one later passed to start.
        MaterialCamera than = setPrimaryColor(AppHelper.getThemeColor(activity, color, 0));
        AppMethodBeat.o(12706);
        return than;
    }

    public MaterialCamera setShowPortraitWarning(boolean show) {
        this.showPortraitWarning = show;
        return this;
    }

    public MaterialCamera setDefaultToFrontFacing(boolean defaultToFront) {
        this.defaultToFrontFacing = defaultToFront;
        return this;
    }

    public MaterialCamera setRetryExits(boolean retryExits) {
        this.retryExits = retryExits;
        return this;
    }

    public MaterialCamera setRestartTimerOnRetry(boolean restartTimer) {
        this.restartTimerOnRetry = restartTimer;
        return this;
    }

    public MaterialCamera setContinueTimerInPlayback(boolean continueTimerInPlayback) {
        this.continueTimerInPlayback = continueTimerInPlayback;
        return this;
    }

    public MaterialCamera skipLimitCheck() {
        this.skipLimitCheck = true;
        return this;
    }

    @Deprecated
    public MaterialCamera setVideoBitRateCompat(int bitRate) {
        AppMethodBeat.i(12707);
        MaterialCamera than = setVideoBitRate(bitRate);
        AppMethodBeat.o(12707);
        return than;
    }

    public MaterialCamera setVideoBitRate(int bitRate) {
        this.videoBitRate = bitRate;
        return this;
    }

    public MaterialCamera setAudioBitRate(int bitRate) {
        this.audioBitRate = bitRate;
        return this;
    }

    public MaterialCamera setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
        return this;
    }

    public MaterialCamera setVideoPreferredHeight(int height) {
        this.videoPreferredHeight = height;
        return this;
    }

    public MaterialCamera setVideoPreferredAspect(float aspectRatio) {
        this.videoPreferredAspect = aspectRatio;
        return this;
    }

    public MaterialCamera setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }

    public MaterialCamera setQualityProfile(int qualityProfile) {
        this.qualityProfile = qualityProfile;
        return this;
    }

    public MaterialCamera setIconRecord(int resourceId) {
        this.iconRecord = resourceId;
        return this;
    }

    public MaterialCamera setIconStop(int resourceId) {
        this.iconStop = resourceId;
        return this;
    }

    public MaterialCamera setIconFrontCamera(int resourceId) {
        this.iconFrontCamera = resourceId;
        return this;
    }

    public MaterialCamera setIconRearCamera(int resourceId) {
        this.iconRearCamera = resourceId;
        return this;
    }

    public MaterialCamera setIconPlay(int resourceId) {
        this.iconPlay = resourceId;
        return this;
    }

    public MaterialCamera setIconPause(int resourceId) {
        this.iconPause = resourceId;
        return this;
    }

    public MaterialCamera setIconRestart(int resourceId) {
        this.iconRestart = resourceId;
        return this;
    }

    public MaterialCamera setLabelRetry(int resourceId) {
        this.labelRetry = resourceId;
        return this;
    }

    public MaterialCamera setLabelUseVideo(int resourceId) {
        this.labelUseVideo = resourceId;
        return this;
    }

    public Postcard toPostcard() {
        AppMethodBeat.i(12708);
        Postcard postcard =  ARouter.getInstance()
                .build("/capture/camera")
                .withLong("length_limit", lengthLimit)
                .withBoolean("allow_retry", allowRetry)
                .withBoolean("auto_submit", autoSubmit)
                .withString("save_dir", saveDir)
                .withInt("primary_color", primaryColor)
                .withBoolean("show_portrait_warning", showPortraitWarning)
                .withBoolean("default_to_front_facing", defaultToFrontFacing)
                .withBoolean("countdown_immediately", countdownImmediately)
                .withBoolean("retry_exits", retryExits)
                .withBoolean("restart_timer_on_retry", restartTimerOnRetry)
                .withBoolean("continue_timer_in_playback", continueTimerInPlayback);

        // A value of 0 leaves the key out just as if it had never been set, e.g.
        // setVideoBitRate(0) sends no video_bit_rate.
        if (videoBitRate > 0) {
            postcard.withInt("video_bit_rate", videoBitRate);
        }
        if (audioBitRate > 0) {
            postcard.withInt("audio_encoding_bit_rate", audioBitRate);
        }
        if (videoFrameRate > 0) {
            postcard.withInt("video_frame_rate", videoFrameRate);
        }
        if (videoPreferredHeight > 0) {
            postcard.withInt("video_preferred_height", videoPreferredHeight);
        }
        if (videoPreferredAspect > 0) {
            postcard.withFloat("video_preferred_aspect", videoPreferredAspect);
        }
        // Here 0 is sent, so setMaxFileSize(0) puts 0 under max_allowed_file_size, while only the
        // -1 default leaves the key out.
        if (maxFileSize > -1) {
            postcard.withLong("max_allowed_file_size", maxFileSize);
        }
        if (qualityProfile > -1) {
            postcard.withInt("quality_profile", qualityProfile);
        }

        if (iconRecord != 0)
            postcard.withInt("icon_record", iconRecord);
        if (iconStop != 0)
            postcard.withInt("icon_stop", iconStop);
        if (iconFrontCamera != 0)
            postcard.withInt("icon_front_camera", iconFrontCamera);
        if (iconRearCamera != 0)
            postcard.withInt("icon_rear_camera", iconRearCamera);
        if (iconPlay != 0)
            postcard.withInt("icon_play", iconPlay);
        if (iconPause != 0)
            postcard.withInt("icon_pause", iconPause);
        if (iconRestart != 0)
            postcard.withInt("icon_restart", iconRestart);

        if (labelRetry != 0)
            postcard.withInt("label_retry", labelRetry);

        if (labelUseVideo != 0)
            postcard.withInt("label_use_video", labelUseVideo);
        AppMethodBeat.o(12708);
        return postcard;
    }

    public void start(Activity activity, int requestCode) {
        AppMethodBeat.i(12709);
        // ARouter starts the route for a result from the given activity, so the result comes back
        // to that activity's onActivityResult under requestCode.
        toPostcard().navigation(activity, requestCode);
        AppMethodBeat.o(12709);
    }
}
