/*
 * Callback contract for receiving an activity result's codes and returned Intent.
 */
package app.ralvoza;

import android.content.Intent;

public interface ActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
