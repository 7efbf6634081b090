// Stand-in for the union ("unify") pay SDK plugin, which is not served. Billing stand-in: it opens no
// wallet app and pays nothing, so the order stays unpaid on the server and the app's polling ends unpaid.
package union;

import android.content.Context;
import android.util.Log;

public class UnionPayLauncher {
    private static final UnionPayLauncher INSTANCE = new UnionPayLauncher();

    public static UnionPayLauncher getInstance(Context context) {
        return INSTANCE;
    }

    public void start(UnionPayRequest request) {
        Log.i("UnionPayLauncher", "stand-in: no wallet app, channel " + request.channel + " left unpaid");
    }
}
