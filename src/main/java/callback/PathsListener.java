/*
 * Callback receiving a list of content URIs and a list of file paths together.
 */
package callback;

import android.net.Uri;

import java.util.List;

public interface PathsListener {
    void onPaths(List<Uri> uriList, List<String> pathList);
}
