/*
 * Declares callbacks that mirror an Android activity's lifecycle and events, plus a context
 * setter, a GL surface-created hook and onRelease, so one object can be handed each of these
 * events.
 */
package app.lifecycle2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public interface ActivityDelegate {

    void setContext(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration configuration);

    void onSurfaceViewCreated(GLSurfaceView surfaceView);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onSaveInstanceState(Bundle outState);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onLowMemory();

    void onRelease();

}
