/*
 * A Roboto library radio button whose only change is that restoring saved instance state keeps the
 * text it currently shows instead of the saved one.
 */
package me.eldetix.core.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.devspark.robototextview.widget.RobotoRadioButton;

public class CustomRobotoRadioButton extends RobotoRadioButton {

    /**
     * The three constructors only pass through to the superclass, covering creation from code and
     * from layout inflation with or without a style.
     */
    public CustomRobotoRadioButton(Context context) {
        super(context);
    }

    public CustomRobotoRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRobotoRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // keep the current text instead of the one from the restored state
        CharSequence text = getText();
        super.onRestoreInstanceState(state);
        setText(text);
    }
}
