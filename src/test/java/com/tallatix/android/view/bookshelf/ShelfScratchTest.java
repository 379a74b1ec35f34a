package com.tallatix.android.view.bookshelf;

import android.os.SystemClock;
import android.view.*;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.view.TDMainActivity;
import java.util.*;
import org.junit.Test;

public class ShelfScratchTest extends ShelfTestBase {
    @Test
    public void explore() throws Exception {
        shelve(Arrays.asList(book("1002", "星港夜航", null, 0, 0), book("loc", "本地书", "/sdcard/a.txt", 1, 0)));
        TDMainActivity main = mainScreen();
        ApplicationData.instance.getUserSession().setLoggedIn(true);
        ViewGroup layout = (ViewGroup) device.find("interceptLayout");
        System.out.println("header h " + layout.getChildAt(0).getMeasuredHeight() + " " + field(layout, "headerHeight") + " slop " + field(layout, "touchSlop"));
        View g = device.find(GRID);
        System.out.println("grid top child " + ((ViewGroup) g).getChildAt(0).getTop() + " atTop " + ((com.tallatix.android.view.bookshelf.drag.DragGridView) g).isAtTop());
        long t = SystemClock.uptimeMillis();
        System.out.println(layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0)));
        for (int y = 110; y <= 700; y += 10) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
            System.out.print(" " + layout.getScrollY() + "/" + field(layout, "state"));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 700, 0));
        for (int i = 0; i < 40; i++) {
            layout.computeScroll();
            device.waitFor(20);
        }
        System.out.println("\nafter " + layout.getScrollY() + " " + field(layout, "state") + " hasUpdate " + main.getBookShelf().hasUpdate());
        device.waitFor(1000);
        System.out.println("after " + layout.getScrollY() + " " + field(layout, "state") + " hasUpdate " + main.getBookShelf().hasUpdate());
    }
}
