package callback;

import android.net.Uri;

/** Result of saving a cropped image: the saved file's Uri, or the error. Called on the main thread. */
public interface CropResultCallback {
    void onSuccess(Uri uri);

    void onError(Exception error);
}
