/*
 * Checks the major chooser that the cart opens. With empty local tables it fetches the catalogue,
 * records that load so the catalogue is not fetched again, and lists the majors. Its search box
 * filters both majors and topics. A topic picked from the results opens the elective centre for
 * that topic's major. When offline with empty tables, it only asks for a network.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.shopping.database.ShoppingDao;
import com.obdera.frame.cache.DataLoadChecker;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChooseTutoringActivtyTest extends ShopTest {

    /** The major chooser as the cart's "继续选课" opens it. */
    private static ChooseTutoringActivty open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseTutoringActivty.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setup runs the whole lifecycle from create to resume, so the catalogue fetch has started
        // before this returns.
        return Robolectric.buildActivity(ChooseTutoringActivty.class, intent).setup().get();
    }

    private static void search(ChooseTutoringActivty choose, String text) {
        choose.searchEdit.setText(text);
        AppHost.click(choose, "搜索");
    }

    @Test
    public void emptyTablesFetchTheCatalogueThenMajorsAndTopicsAreSearched() throws Exception {
        // Precondition: the shop tables start empty, so the listed majors can only come from the
        // server.
        assertTrue(new ShoppingDao().loadMajors().isEmpty());
        ChooseTutoringActivty choose = open();
        AppHost.waitUntil(() -> AppHost.texts(choose).containsAll(List.of("注册会计师", "税务师", "初级会计")));
        // Once the fetch is done, the catalogue URL no longer needs updating.
        assertFalse(DataLoadChecker.needsUpdate(1, "/classroom/taxation/mobileMajorJson.shtm"));

        search(choose, "税");
        List<String> found = AppHost.texts(choose);
        // Results come in two sections, majors and topics, each headed by the query in quotes;
        // 注册会计师 does not contain "税" and is filtered out.
        assertTrue(found.toString(), found.containsAll(List.of("“税”的专业", "税务师", "“税”的科目", "税法", "税法一", "涉税服务实务")));
        assertFalse(found.contains("注册会计师"));
        search(choose, "审计");
        // A query that matches nothing shows the sorry view.
        assertEquals(View.VISIBLE, choose.findViewById(R.id.sorry).getVisibility());
        search(choose, "");
        assertTrue(AppHost.texts(choose).containsAll(List.of("注册会计师", "税务师", "初级会计")));
        // An empty query restores the full list and hides the sorry view again, as INVISIBLE
        // rather than GONE.
        assertEquals(View.INVISIBLE, choose.findViewById(R.id.sorry).getVisibility());

        search(choose, "税");
        AppHost.click(choose, "税法一");
        ElectiveCenterActivity shop = (ElectiveCenterActivity) AppHost.follow(choose);
        AppHost.waitUntil(() -> AppHost.texts(shop).contains("税法一基础班"));
        assertEquals("税务师 选课中心", ((TextView) shop.findViewById(R.id.shop_center_title)).getText().toString());
        // In the centre, the picked topic is listed before the major's other topics.
        assertTrue(AppHost.texts(shop).indexOf("税法一") < AppHost.texts(shop).indexOf("涉税服务实务"));
    }

    @Test
    public void offlineWithEmptyTablesAsksToGoOnline() throws Exception {
        // null here means there is no active network.
        AppHost.network(null);
        ChooseTutoringActivty choose = open();
        assertEquals("网络不可用，请联网后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(AppHost.texts(choose).contains("税务师"));
    }
}
