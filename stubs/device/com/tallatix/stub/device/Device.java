/*
 * Stand-in for the device: drives the app under Robolectric (its host here) as a user would.
 * It launches the launcher Activity, follows the Activities the app starts and finishes, and
 * turns user actions (tap, type, back, ...) into calls on the views on screen.
 */
package com.tallatix.stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AbsSeekBar;
import android.widget.Toast;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import javax.net.SocketFactory;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Device {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents for other apps (installer, share targets...): recorded, not started. */
    public final List<Intent> outside = new ArrayList<>();
    /** How much of the toasts and outside intents the last screen() has shown. */
    private int toastsShown, outsideShown;
    /** The last script the app handed into the page, as the last screen() showed it. */
    private String scriptShown;
    /** The app is behind the home screen. */
    private boolean home;
    /** The network the device had before it went off; null while it is on. */
    private NetworkInfo network;
    private static final ProxySelector SYSTEM_PROXIES = ProxySelector.getDefault();
    /** No network: every connection goes through a proxy that refuses it. */
    private static volatile boolean offline;
    private static final java.util.Set<Socket> SOCKETS = Collections.newSetFromMap(new java.util.WeakHashMap<Socket, Boolean>());

    static {
        // in place before the app's HTTP clients are built, which keep the selector they found
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(java.net.URI uri) {
                return offline ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)))
                        : SYSTEM_PROXIES.select(uri);
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress sa, java.io.IOException e) {
                if (!offline)
                    SYSTEM_PROXIES.connectFailed(uri, sa, e);
            }
        });
        // the default socket factory, which the app's HTTP clients keep: the device's sockets, that break when it goes off
        try {
            java.lang.reflect.Field factory = SocketFactory.class.getDeclaredField("theFactory");
            factory.setAccessible(true);
            factory.set(null, new SocketFactory() {
                @Override
                public Socket createSocket() {
                    Socket socket = new Socket();
                    synchronized (SOCKETS) {
                        SOCKETS.add(socket);
                    }
                    return socket;
                }

                @Override
                public Socket createSocket(String host, int port) throws java.io.IOException {
                    return connect(createSocket(), new InetSocketAddress(host, port));
                }

                @Override
                public Socket createSocket(java.net.InetAddress host, int port) throws java.io.IOException {
                    return connect(createSocket(), new InetSocketAddress(host, port));
                }

                @Override
                public Socket createSocket(String host, int port, java.net.InetAddress local, int localPort) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public Socket createSocket(java.net.InetAddress host, int port, java.net.InetAddress local, int localPort) {
                    throw new UnsupportedOperationException();
                }

                private Socket connect(Socket socket, InetSocketAddress to) throws java.io.IOException {
                    socket.connect(to);
                    return socket;
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher Activity named in the manifest, as the home screen would. */
    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        start(intent);
        settle();
        return top();
    }

    /** Hands another app's intent to the Activity the manifest's filters pick for it. */
    public Activity open(Intent intent) {
        android.content.pm.ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        if (info == null)
            throw new IllegalArgumentException("no activity takes " + intent);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        home = false;                       // the app comes to the front
        start(intent);
        settle();
        return top();
    }

    private void start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A standard Activity started over itself is a new instance; singleTop/singleTask ones get the intent. */
    private boolean reusesTop(Intent intent) {
        try {
            return (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || app().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).launchMode != android.content.pm.ActivityInfo.LAUNCH_MULTIPLE;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    private boolean singleTask(Intent intent) {
        try {
            return app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    >= android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private android.speech.tts.TextToSpeech speechBound;

    /** Runs the main looper, starts the Activities the app asked for and drops the finished ones. */
    public void settle() {
        // The system binds the speech engine of a new TextToSpeech and then tells it ready.
        android.speech.tts.TextToSpeech speech = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (speech != null && speech != speechBound) {
            speechBound = speech;
            if (shadowOf(speech).getOnInitListener() != null)
                shadowOf(speech).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        }
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    outside.add(next);
                    continue;
                }
                ActivityController<? extends Activity> existing = findController(next.getComponent().getClassName());
                if (existing != null && singleTask(next)) {
                    // The system clears the Activities above a singleTask one and hands it the intent.
                    boolean cleared = false;
                    while (stack.get(stack.size() - 1) != existing) {
                        ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
                        if (!above.get().isDestroyed())
                            above.pause().stop().destroy();
                        cleared = true;
                    }
                    existing.newIntent(next);
                    if (cleared)
                        existing.resume();
                } else if (existing != null && (next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0
                        && existing == stack.get(stack.size() - 1) && reusesTop(next)) {
                    existing.newIntent(next);
                } else {
                    start(next);
                }
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    stack.remove(i);
                    if (!c.get().isDestroyed())
                        c.pause().stop().destroy();
                    changed = true;
                    if (i == stack.size() && i > 0)
                        stack.get(i - 1).resume();
                }
            }
            if (!changed)
                break;
        }
        // Since Android 5 an app sees only its own task, also behind the launcher; whether it is on top shows in its
        // process's importance.
        org.robolectric.shadows.ShadowActivityManager system = shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top() == null ? null : top().getComponentName();
        system.setTasks(top() == null ? Collections.<ActivityManager.RunningTaskInfo>emptyList() : Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app().getPackageName(),
                android.os.Process.myPid(), null);
        process.importance = home || top() == null ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        system.setProcesses(Collections.singletonList(process));
    }

    private ActivityController<? extends Activity> findController(String className) {
        for (ActivityController<? extends Activity> c : stack)
            if (c.get().getClass().getName().equals(className))
                return c;
        return null;
    }

    /** Closes every Activity still open (the end of a run). */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.remove(i);
            if (!c.get().isDestroyed())
                c.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes every Activity and starts the launcher Activity again; files, databases and preferences stay. */
    public Activity restart() {
        close();
        home = false;
        return launch();
    }

    /** The home key: the top Activity is paused and stopped, the launcher is on top. */
    public void home() {
        stack.get(stack.size() - 1).pause().stop();
        home = true;
        settle();
    }

    /** Back to the app from the launcher or the recent apps: its top Activity starts again. */
    public void returnToApp() {
        home = false;
        stack.get(stack.size() - 1).restart().resume();
        settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper and lets background work go on for about ms milliseconds. */
    public void waitFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        for (long last = System.currentTimeMillis(), now; ; last = now) {
            settle();
            now = System.currentTimeMillis();
            // the device's clock keeps pace with the time that passes
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(1, now - last)));
            for (View root : windows())
                frame(root);
            if (now >= end)
                break;
            Thread.sleep(20);
        }
        settle();
    }

    /** The windows on screen, topmost first: popups, dialogs, then the top Activity. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = popup();
        if (popup != null)
            roots.add(popup.getContentView());
        for (Dialog d : dialogs())
            roots.add(d.getWindow().getDecorView());
        if (top() != null) {
            // Windows the app adds itself through the WindowManager (overlay bars), above the Activity.
            org.robolectric.shadows.ShadowWindowManagerImpl wm = org.robolectric.shadow.api.Shadow.extract(top().getWindowManager());
            for (View v : wm.getViews())
                if (!roots.contains(v) && v.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                        && ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type
                        == android.view.WindowManager.LayoutParams.TYPE_APPLICATION
                        && !v.getClass().getSimpleName().equals("DecorView"))
                    roots.add(v);
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    private int id(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        if (id == 0)
            throw new IllegalArgumentException("no id " + idName);
        return id;
    }

    /**
     * The latest popup, while it shows over the top Activity: its window hangs on the Activity's
     * window or on one of its shown dialogs (a popup goes with the window it hangs on).
     */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing() || top() == null)
            return null;
        android.os.IBinder on = ((android.view.WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).token;
        if (on == top().getWindow().getDecorView().getWindowToken())
            return popup;
        for (Dialog d : dialogs())
            if (on == d.getWindow().getDecorView().getWindowToken())
                return popup;
        return null;
    }

    /** The shown dialogs of the top Activity, topmost first; a dialog shown twice is one window. */
    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();   // once for each show()
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (dialogs.get(i).isShowing() && !shown.contains(dialogs.get(i)) && ofTop(dialogs.get(i).getContext()))
                shown.add(dialogs.get(i));
        return shown;
    }

    /** A window made in the top Activity (or in no Activity) shows over it. */
    private boolean ofTop(android.content.Context c) {
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper)
            c = ((android.content.ContextWrapper) c).getBaseContext();
        return top() != null && (c == top() || !(c instanceof Activity));
    }

    public View find(String idName) {
        int id = id(idName);
        for (View root : windows()) {
            View v = findShown(root, view -> view.getId() == id);
            if (v != null)
                return v;
        }
        throw new IllegalArgumentException("not on screen: " + idName);
    }

    /** The first shown view that matches, in a shown part of the tree. */
    private static View findShown(View v, java.util.function.Predicate<View> match) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (match.test(v))
            return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findShown(g.getChildAt(i), match);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** A disabled view takes no tap, as on a device. */
    public void tap(String idName) {
        View v = find(idName);
        if (v.isEnabled())
            v.performClick();
        settle();
    }

    public void longTap(String idName) {
        find(idName).performLongClick();
        settle();
    }

    public void item(String listId, int position) {
        AdapterView<?> list = (AdapterView<?>) find(listId);
        View child = row(list, position);
        list.performItemClick(child, position, list.getItemIdAtPosition(position));
        settle();
    }

    public void longItem(String listId, int position) {
        AdapterView<?> list = (AdapterView<?>) find(listId);
        View child = row(list, position);
        list.getOnItemLongClickListener().onItemLongClick(list, child, position, list.getItemIdAtPosition(position));
        settle();
    }

    /** The row at position, scrolled onto the screen first where it is off it. */
    private View row(AdapterView<?> list, int position) {
        if (list.getChildAt(position - list.getFirstVisiblePosition()) == null)
            scroll(list, position);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A tap on the view idName inside the row at position of the list. */
    public void tapIn(String listId, int position, String idName) {
        View v = row((AdapterView<?>) find(listId), position).findViewById(id(idName));
        if (v == null || v.getVisibility() != View.VISIBLE)
            throw new IllegalArgumentException("not in row " + position + ": " + idName);
        if (v.isEnabled())
            v.performClick();
        settle();
    }

    /** A tap on the visible text: the view showing it, or the nearest clickable one around it. */
    public void tapText(String text) {
        for (View root : windows()) {
            View v = findShown(root, view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
            if (v != null) {
                while (!v.isClickable() && v.getParent() instanceof View)
                    v = (View) v.getParent();
                v.performClick();
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("no text on screen: " + text);
    }

    /** A finger's tap at (x, y) of the topmost window. */
    public void tapAt(int x, int y) throws InterruptedException {
        View window = windows().get(0).getRootView();
        long t = now();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(100);
    }

    /** Scrolls the list until the row at position (or the last row, for -1) is on the screen. */
    public void scroll(String listId, int position) {
        scroll((AdapterView<?>) find(listId), position);
    }

    private void scroll(AdapterView<?> list, int position) {
        if (position < 0)
            position = list.getCount() - 1;
        scrollState(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        scrollState(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
    }

    /** The list's scroll listener hears of the finger's scroll starting and the list coming to rest. */
    private static void scrollState(AdapterView<?> list, int state) {
        if (!(list instanceof AbsListView))
            return;
        try {
            Method m = AbsListView.class.getDeclaredMethod("reportScrollStateChange", int.class);
            m.setAccessible(true);
            m.invoke(list, state);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finger: long press on the row at position, slide to (x, y) of the window, hold, lift. */
    public void drag(String listId, int position, int x, int y) throws InterruptedException {
        View cell = row((AdapterView<?>) find(listId), position);
        android.graphics.Rect a = new android.graphics.Rect();
        cell.getGlobalVisibleRect(a);
        View window = cell.getRootView();
        long t = now();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.centerX(), a.centerY(), 0));
        waitFor(700);
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, now(), MotionEvent.ACTION_MOVE,
                    a.centerX() + (x - a.centerX()) * i / 10, a.centerY() + (y - a.centerY()) * i / 10, 0));
            waitFor(30);
        }
        waitFor(600);
        window.dispatchTouchEvent(MotionEvent.obtain(t, now(), MotionEvent.ACTION_UP, x, y, 0));
        waitFor(800);
    }

    /** Drags the row at position onto the row at target of the same list. */
    public void dragOnto(String listId, int position, int target) throws InterruptedException {
        android.graphics.Rect b = new android.graphics.Rect();
        row((AdapterView<?>) find(listId), target).getGlobalVisibleRect(b);
        drag(listId, position, b.centerX(), b.centerY());
    }

    /** A finger on a seek bar's thumb, moved to the place of progress. */
    public void slide(String idName, int progress) throws InterruptedException {
        AbsSeekBar bar = (AbsSeekBar) find(idName);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        int from = at[0] + bar.getPaddingLeft() + width * (bar.getProgress() - bar.getMin()) / (bar.getMax() - bar.getMin());
        int to = at[0] + bar.getPaddingLeft() + width * (progress - bar.getMin()) / (bar.getMax() - bar.getMin());
        int y = at[1] + bar.getHeight() / 2;
        View window = bar.getRootView();
        long t = now();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++)
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, to, y, 0));
        waitFor(100);
    }

    /**
     * A finger pulled or flung across the view from its middle, toward up, down, left or right, by
     * pixels (0: two thirds of the view); the frames after it let the views scroll and settle.
     */
    public void swipe(String idName, String direction, int pixels) throws InterruptedException {
        View v = find(idName);
        android.graphics.Rect r = new android.graphics.Rect();
        v.getGlobalVisibleRect(r);
        int dx = direction.equals("left") ? -1 : direction.equals("right") ? 1 : 0;
        int dy = direction.equals("up") ? -1 : direction.equals("down") ? 1 : 0;
        if (dx == 0 && dy == 0)
            throw new IllegalArgumentException("no direction " + direction);
        int distance = pixels > 0 ? pixels : (dx != 0 ? r.width() : r.height()) * 2 / 3;
        int x = dx > 0 ? r.left + 10 : dx < 0 ? r.right - 10 : r.centerX();
        int y = dy > 0 ? r.top + 10 : dy < 0 ? r.bottom - 10 : r.centerY();
        View window = v.getRootView();
        long t = now();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 10; i <= distance; i += 10)
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x + dx * i, y + dy * i, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + distance, MotionEvent.ACTION_UP, x + dx * distance, y + dy * distance, 0));
        for (int i = 0; i < 40; i++) {
            frame(window);
            waitFor(20);
        }
    }

    /** A frame: each view that scrolls by itself takes its next step (what drawing does on a device). */
    private static void frame(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                frame(((ViewGroup) v).getChildAt(i));
    }

    /** Types text into the field; an empty text clears it. */
    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        settle();
    }

    public void back() {
        PopupWindow popup = popup();
        if (popup != null && popup.isFocusable()) {
            // A focusable popup has the keys: back closes it.
            popup.dismiss();
            settle();
            return;
        }
        for (Dialog d : dialogs()) {
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            settle();
            return;
        }
        Activity a = top();
        if (a == null)
            throw new IllegalStateException("no app on screen");
        boolean down = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        boolean up = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        if (!down && !up)
            a.onBackPressed();
        settle();
    }

    private WebView webView() {
        WebView w = shownWebView();
        if (w == null)
            throw new IllegalStateException("no web view on screen");
        return w;
    }

    private WebView shownWebView() {
        for (View root : windows()) {
            WebView w = findWeb(root);
            if (w != null)
                return w;
        }
        return null;
    }

    private static WebView findWeb(View v) {
        if (v instanceof WebView && v.getVisibility() == View.VISIBLE)
            return (WebView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((ViewGroup) v).getChildAt(i));
                if (w != null)
                    return w;
            }
        return null;
    }

    /** A tapped link on the current page: the URL goes to the web view's client. */
    public void link(String url) {
        WebView w = webView();
        ShadowWebView shadow = shadowOf(w);
        if (!shadow.getWebViewClient().shouldOverrideUrlLoading(w, url))
            w.loadUrl(url);
        settle();
    }

    /** A script call on the current page: the named method of its TaduNative object, or of BRIDGE in "BRIDGE.method". */
    public Object js(String method, String[] args) throws Exception {
        String name = method.contains(".") ? method.substring(0, method.indexOf('.')) : "TaduNative";
        method = method.substring(method.indexOf('.') + 1);
        Object bridge = shadowOf(webView()).getJavascriptInterface(name);
        if (bridge == null)
            throw new IllegalArgumentException("the page has no " + name);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> t = m.getParameterTypes()[i];
                    values[i] = t == int.class ? Integer.valueOf(args[i])
                            : t == boolean.class ? Boolean.valueOf(args[i]) : args[i];
                }
                m.setAccessible(true);
                Object result = m.invoke(bridge, values);
                settle();
                return result;
            }
        }
        throw new IllegalArgumentException("no " + name + "." + method + " with " + args.length + " arguments");
    }

    public void push(String text) {
        UMessage msg = new UMessage();
        msg.custom = text;
        PushAgent.getInstance(app()).deliver(msg);
        settle();
    }

    /** A notification message from the push service: it shows in the status bar; its tap goes to the app. */
    public void pushNotice(String text) {
        UMessage msg = new UMessage();
        msg.custom = text;
        PushAgent.getInstance(app()).notify(msg);
        settle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A tap on the notification at index (as screen() numbers them): its intent is sent. */
    public void notification(int index) throws Exception {
        StatusBarNotification sbn = notifications().getActiveNotifications()[index];
        Notification n = sbn.getNotification();
        if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
            notifications().cancel(sbn.getTag(), sbn.getId());
        home = false;                       // the tap brings the app to the front
        n.contentIntent.send();
        settle();
    }

    /**
     * The network off or on: no network is reported to the app, and no connection goes out, as if each
     * went through a proxy that refuses it.
     */
    public void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (on == (network == null))
            return;
        if (!on)
            network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
        offline = !on;
        if (on)
            network = null;
        else
            synchronized (SOCKETS) {        // the connections the app keeps break
                for (Socket socket : SOCKETS)
                    try {
                        socket.close();
                    } catch (java.io.IOException ignored) {
                    }
                SOCKETS.clear();
            }
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    /** Minutes pass on the device's clock: the system's minute tick each minute. */
    public void later(int minutes) {
        for (int i = 0; i < minutes; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            settle();
        }
    }

    /** Copies the user's file to the device's storage, into dir (relative to its root). */
    public File put(String file, String dir) throws Exception {
        File to = new File(new File(Environment.getExternalStorageDirectory(), dir), new File(file).getName());
        to.getParentFile().mkdirs();
        return Files.copy(new File(file).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING).toFile();
    }

    /** Another app (a file manager) opens the file on the device's storage with a VIEW intent. */
    public Activity openFile(String path) {
        File f = new File(path).isAbsolute() ? new File(path) : new File(Environment.getExternalStorageDirectory(), path);
        String ext = MimeTypeMap.getFileExtensionFromUrl(f.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return open(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), type != null ? type : "text/plain"));
    }

    /** The photo picker or the camera, the last one the app asked, answers with the user's picture. */
    public void pick(String file) throws Exception {
        for (int i = outside.size() - 1; i >= 0; i--) {
            Intent asked = outside.get(i);
            Intent answer;
            if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
                answer = new Intent().putExtra("data", BitmapFactory.decodeFile(file));
            } else if (Intent.ACTION_PICK.equals(asked.getAction()) || Intent.ACTION_GET_CONTENT.equals(asked.getAction())) {
                answer = new Intent().setData(Uri.fromFile(put(file, "DCIM")));
            } else {
                continue;
            }
            shadowOf(top()).receiveResult(asked, Activity.RESULT_OK, answer);
            settle();
            return;
        }
        throw new IllegalStateException("no photo picker or camera was asked");
    }

    /**
     * The top Activity, open dialogs and popups, each visible view's id name and text, then the
     * toasts, the intents for other apps and the script handed into the page since the last screen,
     * and the notifications shown.
     */
    public String screen() {
        StringBuilder out = new StringBuilder();
        out.append("activity ").append(top() == null ? "none" : top().getClass().getName()).append(home ? " (behind the home screen)" : "").append('\n');
        for (View root : windows()) {
            out.append("window ").append(root.getClass().getSimpleName()).append('\n');
            describe(root, out, "  ");
        }
        List<Toast> toasts = shadowOf(app()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++)
            out.append("toast \"").append(toastText(toasts.get(toastsShown))).append("\"\n");
        for (; outsideShown < outside.size(); outsideShown++)
            out.append("intent ").append(Uri.decode(outside.get(outsideShown).toUri(0))).append('\n');
        WebView page = shownWebView();
        String script = page == null ? null : shadowOf(page).getLastEvaluatedJavascript();
        if (script != null && !script.equals(scriptShown))
            out.append("script ").append(script).append('\n');
        scriptShown = script;
        StatusBarNotification[] shown = notifications().getActiveNotifications();
        for (int i = 0; i < shown.length; i++)
            out.append("notification ").append(i).append(" \"").append(shadowOf(shown[i].getNotification()).getContentTitle())
                    .append("\" \"").append(shadowOf(shown[i].getNotification()).getContentText()).append("\"\n");
        return out.toString();
    }

    /** A toast's text: the text it was made with, else the text of its own view. */
    private String toastText(Toast toast) {
        try {
            java.lang.reflect.Field text = org.robolectric.shadows.ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            Object made = text.get(org.robolectric.shadow.api.Shadow.extract(toast));
            if (made != null)
                return made.toString();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder out = new StringBuilder();
        if (toast.getView() != null)
            describe(toast.getView(), out, "");
        return out.toString().trim();
    }

    private void describe(View v, StringBuilder out, String indent) {
        // Views scrolled off the screen (a pager's other pages) are not seen.
        if (v.getVisibility() != View.VISIBLE || (v.isLaidOut() && v.getWidth() > 0 && !v.getGlobalVisibleRect(new android.graphics.Rect())))
            return;
        String name = null;
        if (v.getId() > 0) {
            try {
                name = app().getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                name = null;
            }
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (name != null || (text != null && text.length() > 0))
            out.append(indent).append(v.getClass().getSimpleName()).append(name == null ? "" : " #" + name)
                    .append(text == null || text.isEmpty() ? "" : " \"" + text + "\"").append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                describe(((ViewGroup) v).getChildAt(i), out, indent);
    }

    /** A picture of the top window. */
    public File shot(String path) throws Exception {
        if (windows().isEmpty())
            throw new IllegalStateException("no app on screen");
        View decor = windows().get(0).getRootView();
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File f = new File(path).getAbsoluteFile();
        f.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f;
    }

    static long now() {
        return SystemClock.uptimeMillis();
    }
}
