package com.tallatix.android.view.bookshelf;

import android.view.View;
import org.junit.Test;

public class ShelfScratchTest extends ShelfTestBase {
    @Test
    public void explore() throws Exception {
        mainScreen();
        View v = device.find("main_avatar");
        final boolean[] ended = new boolean[1];
        com.nineoldandroids.animation.ObjectAnimator a = com.nineoldandroids.animation.ObjectAnimator.ofFloat(v, "translationY", new float[]{0, 100});
        a.setDuration(300);
        a.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            public void onAnimationEnd(com.nineoldandroids.animation.Animator x) { ended[0] = true; }
        });
        a.start();
        for (int i = 0; i < 10; i++) {
            device.waitFor(100);
            System.out.println("t " + android.os.SystemClock.uptimeMillis() + " running " + a.isRunning() + " ended " + ended[0] + " y " + v.getTranslationY());
        }
    }
}
