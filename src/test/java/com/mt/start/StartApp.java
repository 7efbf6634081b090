/*
 * Runs the app on the host JVM and walks through its screens. It points the app's API hosts and
 * log upload at a local ApiServer, then builds a first intent from the start.route property. Each
 * screen is started with Robolectric, the main looper is pumped until the screen starts another
 * activity, finishes, or runs out of time, and its view tree and any showing dialogs are printed.
 * The agreement dialog is answered as the user would. The walk stops after MAX_SCREENS screens or
 * when no next activity is started, and the server is stopped either way.
 */
package com.mt.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elralix.net.ApiServiceManager;
import com.mt.application.TgApplication;
import com.mt.application.init.RouterInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import app.executor.LogConfig;

/**
 * The start command (README, "Run the app"): {@code mvn -B test -Dtest=StartApp}. Robolectric boots
 * the Application that the manifest names (with its init tasks); this then starts the launcher
 * activity, or {@code -Dstart.route=/path} (an ARouter path) or {@code -Dstart.route=<activity
 * class>}, follows every activity the app starts, and prints each screen's view tree (class, id,
 * text), dialogs included. It plays the user: it accepts the agreement dialog
 * ({@code -Dstart.agree=false} refuses it) and allows the permissions the app asks for. The app's
 * API is the stand-in (stubs/apiserver), reached through the app's host mapping.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TgApplication.class)
public class StartApp {
    /** The API hosts the start screens call, sent to the stand-in. */
    private static final String[] HOSTS = {"https://gateway.service.example", "https://api.service.example", "https://test-api.service.example",
            "https://crash-broker.example", "https://gateway.primary.example"};
    /**
     * Caps the walk at six screens, so screens that keep starting one another still end the run.
     */
    private static final int MAX_SCREENS = 6;
    /**
     * Each screen gets at most 8 seconds to start another activity or to finish before the walk
     * moves on.
     */
    private static final long WAIT_MS = 8000;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName());
        if (app.getClass() == Application.class) {
            // The manifest names no application of the app's own: start its router task so that
            // routes resolve.
            System.out.println("   (not the app's own: the router is started by RouterInit)");
            new RouterInit().prepare(app);
        }
        ApiServer server = ApiServer.start();
        // putHost maps each listed host to the local server URL, so the app's requests to those
        // hosts go there.
        for (String host : HOSTS) {
            ApiServiceManager.getInstance().getApiDebugService().putHost(host, server.url());
        }
        // The Demeter log collector is set by its own upload settings.
        LogConfig.INSTANCE.setUploadUrl(server.url() + "/codelog/post");
        // Both the normal and the test upload URLs point at the server, so collected logs are
        // posted there whichever one the collector picks.
        LogConfig.INSTANCE.setTestUploadUrl(server.url() + "/codelog/post");
        // The phone-state permission is granted before the first screen starts, so the app finds
        // it already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        try {
            Intent intent = firstIntent(app, System.getProperty("start.route", ""));
            // The loop ends when show() returns null (no next screen, a missing class, or a closed
            // screen) or after MAX_SCREENS passes.
            for (int screen = 0; intent != null && screen < MAX_SCREENS; screen++) {
                intent = show(app, intent);
            }
        } finally {
            // Runs even when a screen throws, so the server is always shut down.
            server.stop();
        }
    }

    /**
     * Picks one of three starting points. A route beginning with "/" is an ARouter path:
     * completion() fills in its destination class and extras without navigating. Any other
     * non-empty value is taken as an activity class name. An empty value means the app's own
     * launcher activity, found through the package manager.
     */
    private static Intent firstIntent(Application app, String route) throws ClassNotFoundException {
        if (route.startsWith("/")) {
            Postcard postcard = ARouter.getInstance().build(route);
            LogisticsCenter.completion(postcard);
            return new Intent(app, postcard.getDestination()).putExtras(postcard.getExtras());
        }
        if (!route.isEmpty()) {
            return new Intent(app, Class.forName(route));
        }
        // setPackage limits the launcher query to this app, so a launcher activity from another
        // package is never picked.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        return launcher.setComponent(new ComponentName(app, info.activityInfo.name));
    }

    /** Runs the activity of intent, prints it, and gives the next activity it starts (or null). */
    @SuppressWarnings("unchecked")
    private static Intent show(Application app, Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> type;
        try {
            // The cast is unchecked; Class.forName only proves the class exists, not that it is an
            // Activity.
            type = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Returning null ends the walk at a screen whose class is not on the classpath.
            System.out.println("== screen " + name + ": not in the build (excluded-sources.txt)");
            return null;
        }
        // setup() takes the activity through create, start, resume and visible before the wait
        // loop begins.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        long end = System.currentTimeMillis() + WAIT_MS;
        boolean printed = false;
        boolean answered = false;
        Intent next;
        // Each pass idles the main looper so posted work runs. The tree is printed once, after the
        // first idle, so views added by posted work are included. Dialogs are answered until one
        // tap succeeds. The 50 ms sleep lets background threads move on between passes.
        while ((next = shadowOf(app).getNextStartedActivity()) == null && !activity.isFinishing()
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!printed) {
                print(activity);
                printed = true;
            }
            if (!answered) {
                answered = answerDialogs(activity);
            }
            Thread.sleep(50);
        }
        // Covers the case where the activity already started another screen or finished during
        // setup(), so the loop body never ran.
        if (!printed) {
            print(activity);
        }
        // The screen is reported as closed only when it finished without starting another screen.
        if (next == null && activity.isFinishing()) {
            System.out.println("   (" + type.getSimpleName() + " closed)");
        }
        return next;
    }

    /**
     * Looks up the button by resource name: "agree" unless start.agree is "false", in which case
     * "disagree". The first showing dialog that has that view is tapped, and the looper is idled
     * so the click's effects run. Returning true stops show() from answering again.
     */
    private static boolean answerDialogs(Activity activity) {
        for (DialogFragment dialog : dialogs(activity)) {
            int id = activity.getResources().getIdentifier(
                    Boolean.parseBoolean(System.getProperty("start.agree", "true")) ? "agree" : "disagree", "id", activity.getPackageName());
            View button = dialog.getDialog().findViewById(id);
            if (button != null) {
                System.out.println("   -> tap " + ((TextView) button).getText());
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        return false;
    }

    /**
     * Lists only dialog fragments whose Dialog exists and is showing. An activity that is not a
     * FragmentActivity has no support fragments and gives an empty list.
     */
    private static List<DialogFragment> dialogs(Activity activity) {
        List<DialogFragment> dialogs = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    dialogs.add((DialogFragment) f);
                }
            }
        }
        return dialogs;
    }

    /**
     * The activity's decor view is printed first; each showing dialog's window gets its own
     * heading and a deeper indent.
     */
    private static void print(Activity activity) {
        System.out.println("== screen " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "   ");
        for (DialogFragment dialog : dialogs(activity)) {
            Dialog d = dialog.getDialog();
            System.out.println("   == dialog " + dialog.getClass().getName());
            print(d.getWindow().getDecorView(), "      ");
        }
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for
                // ids that come from no resource, such as generated ids; those ids are printed in
                // hex.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException unnamed) {
                line.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines in the text are turned into spaces so each view stays on one output line.
            line.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are indented two spaces more than their parent, so the output nests like
            // the view tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
