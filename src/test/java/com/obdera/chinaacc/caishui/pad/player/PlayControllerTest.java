package com.obdera.chinaacc.caishui.pad.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.CourseHomeHost;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;

@Config(qualifiers = "w1280dp-h800dp-land")
public class PlayControllerTest extends AppTest {

    /** Opens the lecture from the course tab, and creates the player's surface as the window does. */
    static PlayController play(Activity tab, String lecture) throws Exception {
        CourseHomeHost.waitFor(() -> AppHost.texts(tab).contains(lecture));
        CourseHomeHost.clickItem(tab, lecture);
        PlayController player = (PlayController) AppHost.follow(tab);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) player.findViewById(R.id.surfaceView))
                .getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return player;
    }

    @Test
    public void explore() throws Exception {
        Activity tab = CourseHomeHost.boughtCourse(server, "player_a");
        AppHost.network(ConnectivityManager.TYPE_WIFI);
        PlayController player = play(tab, "第2讲 会计要素");
        AppHost.waitUntil(() -> player.player.isPlaying());
        assertEquals(960000, player.player.getDuration());
        System.out.println("TEXTS " + AppHost.texts(player));
    }
}
