/*
 * Base class for the download tests that resets DownloadManager's static queue state by reflection
 * before and after every test, so no task, listener or callback crosses from one test to the next.
 */
package com.obdera.chinaacc.caishui.pad.download;

import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.frame.cwarepackage.download.DownloadManager;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the download tests. The download queue is process-wide state, which a fresh start of the app begins
 * without: each test begins, and leaves, with the queue empty.
 */
public abstract class DownloadTest extends AppTest {

    @Before
    @After
    public void emptyQueue() throws Exception {
        for (String name : new String[] {"tasks", "listeners", "currentTask", "callback"}) {
            Field field = DownloadManager.class.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(null);
            // Collections and maps are emptied in place, keeping the same objects. Any other
            // value, including the current task and the callback, is set to null. A field that no
            // longer exists makes getDeclaredField throw, failing the test at setup.
            if (value instanceof Collection) {
                ((Collection<?>) value).clear();
            } else if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else {
                field.set(null, null);
            }
        }
    }
}
