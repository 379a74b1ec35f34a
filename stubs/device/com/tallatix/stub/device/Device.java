/*
 * Stand-in for the device: drives the app under Robolectric (its host here) as a user would.
 * It launches the launcher Activity, follows the Activities the app starts and finishes, and
 * turns user actions (tap, type, back, ...) into calls on the views on screen.
 */
package com.tallatix.stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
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
import java.util.ArrayList;
import java.util.List;

public class Device {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents for other apps (installer, share targets...): recorded, not started. */
    public final List<Intent> outside = new ArrayList<>();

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

    /** Runs the main looper, starts the Activities the app asked for and drops the finished ones. */
    public void settle() {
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
                return;
        }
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

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper and lets background work go on for about ms milliseconds. */
    public void waitFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        settle();
    }

    /** The windows on screen, topmost first: popups, dialogs, then the top Activity. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        if (popup != null && popup.isShowing())
            roots.add(popup.getContentView());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();   // once for each show(): a dialog shown twice is one window
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (dialogs.get(i).isShowing() && !roots.contains(dialogs.get(i).getWindow().getDecorView()))
                roots.add(dialogs.get(i).getWindow().getDecorView());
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

    public View find(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        if (id == 0)
            throw new IllegalArgumentException("no id " + idName);
        for (View root : windows()) {
            View v = findShown(root, id);
            if (v != null)
                return v;
        }
        throw new IllegalArgumentException("not on screen: " + idName);
    }

    private static View findShown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v.getId() == id)
            return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findShown(g.getChildAt(i), id);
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
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(child, position, list.getItemIdAtPosition(position));
        settle();
    }

    public void longItem(String listId, int position) {
        AdapterView<?> list = (AdapterView<?>) find(listId);
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        list.getOnItemLongClickListener().onItemLongClick(list, child, position, list.getItemIdAtPosition(position));
        settle();
    }

    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        settle();
    }

    public void back() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing()) {
                d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                settle();
                return;
            }
        }
        Activity a = top();
        boolean down = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        boolean up = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        if (!down && !up)
            a.onBackPressed();
        settle();
    }

    private WebView webView() {
        for (View root : windows()) {
            WebView w = findWeb(root);
            if (w != null)
                return w;
        }
        throw new IllegalStateException("no web view on screen");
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

    /** A script call on the current page: the named method of its TaduNative object. */
    public Object js(String method, String[] args) throws Exception {
        Object bridge = shadowOf(webView()).getJavascriptInterface("TaduNative");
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
        throw new IllegalArgumentException("no TaduNative." + method + " with " + args.length + " arguments");
    }

    public void push(String text) {
        UMessage msg = new UMessage();
        msg.custom = text;
        PushAgent.getInstance(app()).deliver(msg);
        settle();
    }

    /** The top Activity, open dialogs and popups, and each visible view's id name and text. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        out.append("activity ").append(top() == null ? "none" : top().getClass().getName()).append('\n');
        for (View root : windows()) {
            out.append("window ").append(root.getClass().getSimpleName()).append('\n');
            describe(root, out, "  ");
        }
        return out.toString();
    }

    private void describe(View v, StringBuilder out, String indent) {
        if (v.getVisibility() != View.VISIBLE)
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
