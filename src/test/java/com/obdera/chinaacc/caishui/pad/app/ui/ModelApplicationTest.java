/*
 * Checks what a process start leaves behind. restart() builds a new ModelApplication the way the
 * platform does: it attaches the test application's base context first and then calls onCreate.
 * The tests then read the results from static config, from external storage and from the push
 * stub's static fields. The first test plants a logged-in uid and clears the push state before
 * restarting. The second clears the device key and expects the identical key back, so that key is
 * not made fresh on every start.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.app.config.CourseFileConfig;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.frame.config.AppConfig;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ModelApplicationTest extends AppTest {

    /** The next start of the process on the same device (now with the SD card mounted): a new Application. */
    private static void restart() throws Exception {
        AppHost.reset();
        ModelApplication app = new ModelApplication();
        // attachBaseContext is protected in ContextWrapper, so reflection with setAccessible is
        // needed to call it from here. It must come before onCreate, because until it runs any
        // context call made inside onCreate has no base to delegate to.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
    }

    @Test
    public void startLoadsSettingsMakesFoldersAndStartsPushForTheKeptSession() throws Exception {
        PageExtra.setUid("901");
        PageExtra.setLogin(true);
        // The push stub keeps its state in static fields, so they are cleared here; the asserts
        // below then see only what this start set.
        JPushInterface.started = false;
        JPushInterface.alias = null;
        JPushInterface.tags.clear();
        restart();
        Properties p = AppConfig.getInstance().getProperties();
        assertEquals("caishui/db", p.getProperty("dbpath"));
        // Each key must name an existing directory under the external storage root, and the key is
        // the failure message, so a folder that was not made is reported by name.
        for (String key : new String[] {"rootpath", "dbpath", "downloadpath", "imagepath", "zippath",
                "imagenomediapath", "downloadnomediapath", "audiopath"}) {
            assertTrue(key, new File(Environment.getExternalStorageDirectory(), p.getProperty(key)).isDirectory());
        }
        assertTrue(JPushInterface.started);
        assertEquals("901", JPushInterface.alias);
        // Set.of compares the whole set, so any extra tag also fails.
        assertEquals(Set.of("VersionCode_1"), JPushInterface.tags);
    }

    @Test
    public void deviceKeyIsSetAndTheSameAtTheNextStart() throws Exception {
        String key = CourseFileConfig.key;
        assertFalse(key == null || key.isEmpty());
        CourseFileConfig.key = null;
        restart();
        assertEquals(key, CourseFileConfig.key);
    }
}
