/*
 * Decides whether each tagged red dot badge should show and what it shows, and pushes those
 * results to listeners registered per tag. Visibility and content are computed on demand from a
 * BadgeRepository: a badge shows when its remote copy compares ahead of the local copy or when any
 * badge it depends on shows, and counts are summed down the dependency chain. The repository
 * exists only while a login token is available; it is rebuilt on login and dropped on logout, and
 * while it is null, queries report nothing visible and updates do nothing. Hiding a badge saves it
 * locally, reports the click, and notifies that badge and every badge depending on it, with
 * listener calls delivered on the main thread.
 */
package com.velvatra.lib.reddot;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lib.reddot.repo.Badge;
import com.velvatra.lib.reddot.repo.BadgeRepository;
import com.velvatra.lib.reddot.repo.BadgeRepositoryImpl;

import app.reddot.api.BadgeApiClient;
import app.log.Logger;
import app.util4.ScreenUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RedDotManager {
    private static final String TAG = "RedDotManager";
    /**
     * Volatile so the double-checked locking in getInstance does not hand out a partly constructed
     * manager.
     */
    private static volatile RedDotManager instance;
    /**
     * Null until a non-empty token is available, and again after logout. getRedDotInfo and
     * formatCount dereference it only after isBadgeVisible or countBadge has checked it.
     */
    private BadgeRepository repo;
    /**
     * Listener sets keyed by tag id. The map is concurrent but each set is a plain HashSet, and
     * emptied sets stay in the map and are skipped when notifying.
     */
    private Map<String, Set<RedDotListener>> listeners = new ConcurrentHashMap();
    /**
     * Bound to the main looper so posted dispatches run on the main thread, whichever thread built
     * the manager.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private RedDotManager() {
        AppMethodBeat.i(17527);
        // Without an account service the constructor stops here, leaving repo null and registering
        // no account listener, so the singleton stays inert.
        if (((IAccountService) ARouter.getInstance().navigation(IAccountService.class)) == null) {
            AppMethodBeat.o(17527);
            return;
        }
        initRepo();
        // Login rebuilds the repository for the new token and logout drops it, so badge state
        // follows the signed-in account.
        AccountService.getInstance().addListener(new AccountListener() {
            public void onChanged(IAccountService accountService) {
            }

            public void onLogin(IAccountService accountService, LoginType loginType) {
                AppMethodBeat.i(17501);
                RedDotManager.this.initRepo();
                AppMethodBeat.o(17501);
            }

            public void onLogout(IAccountService accountService) {
                AppMethodBeat.i(17502);
                RedDotManager.this.repo = null;
                AppMethodBeat.o(17502);
            }
        });
        AppMethodBeat.o(17527);
    }

    public static RedDotManager getInstance() {
        AppMethodBeat.i(17525);
        if (instance == null) {
            synchronized (RedDotManager.class) {
                try {
                    if (instance == null) {
                        instance = new RedDotManager();
                    }
                } catch (Throwable th) {
                    AppMethodBeat.o(17525);
                    throw th;
                }
            }
        }
        RedDotManager redDotManager = instance;
        AppMethodBeat.o(17525);
        return redDotManager;
    }

    private void initRepo() {
        AppMethodBeat.i(17529);
        String token = AccountService.getInstance().getToken();
        // An empty token leaves repo unchanged rather than clearing it.
        if (TextUtils.isEmpty(token)) {
            AppMethodBeat.o(17529);
            return;
        }
        this.repo = new BadgeRepositoryImpl(EnvironmentService.getInstance().getContext(), token);
        AppMethodBeat.o(17529);
    }

    public boolean isBadgeVisible(String tagId) {
        AppMethodBeat.i(17531);
        if (TextUtils.isEmpty(tagId) || this.repo == null) {
            AppMethodBeat.o(17531);
            return false;
        }
        Badge newBadge = this.repo.getRemote(tagId);
        // Type 0 never shows.
        if (newBadge == null || newBadge.type == 0) {
            AppMethodBeat.o(17531);
            return false;
        } else if ((newBadge.depends == null || newBadge.depends.isEmpty()) && (TextUtils.isEmpty(newBadge.version) || "0".equals(newBadge.version))) {
            AppMethodBeat.o(17531);
            return false;
        } else if (newBadge.compareTo(this.repo.getLocal(tagId)) > 0) {
            AppMethodBeat.o(17531);
            return true;
        } else {
            // A badge is also visible while any badge it depends on is visible
            if (newBadge.depends != null) {
                // Recursion lets visibility propagate up from dependencies at any depth; the first
                // visible one ends the search.
                for (String tid : newBadge.depends) {
                    if (isBadgeVisible(tid)) {
                        AppMethodBeat.o(17531);
                        return true;
                    }
                }
            }
            AppMethodBeat.o(17531);
            return false;
        }
    }

    public RedDotInfo getRedDotInfo(String tagId) {
        AppMethodBeat.i(17533);
        if (TextUtils.isEmpty(tagId)) {
            AppMethodBeat.o(17533);
            return null;
        }
        // For a non-empty tag the result is never null; visible stays false unless isBadgeVisible
        // passes and the type's content check succeeds.
        RedDotInfo redDotInfo = new RedDotInfo();
        redDotInfo.tagId = tagId;
        if (isBadgeVisible(tagId)) {
            redDotInfo.visible = true;
            // Not null here, because isBadgeVisible returned true only after finding repo and this
            // remote badge.
            Badge newBadge = this.repo.getRemote(tagId);
            redDotInfo.type = newBadge.type;
            redDotInfo.sideText = newBadge.sideText;
            // Types 1, 5 and 7 show showText; 2 and 3 show the summed count; 4 shows with no
            // content; 6 shows an icon; any other type is hidden.
            switch (newBadge.type) {
                case 1:
                case 5:
                case 7:
                    redDotInfo.content = newBadge.showText;
                    // Empty content hides the dot even though the badge itself counts as visible.
                    if (TextUtils.isEmpty(redDotInfo.content)) {
                        redDotInfo.visible = false;
                        break;
                    }
                    break;
                case 2:
                case 3:
                    // formatCount returns an empty string for a zero count, which hides the dot
                    // below.
                    redDotInfo.content = formatCount(tagId);
                    if (TextUtils.isEmpty(redDotInfo.content)) {
                        redDotInfo.visible = false;
                        break;
                    }
                    break;
                case 4:
                    break;
                case 6:
                    redDotInfo.content = newBadge.icon;
                    // iconSize has the form "width*height" in dp
                    if (!TextUtils.isEmpty(newBadge.iconSize)) {
                        // For "20*16" the split gives "20" and "16", each converted from dp to px.
                        // Any other part count leaves the icon size unset, and a non-numeric part
                        // makes parseInt throw NumberFormatException.
                        String[] split = newBadge.iconSize.split("\\*");
                        if (split.length == 2) {
                            redDotInfo.iconWidth = ScreenUtils.dpToPx((float) Integer.parseInt(split[0]));
                            redDotInfo.iconHeight = ScreenUtils.dpToPx((float) Integer.parseInt(split[1]));
                            break;
                        }
                    }
                    break;
                default:
                    redDotInfo.visible = false;
                    break;
            }
        }
        AppMethodBeat.o(17533);
        return redDotInfo;
    }

    /**
     * Adds this badge's showCount to the full counts of all its dependencies, recursively, with
     * hidden badges contributing zero. For example, A with showCount 2 depending on a visible B
     * with showCount 3 and a hidden C gives 2 + 3 + 0 = 5.
     */
    private int countBadge(String tagId) {
        AppMethodBeat.i(17534);
        if (TextUtils.isEmpty(tagId) || this.repo == null) {
            AppMethodBeat.o(17534);
            return 0;
        }
        Badge remote = this.repo.getRemote(tagId);
        if (remote == null || !isBadgeVisible(tagId)) {
            AppMethodBeat.o(17534);
            return 0;
        }
        int i = remote.showCount;
        List<String> depends = remote.depends;
        if (depends == null || depends.isEmpty()) {
            AppMethodBeat.o(17534);
            return i;
        }
        Iterator<String> it = depends.iterator();
        while (true) {
            int i2 = i;
            if (!it.hasNext()) {
                AppMethodBeat.o(17534);
                return i2;
            }
            // i2 carries the running total, and each dependency's whole subtree count is added to
            // it.
            i = countBadge(it.next()) + i2;
        }
    }

    /**
     * Returns an empty string for a zero count. Otherwise it returns the count, capped at countMax
     * with countSuf appended when countMax is positive and exceeded.
     */
    private String formatCount(String tagId) {
        String valueOf;
        AppMethodBeat.i(17536);
        int countBadge = countBadge(tagId);
        if (countBadge == 0) {
            AppMethodBeat.o(17536);
            return "";
        }
        Badge remote = this.repo.getRemote(tagId);
        if (remote.countMax <= 0 || countBadge <= remote.countMax) {
            valueOf = String.valueOf(countBadge);
        } else {
            // With countMax 99 and countSuf "+", a count of 120 gives "99+", while 99 itself is
            // shown as "99".
            valueOf = remote.countMax + remote.countSuf;
        }
        AppMethodBeat.o(17536);
        return valueOf;
    }

    public void hideBadge(String tagId) {
        AppMethodBeat.i(17538);
        removeBadge(tagId, true);
        AppMethodBeat.o(17538);
    }

    /**
     * With notify false the badge is still saved and its click reported, but no listener is
     * called.
     */
    public void removeBadge(String tagId, boolean notify) {
        AppMethodBeat.i(17539);
        if (TextUtils.isEmpty(tagId) || this.repo == null) {
            AppMethodBeat.o(17539);
            return;
        }
        Badge newBadge = this.repo.getRemote(tagId);
        if (newBadge == null) {
            AppMethodBeat.o(17539);
            return;
        }
        // Overwrites the local copy with the current remote one, which is the copy isBadgeVisible
        // compares against.
        this.repo.saveLocal(newBadge);
        if (notify) {
            // Runs after saveLocal, so the info listeners receive is computed from the newly saved
            // local copy.
            notifyDependents(tagId);
        }
        // Reports the hidden badge's tag and version to the server.
        BadgeApiClient.markBadgeClicked(tagId, newBadge.version).subscribe(new ResultSubscriber());
        Logger.log("Hide reddot : " + newBadge);
        AppMethodBeat.o(17539);
    }

    public void syncBadges() {
        AppMethodBeat.i(17540);
        if (this.repo == null) {
            AppMethodBeat.o(17540);
        } else {
            this.repo.fetchRemote().subscribe(new ResultSubscriber<List<Badge>>() {
                protected void onSuccess(List<Badge> data) {
                    AppMethodBeat.i(17505);
                    handleBadges(data);
                    AppMethodBeat.o(17505);
                }

                protected void handleBadges(List<Badge> badges) {
                    AppMethodBeat.i(17504);
                    // A non-empty result notifies every registered tag, not just the tags in the
                    // returned list.
                    if (!(badges == null || badges.isEmpty())) {
                        RedDotManager.this.notifyAllListeners();
                    }
                    AppMethodBeat.o(17504);
                }
            });
            AppMethodBeat.o(17540);
        }
    }

    public void updateBadges(List<Badge> badges) {
        AppMethodBeat.i(17541);
        if (this.repo == null || badges == null) {
            AppMethodBeat.o(17541);
            return;
        }
        // Stores the new remote copies first so dispatches compute info from them. Only each
        // badge's own tag is notified, not tags that depend on it.
        this.repo.saveAllRemote(badges);
        for (Badge badge : badges) {
            notifyListeners(badge.tagId);
        }
        AppMethodBeat.o(17541);
    }

    public void addListener(String tagId, RedDotListener listener) {
        AppMethodBeat.i(17542);
        if (TextUtils.isEmpty(tagId) || listener == null) {
            AppMethodBeat.o(17542);
            return;
        }
        // Adding the same listener twice for a tag keeps it once, by the set's equality.
        Set set = this.listeners.get(tagId);
        if (set == null) {
            set = new HashSet();
            set.add(listener);
            this.listeners.put(tagId, set);
        } else {
            set.add(listener);
        }
        AppMethodBeat.o(17542);
    }

    public void removeListener(String tagId, RedDotListener listener) {
        AppMethodBeat.i(17543);
        if (TextUtils.isEmpty(tagId) || listener == null) {
            AppMethodBeat.o(17543);
            return;
        }
        Set set = this.listeners.get(tagId);
        if (set == null) {
            AppMethodBeat.o(17543);
        } else {
            // The set stays in the map even when this empties it.
            set.remove(listener);
            AppMethodBeat.o(17543);
        }
    }

    /**
     * Notifies listeners of childId itself and of every tag whose dependency chain reaches
     * childId, since their visibility and counts can change with it.
     */
    private void notifyDependents(String childId) {
        AppMethodBeat.i(17544);
        for (Map.Entry next : this.listeners.entrySet()) {
            String str = (String) next.getKey();
            Set<RedDotListener> set = (Set) next.getValue();
            if (set != null && !set.isEmpty()) {
                if (TextUtils.equals(str, childId)) {
                    dispatchToListeners(childId, set);
                } else if (dependsOn(str, childId)) {
                    dispatchToListeners(str, set);
                }
            }
        }
        AppMethodBeat.o(17544);
    }

    private void notifyListeners(String tagId) {
        AppMethodBeat.i(17545);
        Set<RedDotListener> set = this.listeners.get(tagId);
        if (set == null || set.isEmpty()) {
            AppMethodBeat.o(17545);
        } else {
            dispatchToListeners(tagId, set);
            AppMethodBeat.o(17545);
        }
    }

    /**
     * True when cid is a direct or transitive dependency of pid. For A depending on B and B on C,
     * dependsOn(A, C) finds C through the recursive call on B.
     */
    private boolean dependsOn(String pid, String cid) {
        boolean z;
        AppMethodBeat.i(17546);
        if (this.repo == null) {
            AppMethodBeat.o(17546);
            return false;
        }
        Badge remote = this.repo.getRemote(pid);
        if (remote == null || remote.depends == null || remote.depends.isEmpty()) {
            AppMethodBeat.o(17546);
            return false;
        }
        Iterator<String> it = remote.depends.iterator();
        while (true) {
            if (it.hasNext()) {
                String next = it.next();
                if (TextUtils.equals(next, cid)) {
                    z = true;
                    break;
                } else if (dependsOn(next, cid)) {
                    z = true;
                    break;
                }
            } else {
                z = false;
                break;
            }
        }
        AppMethodBeat.o(17546);
        return z;
    }

    private void notifyAllListeners() {
        AppMethodBeat.i(17547);
        for (Map.Entry next : this.listeners.entrySet()) {
            Set<RedDotListener> set = (Set) next.getValue();
            if (set != null && !set.isEmpty()) {
                dispatchToListeners((String) next.getKey(), set);
            }
        }
        AppMethodBeat.o(17547);
    }

    // Listeners are always called on the main thread
    private void dispatchToListeners(String tagId, Set<RedDotListener> redSet) {
        AppMethodBeat.i(17548);
        // Info is computed per listener at delivery time. Off the main thread the whole loop is
        // posted, so listeners see state as of when the post runs, and the posted task iterates
        // the same live set.
        if (isMainThread()) {
            for (RedDotListener listener : redSet) {
                listener.onRedDotChanged(getRedDotInfo(tagId));
            }
        } else {
            this.mainHandler.post(() -> dispatchOnMainThread(redSet, tagId));
        }
        AppMethodBeat.o(17548);
    }

    private void dispatchOnMainThread(Set redSet, String tagId) {
        AppMethodBeat.i(17550);
        for (RedDotListener listener : (Set<RedDotListener>) redSet) {
            listener.onRedDotChanged(getRedDotInfo(tagId));
        }
        AppMethodBeat.o(17550);
    }

    private boolean isMainThread() {
        AppMethodBeat.i(17549);
        boolean equals = Thread.currentThread().equals(Looper.getMainLooper().getThread());
        AppMethodBeat.o(17549);
        return equals;
    }
}
