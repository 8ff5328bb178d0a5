/*
 * Starts the app as a device would and waits for the first real screen to show 注册会計師, then prints
 * its class and texts. It then clicks that entry and prints the texts again once 会计 appears.
 */
package com.obdera.chinaacc.caishui.pad;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command (README): the app from its launcher screen to the first real screen, printed. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost.server();
        Activity screen = AppHost.startApp();
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("注册会计师"));
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("  " + String.join(" | ", AppHost.texts(screen)));
        // The click and the wait after it use the same screen object, so the choice is expected to
        // update this screen rather than start another.
        AppHost.click(screen, "注册会计师");
        AppHost.waitUntil(() -> AppHost.texts(screen).contains("会计"));
        System.out.println("After choosing 注册会计师:");
        System.out.println("  " + String.join(" | ", AppHost.texts(screen)));
    }
}
