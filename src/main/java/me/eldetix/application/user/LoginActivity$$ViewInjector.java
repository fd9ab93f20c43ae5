/*
 * Binds LoginActivity's views and click handlers from its layout. inject looks up each required
 * view by id, assigns the six view fields and wires the login, forgot-password and back views to
 * the matching activity methods; reset clears the same six fields. The text after each id says
 * what the view is bound to and appears in Butter Knife's error when a required view is missing.
 */
package me.eldetix.application.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.eldetix.R;

public class LoginActivity$$ViewInjector {
    /**
     * source is the object the finder searches for views, and target receives the fields and the
     * click calls.
     */
    public static void inject(ButterKnife.Finder finder, final me.eldetix.application.user.LoginActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.logo, "field 'logoView'");
        target.logoView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.title, "field \'titleView\'");
        target.titleView = (TextView) view;
        view = finder.findRequiredView(source, R.id.email, "field 'emailEdit'");
        target.emailEdit = (EditText) view;
        view = finder.findRequiredView(source, R.id.pass, "field 'passEdit'");
        target.passEdit = (EditText) view;
        // One view serves both as the loginButton field and as the trigger for login().
        view = finder.findRequiredView(source, R.id.login, "field 'loginButton' and method 'login'");
        target.loginButton = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.login();
            }
        });
        view = finder.findRequiredView(source, R.id.progress, "field 'progressView'");
        target.progressView = view;
        // The forgot-password and back views keep no field; they only carry listeners.
        view = finder.findRequiredView(source, R.id.forgotPassword, "method 'restore'");
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.restore();
            }
        });
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.back();
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners stay on the views.
     */
    public static void reset(me.eldetix.application.user.LoginActivity target) {
        target.logoView = null;
        target.titleView = null;
        target.emailEdit = null;
        target.passEdit = null;
        target.loginButton = null;
        target.progressView = null;
    }
}
