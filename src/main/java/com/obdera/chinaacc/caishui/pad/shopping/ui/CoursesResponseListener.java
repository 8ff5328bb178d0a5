/*
 * Volley success callback for the course list request: it parses the body with ResponseParser, and
 * on code "1" stores the URL list on the activity and builds its tabs; any other code shows a
 * toast.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.shopping.parser.ResponseParser;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.widget.ToastUtils;

import java.util.List;
import java.util.Map;

class CoursesResponseListener implements Response.Listener<String> {

    final shoppingIntroduceActivity activity;

    CoursesResponseListener(shoppingIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        LogUtil.debug("SHOP", "onResponse:" + response);

        Map<String, Object> map = ResponseParser.parseUrlResult(response);
        String code = (String) map.get("code");
        // Only the string "1" counts as success, and a missing code falls to the failure branch,
        // where the server's msg is preferred over the generic failure text.
        if (code != null && "1".equals(code)) {
            activity.tutorUrls = (List) map.get("urls");
            activity.buildTabs();
        } else {
            if (map != null && map.get("msg") != null) {
                ToastUtils.show(activity, (String) map.get("msg"));
            } else {
                ToastUtils.show(activity, R.string.shopping_get_courses_fail);
            }
        }

    }

}
