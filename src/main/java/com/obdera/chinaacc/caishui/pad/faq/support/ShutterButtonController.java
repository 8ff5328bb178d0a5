/*
 * Forwards clicks on an ImageButton to an ActionHandler, calling the primary action normally and
 * the secondary action while photo mode is on. The constructor registers itself as the button's
 * click listener, so setActionHandler must be called before the first click.
 */
package com.obdera.chinaacc.caishui.pad.faq.support;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

public class ShutterButtonController implements View.OnClickListener {

    ImageButton button;
    boolean photoMode = false;
    ActionHandler actionHandler;

    public ShutterButtonController(ImageButton button) {
        this.button = button;
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click with no handler set throws a RuntimeException on the click path.
        if (actionHandler == null) {
            throw new RuntimeException("CameraWidget未添加的adapter!");
        } else {
            if (photoMode) {
                actionHandler.onSecondaryAction();
            } else {
                actionHandler.onPrimaryAction();
            }
        }
    }

    public void setPhotoMode(boolean mode) {
        this.photoMode = mode;
    }

    public void setActionHandler(ActionHandler handler) {
        // Null is rejected, so once set the handler can be replaced but never cleared.
        if (handler == null) {
            throw new RuntimeException("CameraWidget:添加的adapter为null!");
        } else {
            actionHandler = handler;
        }
    }

    public void setBackgroundResource(int resourceID) {
        button.setBackgroundResource(resourceID);
    }

    public void setBackgroundDrawable(Drawable drawable) {
        button.setBackgroundDrawable(drawable);
    }

    public static interface ActionHandler {
        public void onPrimaryAction();

        public void onSecondaryAction();
    }
}
