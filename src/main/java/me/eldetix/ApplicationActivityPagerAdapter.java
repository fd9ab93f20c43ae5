/*
 * Supplies one pager page per Navigation entry, including entries without a tab icon, and takes
 * each fragment from Navigation's shared cache, so a position yields the same instance until that
 * cache is cleared.
 */
package me.eldetix;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ApplicationActivityPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;

    public ApplicationActivityPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return Navigation.values()[position].getBaseFragment(mContext);
    }

    @Override
    public int getCount() {
        return Navigation.values().length;
    }

}
