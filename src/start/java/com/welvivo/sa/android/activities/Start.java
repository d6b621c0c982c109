/*
 * Drives the app's screens under Robolectric from a script of steps and prints what shows after
 * each one. run splits the script and passes each step to act, which calls step and then lets the
 * work it started run out, opening started screens and closing finished ones. The static screens
 * list acts as the back stack for act, open and closeFinished. The first step must open a screen,
 * because the other steps act on the current one.
 */
package com.welvivo.sa.android.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.support.wearable.view.WearableListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvimex.sa.android.helper.Helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import standin.CompanyServer;
import standin.Phone;

/**
 * Starts the app in Robolectric, its host, and does what a user does, step by step, printing
 * the screen after each step. The steps come in the system property "start", separated by ';':
 *   watch=FILE    pairs the stand-in phone (standin.Phone) with the jobs of FILE, launches MainActivity
 *   history=FILE  starts the stand-in company server (standin.CompanyServer) with the records of FILE,
 *                 signs its first user in the app's settings, launches CritHistoryReportActivity
 *   click=ID      taps the view of that id (the screen's, or the dialog's when one shows)
 *   row=N         taps row N of the list that shows (its check box where it has one)
 *   phone=start   the phone's user starts the shown job on the phone
 *   speak=TEXT    the speech recognizer hears TEXT
 *   wait=MS       lets MS milliseconds pass
 *   back          presses back; a screen that closes shows the one under it
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** The screens open, the newest last and resumed, the others paused under it. */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

    private Activity screen;
    /**
     * Set by a watch step, so a phone step that comes before any watch step finds it null.
     */
    private Phone phone;
    /**
     * Text of the latest toast at the last print, so a toast is printed once and not again while
     * it stays the latest.
     */
    private String lastToast;

    @Test
    public void run() throws Exception {
        // With the property unset the script is "", which splits into one blank step, so nothing
        // runs.
        for (String step : System.getProperty("start", "").split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            // Splitting at the first '=' only keeps later ones in the value: "speak=a=b" gives
            // name "speak" and value "a=b"; a step with no '=' gets value "".
            final String name = step.trim().split("=", 2)[0];
            final String value = step.contains("=") ? step.trim().split("=", 2)[1] : "";
            System.out.println("> " + step.trim());
            // Each step goes through act, so the screen printed next is the one on top once the
            // step's work has run out.
            screen = act(screen, current -> step(current, name, value));
            print();
        }
    }

    private Activity step(Activity current, String name, String value) throws Exception {
        if (name.equals("watch")) {
            phone = Phone.pair(value);
            System.out.println("  (stand-ins: the phone standin.Phone, paired through the stand-in Wearable MessageApi)");
            return open(MainActivity.class, null);
        } else if (name.equals("history")) {
            CompanyServer server = CompanyServer.start(value);
            // firstUser() gives the name and password, in that order, which history stores in the
            // settings.
            return history(server, server.firstUser()[0], server.firstUser()[1]);
        } else if (name.equals("click")) {
            View root = showingDialog() != null ? showingDialog().getWindow().getDecorView()
                    : current.getWindow().getDecorView();
            // The id is looked up by field name in R.id, so an unknown name throws
            // NoSuchFieldException and stops the run, and an id missing from that window leaves
            // findViewById null and throws on the click.
            root.findViewById(R.id.class.getField(value).getInt(null)).performClick();
        } else if (name.equals("row")) {
            tapRow(showingDialog() != null ? showingDialog().getWindow().getDecorView()
                    : current.getWindow().getDecorView(), Integer.parseInt(value));
        } else if (name.equals("phone")) {
            phone.startJob();
        } else if (name.equals("speak")) {
            Bundle results = new Bundle();
            results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(value)));
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        } else if (name.equals("wait")) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Long.parseLong(value)));
        } else if (name.equals("back")) {
            // If this finishes the screen, act's closeFinished destroys it and resumes the one
            // below.
            current.onBackPressed();
        } else {
            throw new IllegalArgumentException("unknown step " + name);
        }
        return current;
    }

    /**
     * Does what the app's setHttps() does for a run: the "pref" settings hold the server as
     * "SYSTEM_URL" with the user's name and password, and Helper takes the URL. Then it opens
     * the payment history by its intent.
     */
    public static Activity history(CompanyServer server, String username, String password) {
        // commit writes synchronously, so the values are stored before the screen opens and reads
        // them.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
        prefs.edit().putString("SYSTEM_URL", server.url()).putString("username", username)
                .putString("password", password).commit();
        Helper.setSystemURL(prefs.getString("SYSTEM_URL", ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CritHistoryReportActivity.class);
        return open(CritHistoryReportActivity.class, intent);
    }

    /** Taps row N of the list that shows under view. */
    static boolean tapRow(View view, int row) {
        if (view instanceof WearableListView && view.isShown()) {
            // In a WearableListView, child number row of the first child is the row; a visible
            // view with id image is clicked, otherwise the view with id text.
            ViewGroup item = (ViewGroup) ((ViewGroup) ((ViewGroup) view).getChildAt(0)).getChildAt(row);
            View box = item.findViewById(R.id.image);
            (box.getVisibility() == View.VISIBLE ? box : item.findViewById(R.id.text)).performClick();
            return true;
        }
        if (view instanceof ListView && view.isShown()) {
            ListView list = (ListView) view;
            // row is used both as a child index, counted from the first visible row, and as the
            // adapter position, so the two agree only while the list is scrolled to its top.
            return list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        }
        // The search is depth-first in child order, so the first shown list found takes the tap;
        // false means no list was found, and step ignores that.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapRow(((ViewGroup) view).getChildAt(i), row)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Something a user does, given the screen it is done on and giving the screen after it. */
    public interface Action {
        Activity run(Activity current) throws Exception;
    }

    /**
     * Does the action, then lets the work it starts run out: the app's own threads and tasks,
     * what they post to the main thread, and the screens they open or finish. A screen that opens is
     * created before the main thread runs what waits for it, as on a device, where the phone's
     * answer takes longer to come than the screen to open.
     */
    public static Activity act(Activity current, Action action) throws Exception {
        if (current == null) {
            screens.clear();
        }
        // Threads alive before the action are recorded so that only the threads it starts are
        // waited for.
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        current = action.run(current);
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // There are at most 500 rounds, each ending in a 10 ms sleep, so work that never settles
        // is left after about 5 s of sleeping plus joins, and the run goes on without an error.
        for (int round = 0; round < 500; round++) {
            // busy is read before this round's joins and idling, so tasks still queued at this
            // point keep the loop going for at least one more round.
            boolean busy = tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Only new threads whose names start with "Thread-", the default form for unnamed
                // Thread objects, are joined, each for up to 5 s.
                if (!before.contains(thread) && thread.getName().startsWith("Thread-") && thread.isAlive()) {
                    thread.join(5000);
                }
            }
            // A started screen is opened before the looper idles below, so it already exists when
            // posted work that waits for it runs.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                current = open(type, next);
            }
            closeFinished();
            // idle is read before idle() runs, so a round that ran posted work is followed by
            // another, in case that work started tasks, threads or screens.
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            if (!busy && idle && next == null) {
                break;
            }
            Thread.sleep(10);
        }
        return screens.isEmpty() ? current : screens.get(screens.size() - 1).get();
    }

    /** Opens a screen over the one that shows, which is paused, as Android does. */
    public static Activity open(Class<? extends Activity> type, Intent intent) {
        if (!screens.isEmpty()) {
            // Only pause: screens below the top stay paused, not stopped, until closeFinished
            // stops them.
            screens.get(screens.size() - 1).pause();
        }
        screens.add(Robolectric.buildActivity(type, intent).setup());
        return screens.get(screens.size() - 1).get();
    }

    /** Destroys the screens that have finished; the one that comes to the top is resumed. */
    private static void closeFinished() {
        ActivityController<? extends Activity> top = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        // The loop iterates over a copy because finished screens are removed from the list inside
        // it.
        for (ActivityController<? extends Activity> screen : new ArrayList<ActivityController<? extends Activity>>(screens)) {
            if (screen.get().isFinishing()) {
                // Only the old top was resumed, so only it needs pausing before stop; the others
                // are already paused.
                if (screen == top) {
                    screen.pause();
                }
                screen.stop().destroy();
                screens.remove(screen);
            }
        }
        // Example: with [MainActivity, CritHistoryReportActivity] where the second has finished,
        // it is paused, stopped, destroyed and removed, and MainActivity, now on top, is resumed;
        // if the top did not change, nothing is resumed.
        if (!screens.isEmpty() && screens.get(screens.size() - 1) != top) {
            screens.get(screens.size() - 1).resume();
        }
    }

    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void print() {
        // ", closed" shows when the screen act returned is finishing, as when the last open screen
        // closes and act has no other screen to return.
        System.out.println("  [" + screen.getClass().getSimpleName() + (screen.isFinishing() ? ", closed" : "") + "]");
        print(screen.getWindow().getDecorView(), "  ");
        Dialog dialog = showingDialog();
        if (dialog != null) {
            System.out.println("  [dialog]");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  [toast] " + toast);
        }
        lastToast = toast;
    }

    private static void print(View view, String indent) {
        // An invisible view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // CheckBox is a TextView too, so this branch must come first; it prints only the box mark
        // with no line end, so the next printed line continues after the mark.
        if (view instanceof CheckBox) {
            System.out.print(indent + (((CheckBox) view).isChecked() ? "[x] " : "[ ] "));
            indent = "";
        } else if (view instanceof TextView) {
            // A view without an id prints with an empty name, and every view prints at the same
            // indent whatever its depth.
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println(indent + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
                indent = indent.trim().isEmpty() ? indent : "  ";
            }
        }
    }
}
