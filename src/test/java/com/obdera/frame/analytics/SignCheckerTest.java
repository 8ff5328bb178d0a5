/*
 * Runs SignChecker twice against the signature check that Analytics answers with a download
 * address. The first check must open that address as the next started activity. The second, made
 * straight after, must leave no request tagged ASign in the application's Volley queue.
 */
package com.obdera.frame.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.frame.activity.BaseApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The package-signature check, run at most once a day (frame.cache.DataLoadChecker). */
public class SignCheckerTest extends AppTest {

    @Test
    public void signatureIsCheckedAtMostOnceADay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new SignChecker(app).check();
        // The licence stand-in answers "not the official client": the official download page opens.
        Intent[] opened = new Intent[1];
        AppHost.waitUntil(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("http://help.example/download.html", opened[0].getDataString());

        new SignChecker(app).check();
        boolean[] sent = {false};
        // cancelAll with a filter that always returns false cancels nothing; it only visits each
        // queued request, so sent turns true only if an ASign request is in the queue right after
        // check() returns.
        BaseApplication.getInstance().getRequestQueue().cancelAll(request -> {
            sent[0] |= "ASign".equals(request.getTag());
            return false;
        });
        assertFalse(sent[0]);
    }
}
