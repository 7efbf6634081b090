/*
 * Bridges Fragment lifecycle callbacks and UI click callbacks to the PageTracker singleton, and
 * turns page classes into module-prefixed display names. The fragment hooks do three things. They
 * register a page when it is created. They call resumePage through trackFragmentAppViewScreen once
 * the fragment is resumed, not hidden and user-visible. They call enterPage when a visible
 * fragment pauses or its hint turns false. The click hooks for lists, menus, radio groups, dialogs
 * and plain views each find the concrete View that was clicked and pass it to trackClick.
 * registerPageAliases fills a shared static map that getPageName reads, so it has to run before
 * aliased names can appear.
 */
package tracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.List;

import app.tracking.PageTracker;
import app.tracking.TrackLog;

/**
 * Holds only static state and static hooks, meant to be called from inside host callbacks. Most
 * hooks catch and print their own exceptions, so a tracking failure does not break the callback
 * that invoked them.
 */
public class AutoTrackerHelper {
    /**
     * Log tag passed to every TrackLog.verbose call in this class.
     */
    private static final String TAG = "AutoTrackerHelper";

    /**
     * Maps an exact canonical class name to a module alias. registerPageAliases writes it and
     * getPageName reads it; an empty map means every page keeps its full class name.
     */
    private static HashMap<String, String> pageAliases = new HashMap();

    /**
     * Decides whether getPageName runs its extra null assertion before building an aliased name.
     */
    private static final boolean assertionsOff;

    static {
        // Set to true here, so the assertion inside getPageName is skipped.
        assertionsOff = true;
    }

    /**
     * AppViewScreen 被重复移除在 Fragment 如需要首次进入记录，请在onViewCreated中添加方法调用
     * <blockquote><pre>
     * &#064;Override
     * public void onViewCreated(View view, Bundle savedInstanceState) {
     *      super.onViewCreated(view, savedInstanceState);
     *      AutoTrackerHelper.onFragmentViewCreated(this, view, savedInstanceState);
     * }
     * </pre></blockquote>
     *
     * @param fragment 页面 fragment
     * @param rootView 需要采集的子 view
     * @param savedInstanceState
     */
    @Deprecated
    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle savedInstanceState) {
        // Deprecated counterpart of onFragmentCreated that makes the same registerPage call. A
        // fragment wired to both hooks is therefore passed to registerPage twice.
        try {
            // Only androidx Fragment passes this check, so framework android.app.Fragment
            // instances and any other object return without effect.
            if (!(fragment instanceof Fragment)) {
                return;
            }
            PageTracker.getInstance().registerPage(fragment);
            TrackLog.verbose(TAG, " onFragmentViewCreated " + fragment);
        } catch (Exception e) {
            // The exception is only printed, so the host lifecycle method keeps running normally.
            e.printStackTrace();
        }
    }

    /**
     * 在 Fragment 生命周期 onCreate 中调用
     * <blockquote><pre>
     * &#064;Override
     * public void onCreate(Bundle savedInstanceState) {
     *      super.onCreate(savedInstanceState);
     *      AutoTrackerHelper.onFragmentCreated(this, savedInstanceState);
     * }
     * </pre></blockquote>
     *
     * @param fragment
     * @param savedInstanceState
     */
    public static void onFragmentCreated(Object fragment, Bundle savedInstanceState) {
        // Registers the fragment with PageTracker in onCreate, before any resume or pause
        // reporting for it. trackFragmentDestroy makes the matching unregisterPage call.
        try {
            if (!(fragment instanceof Fragment)) {
                return;
            }
            PageTracker.getInstance().registerPage(fragment);
            TrackLog.verbose(TAG, " onFragmentCreate " + fragment);
        } catch (Exception e) {
            // Printed and swallowed so that a registration failure does not abort the fragment's
            // onCreate.
            e.printStackTrace();
        }
    }

    /**
     * 在 Fragment 生命周期 onResume 中调用
     * <blockquote><pre>
     * &#064;Override
     * public void onResume() {
     *      super.onResume();
     *      AutoTrackerHelper.trackFragmentResume(this);
     * }
     * </pre></blockquote>
     *
     * @param fragment
     */
    public static void trackFragmentResume(Object fragment) {
        // Reports a page view only when the fragment is really shown, and logs only in that case.
        // A fragment that is hidden, or whose user-visible hint is false, is skipped.
        try {
            if (!(fragment instanceof Fragment)) {
                return;
            }
            final Fragment frag = (Fragment) fragment;

            // Both conditions are needed: show/hide transactions set isHidden, while pager-style
            // containers use the user-visible hint.
            boolean isVisibleToUser = !frag.isHidden() && frag.getUserVisibleHint();
            // For nested fragments the parent's state also matters, because a child can look
            // visible while its parent tab is off screen.
            Fragment parent = frag.getParentFragment();
            if (parent != null) {
                // Only the direct parent's hint is checked. Example: a child with hint true inside
                // a parent with hint false is skipped here, and is reported later by
                // trackVisibleChildFragments once the parent becomes visible.
                if (isVisibleToUser && parent.getUserVisibleHint()) {
                    trackFragmentAppViewScreen(frag);
                    TrackLog.verbose(TAG, " trackFragmentResume " + fragment);
                }
            } else {
                // A top-level fragment depends on its own visibility alone.
                if (isVisibleToUser) {
                    trackFragmentAppViewScreen(frag);
                    TrackLog.verbose(TAG, " trackFragmentResume " + fragment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在 Fragment 生命周期 A onPause 中调用, A 为1级 Fragment 或调用 Fragment.setUserVisible 方法的子 Fragment
     * <blockquote><pre>
     * &#064;Override
     * public void onPause() {
     *      super.onPause();
     *      AutoTrackerHelper.trackFragmentPause(this);
     * }
     * </pre></blockquote>
     *
     * @param fragment
     */
    public static void trackFragmentPause(Object fragment) {
        // Calls enterPage on pause only for fragments whose user-visible hint is true. A tab that
        // was never shown therefore produces no enterPage call when it pauses.
        try {
            if (!(fragment instanceof Fragment)) {
                return;
            }
            Fragment frag = (Fragment) fragment;
            // Unlike trackFragmentResume, this check does not look at isHidden or at the parent's
            // hint.
            if (frag.getUserVisibleHint()) {
                PageTracker.getInstance().enterPage(frag);
                TrackLog.verbose(TAG, " trackFragmentPause " + fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在 Fragment 生命周期 onDestroyView 中调用
     * <blockquote><pre>
     * &#064;Override
     * public void onDestroyView() {
     *      super.onDestroyView();
     *      AutoTrackerHelper.trackFragmentDestroy(this);
     * }
     * </pre></blockquote>
     *
     * @param fragment
     */
    public static void trackFragmentDestroy(Object fragment) {
        // Unregisters the page in onDestroyView, the counterpart of the registerPage call made in
        // onFragmentCreated.
        try {
            if (!(fragment instanceof Fragment)) {
                return;
            }
            PageTracker.getInstance().unregisterPage(fragment);
            TrackLog.verbose(TAG, " trackFragmentDestroy " + fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在 Fragment 所赋值的 FragmentCompat.setUserVisibleHint() 相关方法中中调用，在
     * FragmentCompat.setUserVisibleHint 源码内调用，需要动态注入
     * <blockquote><pre>
     * public static void setUserVisibleHint(&#064;NonNull Fragment fragment, boolean isVisibleToUser) {
     *      AutoTrackerHelper.trackFragmentSetUserVisibleHint(fragment, isVisibleToUser);
     * }
     * </pre></blockquote>
     *
     * @param fragment
     * @param isVisibleToUser
     */
    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        // Handles visibility changes that happen without a lifecycle change. Becoming visible
        // while resumed and not hidden reports the fragment, then its visible resumed descendants.
        // Becoming invisible while resumed calls enterPage. This method has no try/catch at its
        // top level, so an exception from enterPage reaches the caller.
        if (!(fragment instanceof Fragment)) {
            return;
        }
        final Fragment frag = (Fragment) fragment;
        TrackLog.verbose(TAG, " trackFragmentSetUserVisibleHint " + fragment);
        if (isVisibleToUser) {
            // A hint set before the fragment is resumed is ignored here. When onResume later runs,
            // trackFragmentResume sees the hint and reports the page then.
            if (!frag.isResumed()) {
                return;
            }
            if (!frag.isHidden()) {
                trackFragmentAppViewScreen(frag);
                // Children are walked after their parent because trackFragmentResume skipped them
                // while the parent's hint was false, and they would otherwise never be reported.
                trackVisibleChildFragments(frag);
            }
        } else {
            // Only a resumed fragment can have been reported, so the invisible transition of a
            // fragment that is not resumed is dropped.
            if (frag.isResumed()) {
                PageTracker.getInstance().enterPage(frag);
                // The log label reuses trackFragmentPause because this path makes the same
                // enterPage call as a pause.
                TrackLog.verbose(TAG, " trackFragmentPause " + fragment);
            }
        }
    }

    /**
     * onPageStart child fragment
     *
     * @param fragment parent Fragment
     */
    private static void trackVisibleChildFragments(Fragment fragment) {
        // Walks the child fragment tree depth first. Each child that passes the checks is reported
        // and then its own children are visited. A child that fails the checks is skipped together
        // with its whole subtree.
        FragmentManager childFm = fragment.getChildFragmentManager();
        List<Fragment> childFragments = childFm.getFragments();
        // An empty child list ends this branch of the recursion.
        if (childFragments.size() == 0) return;
        for (Fragment child : childFragments) {
            // All four conditions must hold. isVisible also requires the child to be added, not
            // hidden and to have an attached, visible view, and the null check guards against null
            // entries in the list.
            if (child != null && child.isVisible() && child.getUserVisibleHint()
                    && child.isResumed()) {
                trackFragmentAppViewScreen(child);
                trackVisibleChildFragments(child);
            }
        }
    }

    /**
     * 在 Fragment 生命周期 onHiddenChanged 中调用
     * <blockquote><pre>
     * &#064;Override
     * public void onHiddenChanged(boolean hidden) {
     *      super.onHiddenChanged(hidden);
     *      AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
     * }
     * </pre></blockquote>
     *
     * @param fragment
     * @param hidden
     */
    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        // Only the change to shown reports a page view, and only when the fragment is resumed with
        // its hint set. Becoming hidden makes no PageTracker call here. This method also has no
        // try/catch of its own.
        if (!(fragment instanceof Fragment)) {
            return;
        }
        final Fragment frag = (Fragment) fragment;
        TrackLog.verbose(TAG, " trackOnHiddenChanged " + fragment + " hidden " + hidden);
        // A fragment that is resumed but has its hint false, such as an off-screen pager page,
        // stays unreported even when it is un-hidden.
        if (!hidden && frag.isResumed() && frag.getUserVisibleHint()) {
            trackFragmentAppViewScreen(frag);
        }
    }

    /**
     * trackFragmentPageStart
     * onPageStart frag
     *
     * @param fragment
     */
    private static void trackFragmentAppViewScreen(final Fragment fragment) {
        // Every fragment page view reaches PageTracker.resumePage through this method, from the
        // resume, visibility-hint, hidden-change and child-walk paths. It catches its own
        // exceptions, so a failure on one child does not stop the recursive walk over its
        // siblings.
        try {
            PageTracker.getInstance().resumePage(fragment);
            TrackLog.verbose(TAG, " trackFragmentAppViewScreen " + fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在 ExpandableListView onGroupClick 方法被回调时调用
     * <blockquote><pre>
     * &#064;Override
     * public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
     *      boolean result = false;
     *      //do something before
     *      ...
     *      //handle stat tracker event
     *      AutoTrackerHelper.trackExpandableListViewOnGroupClick(parent, view, groupPosition);
     *      return result;
     * }
     * </pre></blockquote>
     *
     * @param list         ExpandableListView
     * @param view         Click View
     * @param groupPosition
     */
    public static void trackExpandableListViewOnGroupClick(ExpandableListView list, View view,
                                                           int groupPosition) {
        // Passes the clicked group row view to trackClick, the same call that every click hook
        // ends in.
        try {
            PageTracker.getInstance().trackClick(view);
            TrackLog.verbose(TAG, " trackExpandableListViewOnGroupClick ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在 ExpandableListView onChildClick 回调时调用
     * <blockquote><pre>
     * &#064;Override
     * public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
     *      boolean result = false;
     *      //do something before
     *      ...
     *      //handle stat tracker event
     *      AutoTrackerHelper.trackExpandableListViewOnChildClick(parent, view, groupPosition, childPosition);
     *      return result;
     * }
     * </pre></blockquote>
     *
     * @param list          ExpandableListView
     * @param view          Click View
     * @param groupPosition
     * @param childPosition
     */
    public static void trackExpandableListViewOnChildClick(
            ExpandableListView list, View view, int groupPosition, int childPosition) {
        // Records the clicked child row view through trackClick.
        try {
            PageTracker.getInstance().trackClick(view);
            TrackLog.verbose(TAG, " trackExpandableListViewOnChildClick ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在 ListView onItemClick 回调时调用
     * <blockquote><pre>
     * &#064;Override
     * public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
     *      //do something before
     *      ...
     *      //handle stat tracker event
     *      AutoTrackerHelper.trackListView(parent, view, position);
     * }
     * </pre></blockquote>
     *
     * @param parent   AdapterView
     * @param view     Click View
     * @param position
     */
    public static void trackListView(AdapterView<?> parent, View view, int position) {
        // Records the clicked item view of any AdapterView, not only a ListView.
        try {
            PageTracker.getInstance().trackClick(view);
            TrackLog.verbose(TAG, " trackListView ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在 onOptionsItemSelected 被回调时调用
     * <blockquote><pre>
     * &#064;Override
     * public boolean onOptionsItemSelected(MenuItem item) {
     *      boolean result = false;
     *      //do something before
     *      ...
     *      //handle stat tracker event
     *      AutoTrackerHelper.trackMenuItem(this, item);
     *      return result;
     * }
     * </pre></blockquote>
     *
     * @param menuItemObject currentObject
     * @param item           selectMenuItem
     */
    public static void trackMenuItem(Object menuItemObject, MenuItem item) {
        // Only menu items that have an action view are recorded. For a plain item getActionView
        // returns null, so there is no View to give to trackClick and nothing is logged.
        try {
            View target = item.getActionView();
            if (target != null) {
                PageTracker.getInstance().trackClick(target);
                TrackLog.verbose(TAG, " trackMenuItem ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在 RadioGroup onCheckedChanged 回调时调用
     * <blockquote><pre>
     * &#064;Override
     * public void onCheckedChanged(RadioGroup group, int checkedId) {
     *      //do something before
     *      ...
     *      //handle stat tracker event
     *      AutoTrackerHelper.trackRadioGroup(group, checkedId);
     * }
     * </pre></blockquote>
     *
     * @param group RadioGroup
     * @param which selectedId
     */
    public static void trackRadioGroup(RadioGroup group, int which) {
        // Uses the group's current checked id rather than the which argument, and looks that
        // button up through the hosting Activity.
        try {
            int checkedId = group.getCheckedRadioButtonId();
            // Resolves the Activity from the group's view. When no Activity is found, nothing is
            // tracked or logged.
            Activity activity = viewutil.ViewUtils.getActivity(group);
            if (activity != null) {
                // The lookup searches the whole activity window, not just this group. If nothing
                // is checked the id is -1, findViewById returns null, and that null is passed to
                // trackClick as it is.
                RadioButton radioButton = ((RadioButton) activity.findViewById(checkedId));
                PageTracker.getInstance().trackClick(radioButton);
                TrackLog.verbose(TAG, " trackRadioGroup ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用点 onClick 部分或 onItemClick 部分
     * <blockquote><pre>
     * &#064;Override
     * public void onClick(DialogInterface dialog, int which){
     *      //do something before
     *      ...
     *      //handle stat tracker event
     *      AutoTrackerHelper.trackDialog(dialog, which);
     * }
     * </pre></blockquote>
     *
     * @param dialogObject 对话框 Fragment or Dialog
     * @param which        点击 Id
     */
    public static void trackDialog(DialogInterface dialogObject, int which) {
        // Turns a dialog click into the View that was clicked. A which value that matches a dialog
        // button resolves to that Button. Any other value is used as a list position, and the
        // adapter item is recorded only if it is itself a View. Dialog types other than the two
        // AlertDialog classes record nothing.
        Dialog dlg = null;
        try {
            if (dialogObject instanceof Dialog) {
                dlg = (Dialog) dialogObject;
            }
            // A DialogInterface that is not a Dialog, such as a dialog fragment's wrapper of
            // another kind, ends the method here without logging.
            if (dlg == null) return;
            // The framework class is checked first. The AppCompat AlertDialog does not extend it,
            // so at most one of the two branches runs for a given dialog.
            if (dlg instanceof android.app.AlertDialog) {
                android.app.AlertDialog dialog = (android.app.AlertDialog) dlg;
                // getButton returns null for any which value other than the positive, negative and
                // neutral button constants, so a list click falls through to the else branch.
                android.widget.Button button = dialog.getButton(which);
                if (button != null) {
                    // Buttons with empty text are not recorded.
                    if (!TextUtils.isEmpty(button.getText())) {
                        PageTracker.getInstance().trackClick(button);
                    }
                } else {
                    // getListView is null for dialogs that were built without items.
                    ListView listView = dialog.getListView();
                    if (listView != null) {
                        // Here which is an item position in the adapter.
                        Object object = listView.getAdapter().getItem(which);
                        // Adapters whose items are strings or data objects produce no click
                        // record, because only a View can be passed to trackClick.
                        if (object instanceof View) {
                            PageTracker.getInstance().trackClick((View) object);
                        }
                    }
                }
            } else if (dlg instanceof androidx.appcompat.app.AlertDialog) {
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) dlg;
                // Same resolution as the framework branch, using the AppCompat dialog's button and
                // list.
                android.widget.Button button = dialog.getButton(which);
                if (button != null) {
                    if (!TextUtils.isEmpty(button.getText())) {
                        PageTracker.getInstance().trackClick(button);
                    }
                } else {
                    ListView listView = dialog.getListView();
                    if (listView != null) {
                        Object object = listView.getAdapter().getItem(which);
                        if (object != null) {
                            if (object instanceof View) {
                                PageTracker.getInstance().trackClick((View) object);
                            }
                        }
                    }
                }
            }
            // Logged for any Dialog, whether or not a click was actually recorded.
            TrackLog.verbose(TAG, " trackDialog ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如使用 rxBinding，则需手动在 Binding RxView.clicks Target 中 subscribe() 中调用
     * <blockquote><pre>
     * rxView.clicks(yourView).subscribe( ...
     *      AutoTrackerHelper.trackViewClick(yourView);
     *      ...
     * );
     * </pre></blockquote>
     *
     * @param view 点击对象
     */
    public static void trackViewClick(View view) {
        // Wraps trackViewOnClick in a try, so an exception from the tracker stays inside this
        // call. Intended for click streams that bypass normal listener callbacks.
        try {
            trackViewOnClick(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如使用 rxBinding，则需手动在 Binding RxAdapterView.itemClicks 中 subscribe() 中调用
     * <blockquote><pre>
     * rxAdapterView.itemClicks(yourAdapterView).subscribe( ...
     *      AutoTrackerHelper.trackViewItemClick(yourAdapterView);
     *      ...
     * );
     * </pre></blockquote>
     *
     * @param view RxAdapterView
     */
    public static void trackViewItemClick(View view) {
        // Behaves the same as trackViewClick. The AdapterView itself is recorded, not the item
        // that was clicked.
        try {
            trackViewOnClick(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对特殊情况进行 hook 处理
     *
     * @param view
     */
    public static void trackViewOnClick(View view) {
        // Has no try/catch of its own, so an exception from PageTracker reaches the caller unless
        // the call goes through one of the wrapping methods.
        PageTracker.getInstance().trackClick(view);
        TrackLog.verbose(TAG, " trackViewOnClick ");
    }

    /**
     * 对特殊情况进行 hook 处理
     * 低侵入方案点击事件统计
     *
     * @param object View Or Object
     */
    public static void trackViewOnClickObject(Object object) {
        // Accepts any object, for call sites where only an Object is available. Null and non-View
        // objects are dropped without logging.
        if (object == null) return;
        try {
            if (!(object instanceof View)) return;
            trackViewOnClick((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面别名注册，统计的页面名称显示为 别名: 类标准名称
     */
    public static void registerPageAliases() {
        // Fills the alias map used by getPageName. Keys are compared as exact canonical names, so
        // a subclass of an aliased base class does not inherit its alias. Calling this again puts
        // the same pairs again and adds no new entries.
        putPageAlias("com.tg.core.base.TgBaseFragment", "core");
        putPageAlias("com.velvatra.tg.message.business.messagelist.emoj.EmoticonActionFragment", "message");
        putPageAlias("com.tg.imagepicker.main.imagepicker.ui.crop.CropActivity", "imagepicker");
        putPageAlias("com.velvatra.debug.menu.DebugMenuActivity", "debug-core");
        putPageAlias("com.g.bratanix.view.ELoginWebActivity", "gtlogin");
        putPageAlias("com.velvatra.android.luxalbum.video.capture.RecordVideoFragment", "lux-album");
        putPageAlias("com.velvatra.android.luxalbum.video.VideoFragment", "lux-album");
        putPageAlias("com.mt.fragment.HomePageFragment", "container");
        putPageAlias("com.velvatra.android.h5container.widget.IH5Activity", "core");
        putPageAlias("com.velvatra.android.luxalbum.ui.BaseImagePickerAppCompatActivity", "lux-album");
        putPageAlias("com.tg.imagepicker.main.ui.preview.BaseImagePreviewActivity", "imagepicker");
        putPageAlias("com.tg.imagepicker.main.imagepicker.ui.BxImagePickerActivity", "imagepicker");
        putPageAlias("com.mt.activity.TeenagerActivity", "container");
        putPageAlias("com.tg.imagepicker.main.imagepicker.ui.preview.PreviewActivity", "imagepicker");
        putPageAlias("com.alipay.sdk.app.PayResultActivity", "aar-alipay");
        putPageAlias("com.velvatra.getui.push.PushArrivalsActivity", "onepush");
        putPageAlias("com.velvatra.game.render.YppGameH5Activity", "library");
        putPageAlias("com.velvatra.android.luxalbum.video.VideoCoverActivity", "lux-album");
        putPageAlias("com.alipay.sdk.app.APayEntranceActivity", "aar-alipay");
        putPageAlias("com.tg.login.activity.UserInfoEditActivity", "login");
        putPageAlias("com.velvatra.debug.menu.request.RequestViewerActivity", "debug-core");
        putPageAlias("com.velvatra.tg.message.business.homemessage.HomeContactFragment", "message");
        putPageAlias("com.tg.login.activity.UserGuideActivity", "login");
        putPageAlias("com.velvatra.debug.menu.scheme.SchemeActivity", "debug-core");
        putPageAlias("com.velvatra.fileupload.UploadDemoActivity", "upload");
        putPageAlias("com.velvatra.android.luxalbum.ui.paint.PaintActivity", "lux-album");
        putPageAlias("com.velvatra.game.reward.fragment.BaseBottomSheetFragment", "library");
        putPageAlias("com.mt.activity.MainActivity", "container");
        putPageAlias("com.velvatra.debug.menu.apienv.SwitchApiEnvActivity", "debug-core");
        putPageAlias("com.velvatra.android.luxalbum.video.capture.BaseCropFragment", "lux-album");
        putPageAlias("com.velvatra.android.luxalbum.ui.croppreview.CropPreViewImageActivity", "lux-album");
        putPageAlias("com.velvatra.game.emoji.RoomEmojiFragment", "library");
        putPageAlias("com.tg.login.activity.VerificationCodeActivity", "login");
        putPageAlias("com.tg.imagepicker.main.ui.recrop.PreviewReCropImageActivity", "imagepicker");
        putPageAlias("com.tg.imagepicker.main.imagepicker.ui.edit.EditImageActivity", "imagepicker");
        putPageAlias("com.velvatra.util.base.activityresult.ActivityResultFragment", "base");
        putPageAlias("com.velvatra.android.luxalbum.ui.edit.EditSingleImageActivity", "lux-album");
        putPageAlias("com.velvatra.game.share.AchievementShareActivity", "library");
        putPageAlias("com.tg.imagepicker.main.video.VideoCoverActivity", "imagepicker");
        putPageAlias("com.velvatra.game.reward.fragment.RoomGiftFragment", "library");
        putPageAlias("com.tg.imagepicker.main.ui.ImagePickerActivity", "imagepicker");
        putPageAlias("com.velvatra.android.h5container.H5Activity", "core");
        putPageAlias("com.tg.imagepicker.album.VideoPlayerFragment", "imagepicker");
        putPageAlias("com.velvatra.android.h5container.plugin.page.WebViewCatptureActivity", "core");
        putPageAlias("com.tg.imagepicker.main.video.VideoCropActivity", "imagepicker");
        putPageAlias("com.velvatra.lux.base.BaseFragment", "lux");
        putPageAlias("com.tg.imagepicker.main.ui.recrop.BaseReCropImageActivity", "imagepicker");
        putPageAlias("com.velvatra.android.luxalbum.ui.edit.EditImageActivity", "lux-album");
        putPageAlias("com.tg.imagepicker.main.ui.crop.ImageCropActivity", "imagepicker");
        putPageAlias("com.velvatra.android.doricdownload.view.jsbrowse.DoricJsBrowseActivity", "doricdownload");
        putPageAlias("com.cocos.lib.CocosActivity", "cocos");
        putPageAlias("com.velvatra.game.puzzle.ui.PuzzlePicTabFragment", "library");
        putPageAlias("com.tg.timeline.plaza.home.PlazaPageFragment", "timeline");
        putPageAlias("com.velvatra.game.render.YppGameCocosActivity", "library");
        putPageAlias("com.velvatra.game.render.h5.H5GameDelegateActivity", "library");
        putPageAlias("com.yitan.tangguo.wxapi.WXEntryActivity", "container");
        putPageAlias("com.mt.activity.SetTeenagerPasswordActivity", "container");
        putPageAlias("com.velvatra.tracker.model.BackGroundFragment", "tracker");
        putPageAlias("com.velvatra.debug.menu.mock.MockActivity", "debug-core");
        putPageAlias("com.velvatra.android.luxalbum.ui.preview.PreviewItemFragment", "lux-album");
        putPageAlias("com.tg.ui.dialog.TgBaseDialogFragment", "ui");
        putPageAlias("com.elralix.ui.base.BaseAppCompatActivity", "uicomponent");
        putPageAlias("com.mt.activity.LogoutRouterActivity", "container");
        putPageAlias("com.mt.qqcallback.QQCallbackActivity", "container");
        putPageAlias("com.velvatra.android.luxalbum.video.capture.VideoPlayerFragment", "lux-album");
        putPageAlias("com.velvatra.tg.message.BaseCropFragment", "message");
        putPageAlias("com.mt.activity.SplashActivity", "container");
        putPageAlias("com.velvatra.debug.menu.request.RequestListActivity", "debug-core");
        putPageAlias("com.tg.imagepicker.main.imagepicker.ui.MediaPickerFragment", "imagepicker");
        putPageAlias("com.tg.core.base.TgBaseActivity", "core");
        putPageAlias("com.tg.imagepicker.media.materialcamera.CameraFragment", "imagepicker");
        putPageAlias("com.tg.h5.TGH5Activity", "h5container");
        putPageAlias("com.tg.imagepicker.media.materialcamera.BaseCaptureActivity", "imagepicker");
        putPageAlias("com.mt.fragment.HomeMatchFragment", "container");
        putPageAlias("com.tg.imagepicker.main.video.VideoEditActivity", "imagepicker");
        putPageAlias("com.mt.fragment.HomeRecommendFragment", "container");
        putPageAlias("com.yitan.tangguo.wxapi.WXPayEntryActivity", "container");
        putPageAlias("com.velvatra.android.luxalbum.ui.AlbumFragment", "lux-album");
        putPageAlias("com.velvatra.tg.message.business.system.InteractActivity", "message");
        putPageAlias("com.tg.imagepicker.media.materialcamera.CaptureActivity", "imagepicker");
        putPageAlias("com.velvatra.android.luxalbum.video.capture.RecordVideoActivity", "lux-album");
        putPageAlias("com.elralix.ui.base.BaseFragment", "uicomponent");
        putPageAlias("com.alipay.sdk.app.AlipayResultActivity", "aar-alipay");
        putPageAlias("com.tg.imagepicker.main.imagepicker.ui.AlbumFragment", "imagepicker");
        putPageAlias("com.velvatra.android.luxalbum.video.VideoCropActivity", "lux-album");
        putPageAlias("com.velvatra.game.chat.ui.emoji.NormalEmojFragment", "library");
        putPageAlias("com.tg.login.activity.LoginSimActivity", "login");
        putPageAlias("com.tg.imagepicker.album.BaseCropFragment", "imagepicker");
        putPageAlias("com.velvatra.game.render.h5.H5GameFragment", "library");
        putPageAlias("android.slkmedia.mediastreamer.ScreenStreamerActivity", "mediastreamer");
        putPageAlias("com.velvatra.qrcode.ScannerActivity", "qrcode");
        putPageAlias("com.tg.imagepicker.album.RecordVideoFragment", "imagepicker");
        putPageAlias("com.velvatra.android.luxalbum.ui.LoadingDialogFragment", "lux-album");
        putPageAlias("com.tg.imagepicker.main.imagepicker.ui.VideoFragment", "imagepicker");
        putPageAlias("com.tg.imagepicker.media.materialcamera.PlaybackVideoFragment", "imagepicker");
        putPageAlias("com.tg.imagepicker.main.imagepicker.ui.AllMediaFragment", "imagepicker");
        putPageAlias("com.tg.imagepicker.main.ui.preview.ImageSelectPreviewActivity", "imagepicker");
        putPageAlias("com.cocos.lib.CocosNativeActivity", "cocos");
        putPageAlias("com.velvatra.android.doricdownload.view.jsbrowse.DoricJsEditActivity", "doricdownload");
        putPageAlias("com.mt.activity.ActionViewWakeActivity", "container");
        putPageAlias("com.tg.imagepicker.main.imagepicker.ui.preview.PreviewItemFragment", "imagepicker");
        putPageAlias("com.cocos.lib.CocosEditBoxActivity", "cocos");
        putPageAlias("com.tg.imagepicker.preview.CommonImageGalleryActivity", "imagepicker");
        putPageAlias("com.velvatra.lux.base.LuxBaseDialogFragment", "lux");
        putPageAlias("com.tg.imagepicker.main.imagepicker.ui.MediaBaseFragment", "imagepicker");
        putPageAlias("com.velvatra.android.luxalbum.video.VideoPunlishActivity", "lux-album");
        putPageAlias("com.alipay.sdk.app.H5PayActivity", "aar-alipay");
        putPageAlias("com.velvatra.android.luxalbum.ui.ImagePickerActivity", "lux-album");
        putPageAlias("com.velvatra.android.luxalbum.video.VideoEditActivity", "lux-album");
        putPageAlias("com.velvatra.android.h5container.H5HalfFragment", "core");
        putPageAlias("com.velvatra.tg.message.business.system.InteractMessageFragment", "message");
        putPageAlias("android.slkmedia.mediastreamer.ScreenPublisherActivity", "mediastreamer");
        putPageAlias("com.tg.timeline.plaza.publish.ui.PlazaPublishActivity", "timeline");
        putPageAlias("com.tg.imagepicker.album.RecordVideoActivity", "imagepicker");
        putPageAlias("com.tg.imagepicker.main.ui.preview.ImageFolderPreviewActivity", "imagepicker");
        putPageAlias("com.velvatra.lux.base.BaseListFragment", "lux");
        putPageAlias("com.velvatra.share.share.SharePanelActivity", "share");
        putPageAlias("com.app.imagemonitor.RegisterActivity", "imagemonitor");
        putPageAlias("com.elralix.ui.widget.CustomHeightBottomSheetDialogFragment", "uicomponent");
        putPageAlias("com.velvatra.lux.base.BaseActivity", "lux");
        putPageAlias("com.g.bratanix.view.ELoginActivity", "gtlogin");
        putPageAlias("com.velvatra.debug.menu.webview.WebViewDebugActivity", "debug-core");
        putPageAlias("com.velvatra.game.chat.ui.emoji.ActiveEmojFragment", "library");
        putPageAlias("com.velvatra.android.luxalbum.ui.crop.CropActivity", "lux-album");
        putPageAlias("com.tg.imagepicker.media.materialcamera.BaseCameraFragment", "imagepicker");
        putPageAlias("com.velvatra.tracker.model.CustomFragment", "tracker");
        putPageAlias("com.elralix.ui.widget.dialog.BaseDialogFragment", "uicomponent");
        putPageAlias("com.tg.imagepicker.main.ui.BaseImageCropActivity", "imagepicker");
        putPageAlias("com.velvatra.game.invite.ui.InvitePlayersListFragment", "library");
        putPageAlias("com.tg.login.activity.LoginMainActivity", "login");
        putPageAlias("com.velvatra.tg.message.view.ActionFragment", "message");
        putPageAlias("com.velvatra.tg.message.business.P2PMessageActivity", "message");
        putPageAlias("com.mt.activity.AddQQRouterActivity", "container");
        putPageAlias("com.velvatra.tg.message.business.OfficialMessageActivity", "message");
        putPageAlias("com.velvatra.game.reward.fragment.BaseChatRoomFragment", "library");
        putPageAlias("com.alipay.sdk.app.H5OpenAuthActivity", "aar-alipay");
        putPageAlias("com.alipay.sdk.app.H5AuthActivity", "aar-alipay");
        putPageAlias("com.velvatra.game.puzzle.ui.PuzzlePicHomeActivity", "library");
        putPageAlias("com.velvatra.android.h5container.H5Fragment", "core");
        putPageAlias("com.tg.imagepicker.main.ui.recrop.CameraReCropImageActivity", "imagepicker");
        putPageAlias("com.velvatra.android.luxalbum.ui.preview.PreviewActivity", "lux-album");
    }

    /**
     * A later put for the same class name replaces the earlier alias.
     */
    private static void putPageAlias(String pageName, String alias) {
        pageAliases.put(pageName, alias);
    }

    /**
     * 获取页面别名
     *
     * @param object
     * @return
     */
    public static String getPageName(Object object) {
        // Returns an empty string for null input, and also for classes without a canonical name,
        // such as anonymous and local classes, whose getCanonicalName is null.
        if (object == null) return "";
        String name = object.getClass().getCanonicalName();
        if (TextUtils.isEmpty(name)) return "";
        // Classes that are not registered keep their full canonical name.
        if (!pageAliases.containsKey(name)) {
            return name;
        }
        // A registered class whose alias is empty also falls through and keeps its full name.
        String alias = pageAliases.get(name);
        if (!TextUtils.isEmpty(alias)) {
            if (!assertionsOff) {
                if (name == null) {
                    throw new AssertionError();
                }
            }
            // Keeps only the text after the last dot. Example: com.mt.activity.MainActivity has
            // alias container and becomes container:MainActivity. A nested class named Outer.Inner
            // keeps only Inner, and a name with no dot keeps the whole name, because lastIndexOf
            // returns -1.
            name = alias + ":" + name.substring(name.lastIndexOf(".") +
                    1);
        }
        return name;
    }

    @Deprecated
    public static void trackLegacyPair(Object target, Object value) {
    }

    @Deprecated
    public static void trackLegacyIndex(Object target, int index) {
    }

    @Deprecated
    public static void trackLegacyName(String name) {
    }
}
