/*
 * Binds MainActivity's Facebook button, logo and progress view from its layout and wires the
 * registration and login views to the activity's registration and login methods. reset nulls the
 * three fields but leaves the click listeners in place.
 */
package me.eldetix.application.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.eldetix.R;

public class MainActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final me.eldetix.application.user.MainActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.facebookLoginButton, "field 'facebookLoginButton'");
        target.facebookLoginButton = (Button) view;
        view = finder.findRequiredView(source, R.id.logo, "field 'logoView'");
        target.logoView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.progress, "field 'progressView'");
        target.progressView = view;
        // The registration and login views are only click targets; no field keeps them.
        view = finder.findRequiredView(source, R.id.regButton, "method 'registration'");
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.registration();
            }
        });
        view = finder.findRequiredView(source, R.id.loginButton, "method 'login'");
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.login();
            }
        });
    }

    /**
     * Clears only the three fields set in inject.
     */
    public static void reset(me.eldetix.application.user.MainActivity target) {
        target.facebookLoginButton = null;
        target.logoView = null;
        target.progressView = null;
    }
}
