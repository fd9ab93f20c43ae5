/*
 * Configures the dialog window once, in the constructor: no title bar, the given layout, bottom
 * gravity, full width with content height, and the given animation style.
 */
package me.eldetix.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A full-width dialog at the bottom of the window, cancelled by a touch outside.
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Activity activity, int animationStyle, int layout) {
        super(activity);

        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(animationStyle);
    }

}
