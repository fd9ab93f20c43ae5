/*
 * Defines the app's screens as an ordered list, each bound to a fragment class, where the entries
 * with an icon are the tabs. Fragments are created lazily and kept in one static cache keyed by
 * class, which the pager adapter reads and the activity clears on destroy. Moving to a screen is
 * requested by posting a TabPositionChanged event carrying the entry's index.
 */
package me.eldetix;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.eldetix.application.offer.ActiveOfferFragment;
import me.eldetix.application.offer.OfferFilterFragment;
import me.eldetix.application.offer.OfferFragment;
import me.eldetix.application.offer.OfferInformationFragment;
import me.eldetix.application.offer.OfferMoreFragment;
import me.eldetix.application.offer.OfferOverviewFragment;
import me.eldetix.application.offer.OfferReserveFragment;
import me.eldetix.application.offer.OfferTakeFragment;
import me.eldetix.application.offer.OfferUsedFragment;
import me.eldetix.application.place.PlaceFragment;
import me.eldetix.application.place.PlaceWrapperFragment;
import me.eldetix.application.profile.ProfileFragment;
import me.eldetix.core.activity.TabActivityActionBarElement;
import me.eldetix.core.event.TabPositionChanged;

/**
 * Declaration order matters: an entry's index is its page position, and the four icon entries come
 * first so they take positions 0 to 3 as tabs.
 */
public enum Navigation {
    OFFERS("{fa-bars}", OfferOverviewFragment.class),
    PLACES("{fa-map-marker}", PlaceFragment.class),
    OFFERS_AWAITING("{fa-star}", ActiveOfferFragment.class),
    PROFILE("{fa-user}", ProfileFragment.class),
    OFFERS_RESERVE(OfferReserveFragment.class),
    OFFERS_FILTER(OfferFilterFragment.class),
    OFFERS_INFORMATION(OfferInformationFragment.class),
    OFFERS_MORE(OfferMoreFragment.class),
    OFFERS_PLACES(PlaceWrapperFragment.class),
    OFFERS_LIST(OfferFragment.class),
    OFFERS_TAKE(OfferTakeFragment.class),
    OFFERS_USED(OfferUsedFragment.class);

    private final String icon;
    private final Class baseFragment;
    /**
     * Static, so the cache outlives any one activity until clear is called.
     */
    private static Map<Class, Fragment> mFragments = new HashMap<>();

    private Navigation(Class baseFragment) {
        this(null, baseFragment);
    }

    private Navigation(String icon, Class baseFragment) {
        this.icon = icon;
        this.baseFragment = baseFragment;
    }

    public Fragment getBaseFragment(Context context) {
        Fragment fragment = mFragments.get(baseFragment);
        if (fragment == null) {
            // Creates the fragment from its class's canonical name on the first request; later
            // calls return that same instance.
            mFragments.put(baseFragment, Fragment.instantiate(context, baseFragment.getCanonicalName()));
        }
        return mFragments.get(baseFragment);
    }

    public boolean hasIcon() {
        return icon != null;
    }

    public String getIcon() {
        return icon;
    }

    public static List<TabActivityActionBarElement> elements() {
        List<TabActivityActionBarElement> elements = new ArrayList<>();

        for (Navigation navigation : Navigation.values()) {
            if (navigation.hasIcon()) {
                // One action bar element per icon entry, in declaration order.
                elements.add(new TabActivityActionBarElement(navigation.getIcon(), null));
            }
        }

        return elements;
    }

    public int getPosition() {
        // Searches values() for this constant, so the result equals its ordinal and the exception
        // is not reached for any constant of this enum.
        for (int i = 0; i < Navigation.values().length; i++) {
            if (Navigation.values()[i] == this) {
                return i;
            }
        }

        throw new IllegalStateException("This should never happen");
    }

    public static void navigate(Navigation position) {
        EventBus.getDefault().post(new TabPositionChanged(position.getPosition()));
    }

    public static void clear(FragmentActivity activity) {
        for (Map.Entry<Class, Fragment> classFragmentEntry : mFragments.entrySet()) {
            // Each cached fragment is removed in its own transaction, committed with state loss
            // allowed so this can run after the activity's state is saved; the cache is then
            // emptied so the next request builds new fragments.
            activity.getSupportFragmentManager().beginTransaction().remove(classFragmentEntry.getValue()).commitAllowingStateLoss();
        }

        mFragments.clear();
    }

}
