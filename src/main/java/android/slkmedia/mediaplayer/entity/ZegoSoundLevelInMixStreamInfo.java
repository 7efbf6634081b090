package android.slkmedia.mediaplayer.entity;

/** Sound level of one stream in a mixed stream. */
public class ZegoSoundLevelInMixStreamInfo {
    private long soundLevelID;
    private int soundLevel;

    public long getSoundLevelID() { return soundLevelID; }
    public void setSoundLevelID(long soundLevelID) { this.soundLevelID = soundLevelID; }
    public int getSoundLevel() { return soundLevel; }
    public void setSoundLevel(int soundLevel) { this.soundLevel = soundLevel; }
}
