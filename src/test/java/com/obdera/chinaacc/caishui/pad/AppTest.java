/*
 * Gives every subclass a fresh replacement server before each test and runs AppHost.reset after
 * it, so no database, singleton or session carries over from one test to the next.
 */
package com.obdera.chinaacc.caishui.pad;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;

/** Base of the app's tests: each begins as a fresh start of the app (see AppHost.reset), with the replacement server up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.server();
    }

    @After
    public void forget() throws Exception {
        AppHost.reset();
    }
}
