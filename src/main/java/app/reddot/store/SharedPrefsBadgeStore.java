/*
 * Stores each Badge as JSON under its tagId in a private SharedPreferences file. The file name
 * joins a fixed prefix, userId and scope, so each user and scope pair gets its own file. The
 * preferences are opened on first use and then cached, and save, get and clear3 all reach them
 * through getPrefs.
 */
package app.reddot.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.util.JsonUtil;
import com.velvatra.lib.reddot.repo.Badge;

public class SharedPrefsBadgeStore implements BadgeStore {

    private static final String PREF_PREFIX = "RedDotPref_";

    private Context context;
    private String userId;
    private String scope;

    private SharedPreferences prefs;

    public SharedPrefsBadgeStore(Context context, String userId, String scope) {
        this.context = context;
        this.userId = userId;
        this.scope = scope;
    }

    private SharedPreferences getPrefs() {
        AppMethodBeat.i(17565);
        if (prefs == null) {
            // The name is plain concatenation with no separator; for example, userId "u1" and
            // scope "home" give RedDotPref_u1home.
            prefs = context.getSharedPreferences(PREF_PREFIX + userId + scope, Context.MODE_PRIVATE);
        }
        SharedPreferences result = prefs;
        AppMethodBeat.o(17565);
        return result;
    }

    @Override
    public void save(Badge badge) {
        AppMethodBeat.i(17566);
        // Keyed by badge.tagId, so saving another badge with the same tagId replaces the stored
        // JSON. apply writes to disk asynchronously.
        getPrefs().edit().putString(badge.tagId, JsonUtil.toJson(badge)).apply();
        AppMethodBeat.o(17566);
    }

    @Override
    public Badge get(String tagId) {
        AppMethodBeat.i(17567);
        // A missing key yields the empty-string default, which TextUtils.isEmpty treats as absent,
        // so the method returns null instead of parsing.
        String json = getPrefs().getString(tagId, "");
        if (TextUtils.isEmpty(json)) {
            AppMethodBeat.o(17567);
            return null;
        }
        Badge badge = JsonUtil.fromJson(json, Badge.class);
        AppMethodBeat.o(17567);
        return badge;
    }

    @Override
    public void clear3() {
        AppMethodBeat.i(17568);
        // Removes every badge in this user and scope file only; other users' files are untouched.
        getPrefs().edit().clear().apply();
        AppMethodBeat.o(17568);
    }

}
