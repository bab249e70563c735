/*
 * Wraps a full-width, content-height PopupWindow that slides in at the bottom of the screen;
 * subclasses fill in the inflated layout through onViewCreated, and callers then use show and
 * hide.
 */
package com.talroro.arad.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.talroro.arad.R;

public abstract class PopupWindowBottom {

    private PopupWindow popupWindow;

    public PopupWindowBottom(Context context, int resource) {
        View view = LayoutInflater.from(context).inflate(resource, null);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottomDialog);
        // Runs inside the base constructor, so a subclass's own field initializers have not yet
        // run when its onViewCreated executes.
        onViewCreated(view);
    }

    public abstract void onViewCreated(View view);

    public void show(View parent) {
        // Anchored bottom-centre with zero offsets; the parent view only supplies the window
        // token.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void hide() {
        // The guard makes repeated hide calls harmless.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

}
