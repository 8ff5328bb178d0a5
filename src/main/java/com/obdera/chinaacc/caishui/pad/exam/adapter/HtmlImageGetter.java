/*
 * Resolves image sources for Html.fromHtml in OptionAdapter. A source containing "http" anywhere
 * is downloaded from that URL, and anything else is read as a local file path. The resulting image
 * is enlarged by half before it is returned.
 */
package com.obdera.chinaacc.caishui.pad.exam.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.net.URL;

class HtmlImageGetter implements Html.ImageGetter {
    final OptionAdapter owner;

    HtmlImageGetter(OptionAdapter optionAdapter) {
        this.owner = optionAdapter;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        if (source.contains("http")) {
            try {
                URL url = new URL(source);
                drawable = Drawable.createFromStream(url.openStream(), "");  
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            drawable = Drawable.createFromPath(source);
        }
        if (drawable != null) {
            int dw = drawable.getIntrinsicWidth();
            int dh = drawable.getIntrinsicHeight();
            // Integer math, so a width of 101 becomes 151 (303 / 2). Html draws the image inside
            // these bounds.
            dw = dw * 3 / 2;
            dh = dh * 3 / 2;
            drawable.setBounds(0, 0, dw, dh);
        }
        return drawable;
    }
}
