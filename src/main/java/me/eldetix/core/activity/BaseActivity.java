/*
 * Base for screens that take their layout from getLayout(). Each one stores itself as the shared
 * context in ApplicationPreferenceHolder and receives bus events from creation until destruction.
 */
package me.eldetix.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import me.eldetix.core.event.EventBus;
import me.eldetix.core.preferences.ApplicationPreferenceHolder;

public abstract class BaseActivity extends FragmentActivity {

    protected abstract int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BaseTask casts this context back to BaseActivity.
        ApplicationPreferenceHolder.setContext(this);
        setContentView(getLayout());
        // Registered after the layout is set, so subclass event handlers never run before the
        // views exist.
        EventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.unregister(this);

        super.onDestroy();
    }

}
