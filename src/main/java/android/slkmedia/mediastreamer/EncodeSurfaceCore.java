package android.slkmedia.mediastreamer;

/** The encoder whose input surface a camera preview draws into; MediaStreamer hands it to the engine with that surface. */
public class EncodeSurfaceCore {
}
