/*
 * Supplies drawables for images in HTML question text. A source containing "http" is downloaded
 * over the network, and any other source is read as a local file path.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.net.URL;

class ExamImageGetter implements Html.ImageGetter {
    final ExamController controller;

    ExamImageGetter(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public Drawable getDrawable(String url) {
        Drawable d = null;
        if (url.contains("http")) {
            try {
                d = Drawable.createFromStream(
                        new URL(url).openStream(), "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            d = Drawable.createFromPath(url);
        }
        // A null drawable means decoding failed and is returned without bounds. Example: a 41 by
        // 20 image becomes 61 by 30, because integer division truncates.
        if (d != null) {
            // Images are shown at one and a half times their intrinsic size
            d.setBounds(0, 0, d.getIntrinsicWidth() * 3 / 2, d.getIntrinsicHeight() * 3 / 2);
        }
        return d;
    }
}
