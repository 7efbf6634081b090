// Stand-in for the old support library's ActivityCompat (com.android.support:support-compat): ARouter
// (arouter-api 1.5.2) starts its activity routes through these two calls; the served AAR can't be
// linked beside androidx core (same attributes in other formats), so this does what they do.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }
}
