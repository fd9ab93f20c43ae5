/*
 * Hosts the main tabbed screen on top of TabActivity, with swiping between pages turned off. It
 * starts synchronization on resume and stops it on stop, handles bus events on the main thread by
 * updating the third tab's badge and the email-verification panel, and logs each tab selection
 * through ProfileManager. On destroy it empties Navigation's shared fragment cache.
 */
package me.eldetix;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.buganalytics.trace.BugAnalytics;

import java.util.List;
import java.util.ListIterator;

import me.eldetix.application.profile.ProfileManager;
import me.eldetix.core.activity.TabActivity;
import me.eldetix.core.utils.TabUtils;
import me.eldetix.event.ItemReserved;
import me.eldetix.event.ProfileUpdated;
import me.eldetix.event.ReservedCountChanged;
import me.eldetix.synchronization.Synchronization;

public class ApplicationActivity extends TabActivity {

    public final static String TAG = ApplicationActivity.class.getSimpleName();

    private View verifyEmailPanel;

    @Override
    protected int getLayout() {
        return R.layout.base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BugAnalytics.setup(this, "YOUR_BUGANALYTICS_KEY");
        verifyEmailPanel = findViewById(R.id.verifyEmailPanel);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Synchronization.start();
    }

    @Override
    protected void onStop() {
        super.onStop();

        Synchronization.stop();
    }

    @Override
    protected int getParentNavigationPosition(List<Integer> navigationHistory, Integer position) {
        int parentPosition = 0;

        ListIterator<Integer> iterator = navigationHistory.listIterator(navigationHistory.size());

        while (iterator.hasPrevious()) {
            Navigation n = Navigation.values()[iterator.previous()];
            if (n.hasIcon()) {
                parentPosition = n.getPosition();
                break;
            }
        }
        return parentPosition;
    }

    public void onEventMainThread(ReservedCountChanged reservedCountChanged) {
        // Tab index 2 is OFFERS_AWAITING, the third icon entry in Navigation; here its badge is
        // set to the new count, while an ItemReserved event only raises it by one.
        TabUtils.updateTabBadge(getActionBar().getTabAt(2), reservedCountChanged.getReservedCount());
    }

    public void onEventMainThread(ItemReserved itemReserved) {
        TabUtils.incTabBadge(getActionBar().getTabAt(2));
    }

    public void onEventMainThread(ProfileUpdated profileUpdated) {
        // The panel stays visible while the profile's email is unconfirmed.
        verifyEmailPanel.setVisibility(profileUpdated.getProfileData().isEmailConfirmed() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        Navigation.clear(this);

        super.onDestroy();
    }

    @Override
    public void onTabSelected(final ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        super.onTabSelected(tab, fragmentTransaction);

        String tabName = "";

        // Positions 0 to 3 follow the four icon entries of Navigation; any other position logs an
        // empty tab name.
        switch (tab.getPosition()) {
            case 0:
                tabName = "Lister";
                break;
            case 1:
                tabName = "Map";
                break;
            case 2:
                tabName = "My offers";
                break;
            case 3:
                tabName = "Profile";
                break;
        }

        ProfileManager.trackEvent("TabBarSelected", tabName);
        removeFocus();
    }

}
