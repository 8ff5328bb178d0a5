/*
 * Handles taps in the video list. The tapped entry must be a PlayableCware past position 0. Access
 * is allowed when the course is bought or the entry's getWareDesc() is "1". Allowed entries play
 * through playVideo, depending on the recorded download type and the network. Other taps show a
 * toast, and logged-out users are also sent to login.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final VideoControlWidget widget;

    VideoItemClickListener(VideoControlWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (widget.items == null || widget.items.isEmpty()) {
            return;
        }

        Object obj = widget.items.get(position);
        if (obj == null || !(obj instanceof PlayableCware)) {
            return;
        }

        widget.selectedIndex = position;
        PlayableCware vd = (PlayableCware) obj;
        // selectedIndex is already updated when position 0 returns here, so the first row never
        // plays.
        if (vd == null || widget.selectedIndex <= 0) {
            return;
        }

        if (PageExtra.isBuy() || ("1".equals(vd.getWareDesc()))) {
            int psi = widget.dataSource.getDownloadType(vd.getCwareId(), vd.getVideoId());
            // Any download type other than -1 plays without checking the network.
            if (psi != -1) {
                widget.playVideo(widget.selectedIndex, widget.items);
            } else {
                if (NetworkUtils.isConnected(widget.context)) {
                    // Wi-Fi always plays; a mobile connection plays unless the wifi-only setting
                    // is on.
                    if (NetworkUtils.isWifiConnected(widget.context)) {
                        widget.playVideo(widget.selectedIndex, widget.items);
                    } else {
                        if (!AppConfig.getInstance().isWifiOnly()) {
                            widget.playVideo(widget.selectedIndex, widget.items);
                        } else {
                            ToastUtils.showToast(widget.context, "请修改播放网络设置");
                        }
                    }
                } else {
                    ToastUtils.showToast(widget.context, "请连接网络");
                }

            }

        } else if (PageExtra.isLogin()) {
            // Without access, a logged-in user gets a toast, while others get a string-resource
            // toast and the login screen.
            ToastUtils.showToast(widget.context, "您还未购买课程");
        } else {
            ToastUtils.showToast(widget.context, R.string.shopping_complete_not_login);
            widget.openLogin();
        }
    }
}
