/*
 * Callback contract reporting the playback position together with the total duration.
 */
package com.tg.imagepicker.media.easyvideo;

public interface EasyVideoPositionListener {

    public void onPositionChanged(int position, int duration);
}
