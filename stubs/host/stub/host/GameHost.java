/*
 * Stand-in for the Unity game, the host that loads this SDK layer. It launches MainActivity under
 * Robolectric, starts the server stand-in, and plays the game's part from typed lines:
 *   InitSDK | Login | Logout | SwitchAccount | ExitGame      a MoleSDKApi call
 *   SubmitGameData {json} | PayItem {json}                  a MoleSDKApi call with its data
 *   type <id> <text> | click <id> [n] | back                the player on the screen in front
 *   click #n                                                the n-th view in front that takes clicks
 *                                                           and has no id (listed as #1, #2, ...)
 *   link [url]                                              the WebView in front follows a link
 *                                                           (without one, the first link of its page)
 *   wait <seconds>                                          lets time pass (timers, countdowns)
 *   sim <phone number>                                      puts a SIM with that number in the device
 *   quit
 * After each line (and the code's own short delays) it prints the events sent to the game, the
 * toasts, and the screen in front: an activity, or a dialog or popup window over it.
 * Run: mvn -q initialize && mvn -q test-compile exec:java   (see README)
 */
package stub.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mole.sdk.MoleSDKApi;
import com.ralterix.shuma.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameHost {

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(GameHost.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The activities in the order they were opened; the last is in front. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    private int toastsSeen;
    private PrintStream out = System.out;

    @Test
    public void play() throws Exception {
        start();
        printScreen();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        out.print("> ");
        out.flush();
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.equals("quit")) {
                break;
            }
            if (!line.isEmpty()) {
                try {
                    run(line);
                } catch (RuntimeException e) {
                    out.println("! " + e);
                }
                settle(0);
                printScreen();
            }
            out.print("> ");
            out.flush();
        }
    }

    /** Starts the server stand-in and opens the game's activity. */
    public void start() {
        StubServer.start();
        stack.add(Robolectric.buildActivity(MainActivity.class).setup());
        settle(0);
    }

    public MoleSDKApi game() {
        return ((MainActivity) stack.get(0).get()).GetImplInst();
    }

    /** One typed line. */
    public void run(String line) {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        MoleSDKApi game = game();
        if (words[0].equals("InitSDK")) {
            game.InitSDK();
        } else if (words[0].equals("Login")) {
            game.Login();
        } else if (words[0].equals("Logout")) {
            game.Logout();
        } else if (words[0].equals("SwitchAccount")) {
            game.SwitchAccount();
        } else if (words[0].equals("ExitGame")) {
            game.ExitGame();
        } else if (words[0].equals("SubmitGameData")) {
            game.SubmitGameData(rest);
        } else if (words[0].equals("PayItem")) {
            game.PayItem(rest);
        } else if (words[0].equals("type")) {
            String[] idText = rest.split(" ", 2);
            ((EditText) view(idText[0], 0)).setText(idText.length > 1 ? idText[1] : "");
        } else if (words[0].equals("click")) {
            String[] idIndex = rest.split(" ");
            tap(view(idIndex[0], idIndex.length > 1 ? Integer.parseInt(idIndex[1]) : 0));
        } else if (words[0].equals("back")) {
            back();
        } else if (words[0].equals("link")) {
            follow(rest);
        } else if (words[0].equals("sim")) {
            sim(rest);
        } else if (words[0].equals("wait")) {
            settle(Long.parseLong(rest) * 1000);
        } else {
            out.println("? unknown line: " + line);
        }
    }

    /** The device gets a SIM with this number (the one-tap login needs one). */
    public void sim(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_PHONE_NUMBERS);
        org.robolectric.shadows.ShadowTelephonyManager phoneShadow = Shadows.shadowOf(
                (android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE));
        phoneShadow.setSimOperator("46000");
        phoneShadow.setSimOperatorName("中国移动");
        phoneShadow.setLine1Number(phone);
    }

    /**
     * A finger on the view: the first view from it outwards that takes clicks gets the click; in a
     * list row that takes none, the list's item click runs for that row.
     */
    public void tap(View v) {
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (takesClicks(at)) {
                at.performClick();
                return;
            }
            if (at.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    private static boolean takesClicks(View v) {
        return v.isClickable() || v.hasOnClickListeners();
    }

    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
            return;
        }
        Activity top = top();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        if (!top.dispatchKeyEvent(down)) {
            top.onBackPressed();
            return;
        }
        // The release goes to the window in front: a dialog the press opened takes it.
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        dialog = dialog();
        if (dialog != null) {
            dialog.dispatchKeyEvent(up);
        } else {
            top.dispatchKeyEvent(up);
        }
    }

    /** The WebView in front follows a link, as a tap on it in the page would. */
    public void follow(String url) {
        WebView web = find(window(), WebView.class);
        if (web == null) {
            throw new IllegalStateException("no WebView in front");
        }
        if (url.isEmpty()) {
            url = firstLink(web);
        }
        out.println("(following " + url + ")");
        android.webkit.WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(web, url)) {
            web.loadUrl(url);
        }
    }

    /** The pages the WebViews in front have loaded, by WebView. */
    private final java.util.Map<WebView, String> pages = new java.util.WeakHashMap<WebView, String>();

    /** Robolectric's WebView fetches nothing: the page a WebView in front opens is fetched here. */
    private boolean loadPage() {
        WebView web = find(window(), WebView.class);
        String url = web == null ? null : Shadows.shadowOf(web).getLastLoadedUrl();
        if (url == null || !url.startsWith("http") || pages.containsKey(web) && pages.get(web).startsWith(url + "\n")) {
            return false;
        }
        try {
            java.io.InputStream in = new java.net.URL(url).openStream();
            pages.put(web, url + "\n" + new String(in.readAllBytes(), "UTF-8"));
            in.close();
        } catch (java.io.IOException e) {
            pages.put(web, url + "\n");
            out.println("(page not loaded: " + url + " " + e + ")");
        }
        return true;
    }

    /** The first link of the page the WebView shows, where a tap would go. */
    private String firstLink(WebView web) {
        loadPage();
        String page = pages.get(web);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"([^\"]+)\"").matcher(page == null ? "" : page);
        if (!m.find()) {
            throw new IllegalStateException("no link on the page in front");
        }
        return m.group(1).replace("&amp;", "&");
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** The dialog showing in front, if any. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.getOwnerActivity() == null || d.isShowing() && d.getOwnerActivity() == top()) {
                return d;
            }
        }
        return null;
    }

    /** The popup window showing over the activity in front, when no dialog covers it. */
    public PopupWindow popup() {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && dialog() == null && popup.getContentView().getContext() == top() ? popup : null;
    }

    public View window() {
        PopupWindow popup = popup();
        Dialog dialog = dialog();
        return popup != null ? popup.getContentView().getRootView()
                : dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The n-th visible view with this id name in front; "#n" names the n-th that takes clicks and has no id. */
    public View view(String idName, int n) {
        Application app = RuntimeEnvironment.getApplication();
        boolean unnamed = idName.startsWith("#");
        int id = unnamed ? View.NO_ID : app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> found = new ArrayList<View>();
        collect(window(), id, found);
        n = unnamed ? Integer.parseInt(idName.substring(1)) - 1 : n;
        if (n < 0 || found.size() <= n) {
            throw new IllegalArgumentException("no visible view " + idName + (n > 0 && !unnamed ? " " + n : ""));
        }
        return found.get(n);
    }

    /** The visible views with this id; for NO_ID, those that take clicks. */
    private static void collect(View v, int id, List<View> into) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id && (id != View.NO_ID || takesClicks(v))) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, into);
            }
        }
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper until it has been quiet for a while (the server replies come from
     * other threads), with the clock kept at real time; at least minMillis pass. Then the code's
     * own tasks due within 1.5 s run at once, and it settles again. Activities the code starts
     * are opened here, and finished ones closed.
     */
    public void settle(long minMillis) {
        long start = System.currentTimeMillis();
        long quiet = 0;
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        while (true) {
            if (quiet >= 500 && System.currentTimeMillis() - start >= minMillis) {
                long due = ownTaskDue();
                if (due < 0) {
                    return;
                }
                looper.idleFor(Duration.ofMillis(due));
                quiet = 0;
            }
            boolean busy = !looper.isIdle() || othersWorking();
            looper.idleFor(Duration.ofMillis(50));
            busy |= openStarted() | closeFinished() | loadPage();
            quiet = busy ? 0 : quiet + 50;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            if (System.currentTimeMillis() - start > 30000 + minMillis) {
                return;
            }
        }
    }

    /**
     * In how many ms the main looper's next task that the program's own code posted runs, if
     * within 1.5 s; else -1. The framework's own (frames, cursor blinks, countdown ticks) don't count.
     */
    private static long ownTaskDue() {
        long now = SystemClock.uptimeMillis();
        android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            Message m = ReflectionHelpers.getField(queue, "mMessages");
            for (; m != null && m.getWhen() <= now + 1500; m = ReflectionHelpers.getField(m, "next")) {
                Object task = m.getCallback() != null ? m.getCallback() : m.getTarget();
                String name = task == null ? "android." : task.getClass().getName();
                if (!name.startsWith("android.") && !name.startsWith("com.android.") && !name.startsWith("androidx.")
                        && !name.startsWith("org.robolectric.")) {
                    return Math.max(0, m.getWhen() - now);
                }
            }
        }
        return -1;
    }

    /**
     * Whether another thread is at work (a request on its way, a reply being read or parsed):
     * one that runs and is not parked in a wait or a read of the console.
     */
    private static boolean othersWorking() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = t.getValue();
            if (t.getKey() == Thread.currentThread() || t.getKey().getState() != Thread.State.RUNNABLE || stack.length == 0) {
                continue;
            }
            String top = stack[0].getClassName() + "." + stack[0].getMethodName();
            if (!top.toLowerCase().contains("wait") && !top.startsWith("java.io.FileInputStream.read")
                    && !top.startsWith("sun.nio.ch.Net.accept")) {
                return true;
            }
        }
        return false;
    }

    private boolean openStarted() {
        boolean opened = false;
        Intent intent;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                grantRequested();
                opened = true;
                continue;
            }
            if (intent.getComponent() == null) {
                // An outside app (such as WeChat for its pay link): the player goes there and
                // comes back to the screen that sent them.
                out.println("(left for " + intent.getData() + " and came back)");
                stack.get(stack.size() - 1).pause().stop().restart().start().resume();
                opened = true;
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                stack.get(stack.size() - 1).pause();
                stack.add(Robolectric.buildActivity(type, intent).setup());
                opened = true;
            } catch (ClassNotFoundException e) {
                out.println("(not opened: " + intent + ")");
            }
        }
        return opened;
    }

    /** The player allows what an activity asked for, and the activity hears of it. */
    private void grantRequested() {
        for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(stack)) {
            ShadowActivity.PermissionsRequest request = Shadows.shadowOf(c.get()).getLastRequestedPermission();
            if (request != null && answered.add(request)) {
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] grants = new int[request.requestedPermissions.length];
                out.println("(permission allowed: " + java.util.Arrays.toString(request.requestedPermissions) + ")");
                c.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
            }
        }
    }

    private final java.util.Set<ShadowActivity.PermissionsRequest> answered = new java.util.HashSet<ShadowActivity.PermissionsRequest>();

    private boolean closeFinished() {
        boolean closed = false;
        for (int i = stack.size() - 1; i > 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
                stack.remove(i);
                if (wasTop) {
                    stack.get(stack.size() - 1).resume();
                }
                closed = true;
            }
        }
        return closed;
    }

    /** Toasts since the last call, then the screen in front (MoleUtil prints each game event). */
    public void printScreen() {
        List<Toast> toasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.println("toast: " + ReflectionHelpers.getField(Shadows.shadowOf(toasts.get(toastsSeen)), "text"));
        }
        Dialog dialog = dialog();
        PopupWindow popup = popup();
        out.println("screen: " + top().getClass().getSimpleName()
                + (popup != null ? " + popup " + popup.getClass().getSimpleName()
                : dialog != null ? " + dialog " + dialog.getClass().getSimpleName() : ""));
        StringBuilder sb = new StringBuilder();
        View front = window();
        List<View> unnamed = new ArrayList<View>();
        collect(front, View.NO_ID, unnamed);
        describe(front, sb, unnamed);
        out.print(sb);
    }

    private static void describe(View v, StringBuilder sb, List<View> unnamed) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() != View.NO_ID && v.getId() > 0x7f000000 || unnamed.contains(v)) {
            String name;
            try {
                name = unnamed.contains(v) ? "#" + (unnamed.indexOf(v) + 1) : v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                name = "#" + Integer.toHexString(v.getId());
            }
            sb.append("  ").append(name).append(" ").append(v.getClass().getSimpleName());
            if (v instanceof CompoundButton) {
                sb.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
            }
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                sb.append(" \"").append(((TextView) v).getText().toString().replace('\n', ' ')).append('"');
            }
            if (v instanceof WebView) {
                sb.append(" ").append(Shadows.shadowOf((WebView) v).getLastLoadedUrl());
            }
            if (!v.isEnabled()) {
                sb.append(" (disabled)");
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), sb, unnamed);
            }
        }
    }
}
