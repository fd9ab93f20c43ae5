/*
 * Hosts the pages in one ViewPager and mirrors navigation onto ActionBar tabs built from
 * Navigation.elements(). Three paths change the page: a tab tap, a TabPositionChanged event and
 * Back. The first two append to navigationHistory, and Back pops it. Selecting a tab from code
 * also fires onTabSelected, so showPage sets selectingTab around that call to avoid recording the
 * page twice. Subclasses supply a layout containing a ViewPager with the id pager, and map any
 * page to the tab that should appear selected.
 */
package me.eldetix.core.activity;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.joanzapata.android.iconify.Iconify;

import java.util.ArrayList;
import java.util.List;

import me.eldetix.ApplicationActivityPagerAdapter;
import me.eldetix.Navigation;
import me.eldetix.R;
import me.eldetix.core.event.TabPositionChanged;

/**
 * Pages in a ViewPager, one ActionBar tab per page with an icon. Pages without a tab are reached
 * through TabPositionChanged; Back walks the navigation history.
 */
public abstract class TabActivity extends BaseActivity implements ActionBar.TabListener {

    private ViewPager viewPager;
    /**
     * Page positions in visit order; the last entry is the page on screen. Entries may repeat, and
     * Back needs at least two of them to move within the activity.
     */
    private final List<Integer> navigationHistory = new ArrayList<>();
    /**
     * True only while showPage selects a tab itself, so onTabSelected knows not to record that
     * selection.
     */
    private boolean selectingTab;

    /**
     * The tab to select while the given page is shown.
     */
    protected abstract int getParentNavigationPosition(List<Integer> navigationHistory, Integer position);

    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ApplicationActivityPagerAdapter pagerAdapter = new ApplicationActivityPagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // Every page stays alive, so its adapter gets the events posted before navigating to it.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the pager's own touch events, which turns swiping off
                // when isSwipeEnabled() is false.
                return !isSwipeEnabled();
            }
        });

        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        for (TabActivityActionBarElement element : Navigation.elements()) {
            // A null parent is passed because the ActionBar attaches the tab view, not the
            // inflater.
            View tabView = getLayoutInflater().inflate(R.layout.tab, null);
            TextView icon = (TextView) tabView.findViewById(R.id.tabIcon);
            icon.setText(element.getIcon());
            Iconify.addIcons(icon);
            // Tabs are added in Navigation.elements() order, so tab index i belongs to the i-th
            // element.
            actionBar.addTab(actionBar.newTab().setCustomView(tabView).setTabListener(this));
        }
    }

    public void onEventMainThread(TabPositionChanged tabPositionChanged) {
        // Recorded before showPage, so getParentNavigationPosition sees the new page as the last
        // history entry.
        navigationHistory.add(tabPositionChanged.getPosition());
        showPage(tabPositionChanged.getPosition());
    }

    private void showPage(int position) {
        selectingTab = true;
        // The selected tab may differ from position. For example, a page without its own tab maps
        // to the index of the tab it belongs under.
        getActionBar().selectTab(getActionBar().getTabAt(getParentNavigationPosition(navigationHistory, position)));
        selectingTab = false;
        // false makes the pager jump straight to the page, without the swipe animation.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onBackPressed() {
        // Example: with history [0, 3], Back removes 3 and shows page 0; with [0] alone, Back
        // falls through to the default and leaves the activity.
        if (navigationHistory.size() > 1) {
            navigationHistory.remove(navigationHistory.size() - 1);
            // showPage adds nothing to the history, so the remaining entries stay as they are.
            showPage(navigationHistory.get(navigationHistory.size() - 1));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        if (!selectingTab) {
            // Only user taps reach this branch and are recorded; selections made by showPage are
            // skipped.
            navigationHistory.add(tab.getPosition());
            viewPager.setCurrentItem(tab.getPosition(), false);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // From a page below the tab, tapping the tab goes back to the tab's own page.
        onTabSelected(tab, fragmentTransaction);
    }

    /**
     * Clears the focus and hides the soft keyboard.
     */
    public void removeFocus() {
        // Null when no view holds focus, and then the keyboard is left alone.
        View focus = getCurrentFocus();
        if (focus != null) {
            focus.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

}
