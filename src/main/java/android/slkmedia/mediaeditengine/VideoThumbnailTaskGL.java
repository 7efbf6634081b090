package android.slkmedia.mediaeditengine;

/**
 * The thumbnail strip task the pickers use: pieces evenly spaced frames of the video written as
 * 0.png ... into the output folder, each reported to the VideoThumbnailTaskListener. It is the
 * decoder-based VideoThumbnailTaskPlus under the name the pickers call.
 */
public class VideoThumbnailTaskGL extends VideoThumbnailTaskPlus {
    public VideoThumbnailTaskGL(String videoFilePath, int pieces, String outputPngFileDir, int dstWidth, int dstHeight) {
        super(videoFilePath, pieces, outputPngFileDir, dstWidth, dstHeight);
    }
}
