package convert;

import com.velvatra.environment.EnvironmentService;

import java.io.File;

/** Where downloaded message attachments are kept: under the app's cache. */
public final class AttachmentPaths {
    public static final String AUDIO_DIR = new File(EnvironmentService.getInstance().getContext().getCacheDir(), "im/audio").getPath();

    private AttachmentPaths() {
    }
}
