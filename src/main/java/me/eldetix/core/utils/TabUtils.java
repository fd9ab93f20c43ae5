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
        TextView badge = (TextView) tab.getCustomView().findViewById(R.id.tabBadge);
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public static void incTabBadge(ActionBar.Tab tab) {
        TextView badge = (TextView) tab.getCustomView().findViewById(R.id.tabBadge);
        int count = badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
        updateTabBadge(tab, count + 1);
    }

}
