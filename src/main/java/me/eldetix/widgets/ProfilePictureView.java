package me.eldetix.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The Facebook profile picture in the profile page.
 */
public class ProfilePictureView extends com.facebook.login.widget.ProfilePictureView {

    public ProfilePictureView(Context context) {
        super(context);
    }

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
