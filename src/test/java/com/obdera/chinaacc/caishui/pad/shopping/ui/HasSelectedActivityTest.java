/*
 * Checks the cart. The picks from the centre are stored on the server under the account, and edit
 * mode deletes the rows ticked for deletion. Reopening the cart through the chooser reloads it
 * from the server, so the test sees what the server kept.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.AppHost;
import com.obdera.chinaacc.caishui.pad.R;

import org.junit.Test;

public class HasSelectedActivityTest extends ShopTest {

    private static String text(HasSelectedActivity cart, int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    @Test
    public void cartIsKeptOnTheServerAndEditModeDeletesTheUnkept() throws Exception {
        String uid = account("shop_c1");
        ElectiveCenterActivity shop = shopFromNotBoughtDialog("税务师", "税法一");
        for (String title : new String[] {"税法一冲刺班", "税法一习题班", "税法一全程班"}) {
            course(shop, title).performClick();
        }
        AppHost.click(shop, "完成");
        HasSelectedActivity cart = (HasSelectedActivity) AppHost.follow(shop);
        AppHost.waitUntil(() -> AppHost.texts(cart).contains("税法一全程班"));
        // The cart groups its courses under a "major——topic" header.
        assertTrue(AppHost.texts(cart).contains("税务师——税法一"));
        assertEquals("3", text(cart, R.id.quantity));
        // 950 is 200 + 150 + 600 for 冲刺班, 习题班 and 全程班.
        assertEquals("950", text(cart, R.id.total));

        AppHost.click(cart, "编辑");
        // Edit mode shows a delete button whose label counts the ticked rows, starting at zero.
        assertEquals("删除(0)", text(cart, R.id.deleted_num));
        View row = (View) AppHost.shown(cart.classList, "税法一习题班").getParent().getParent();
        int position = cart.classList.getPositionForView(row);
        // Ticks the row as a tap on the list would, using the row's own position; the delete label
        // then reads 删除(1).
        cart.classList.performItemClick(row, position, position);
        AppHost.click(cart, "删除(1)");
        AppHost.waitUntil(() -> !AppHost.texts(cart).contains("税法一习题班"));
        assertEquals("2", text(cart, R.id.quantity));
        // Deleting 习题班 takes off its 150: 950 - 150 = 800.
        assertEquals("800", text(cart, R.id.total));

        // The server kept the cart without the deleted course; a course bought meanwhile leaves it.
        server.markBought(uid, "213");
        AppHost.click(cart, "继续选课");
        ChooseTutoringActivty choose = (ChooseTutoringActivty) AppHost.follow(cart);
        AppHost.click(choose, "已选课程");
        // This cart is a new screen, so its list comes from the server and not from the earlier
        // cart.
        HasSelectedActivity again = (HasSelectedActivity) AppHost.follow(choose);
        AppHost.waitUntil(() -> AppHost.texts(again).contains("税法一冲刺班"));
        assertFalse(AppHost.texts(again).contains("税法一习题班"));
        // 全程班 is gone as well, because the course marked bought above leaves the kept cart.
        assertFalse(AppHost.texts(again).contains("税法一全程班"));
        assertEquals("1", text(again, R.id.quantity));
    }
}
