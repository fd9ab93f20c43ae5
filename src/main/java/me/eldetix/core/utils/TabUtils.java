package me.eldetix.core.utils;

import android.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import me.eldetix.R;

public class TabUtils {

    /**
     * Shows the count on the tab's badge; a count of 0 hides it.
     */
    public static void updateTabBadge(ActionBar.Tab tab, int count) {
        final TextView badge = (TextView) tab.getCustomView().findViewById(R.id.tabBadge);
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Measured again later: a change made while the tab bar is being measured keeps its old size.
        badge.post(new Runnable() {
            @Override
            public void run() {
                badge.requestLayout();
            }
        });
    }

    public static void incTabBadge(ActionBar.Tab tab) {
        TextView badge = (TextView) tab.getCustomView().findViewById(R.id.tabBadge);
        int count = badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
        updateTabBadge(tab, count + 1);
    }

}
