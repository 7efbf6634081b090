package android.slkmedia.mediaplayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;

/**
 * Stands in for the native engine libYPPMediaPlayer behind SLKMediaPlayer's native methods (its
 * libraries fail to load here, which the player tolerates): a local file prepares at once and
 * plays to its end; anything else reports an error. Events go back through postEventFromNative.
 */
@Implements(SLKMediaPlayer.class)
public class ShadowSLKMediaPlayer {
    private Object ref;
    private String path;

    @Implementation
    protected void native_setup(Object obj, int maxCacheSize, int maxBufferPools, int minBuffers, String userAgent, boolean autoLog,
                                String autoSavePath, boolean asyncStat, String[] initOptions, boolean isParsingSecondaryMediaInfo) {
        ref = obj;
    }

    @Implementation
    protected void native_setDataSource(String path, int type, int cacheTimeMs, int buffEndMs) {
        this.path = path;
    }

    @Implementation
    protected void native_prepareAsync() {
        post(path != null && new File(path).isFile() ? 1 : 2);
    }

    @Implementation
    protected void native_prepareAsyncToPlay() {
        native_prepareAsync();
        native_start();
    }

    @Implementation
    protected void native_start() {
        if (path != null && new File(path).isFile()) post(5);
    }

    private void post(int what) {
        ReflectionHelpers.callStaticMethod(SLKMediaPlayer.class, "postEventFromNative", ClassParameter.from(Object.class, ref),
                ClassParameter.from(int.class, what), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
                ClassParameter.from(Object.class, null));
    }
}
