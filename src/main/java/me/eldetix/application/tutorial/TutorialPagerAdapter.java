/*
 * Supplies one fragment per tutorial slide to a ViewPager. getItem creates a
 * TutorialPagerFragment, stores the page index in its arguments and hands it the matching
 * TutorialData; the fragment then fills its icon, title and description views from that data. The
 * index in the arguments lets the constructor reconnect pages that the fragment manager restored
 * to the same list entries, because the data itself is not saved with the fragment.
 */
package me.eldetix.application.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.eldetix.R;

public class TutorialPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Argument key for the page index; getItem writes it and the constructor reads it back.
     */
    private static final String POSITION_KEY = "position";

    /**
     * The caller's list is held as given; getCount and both lookups read it, so its order fixes
     * the page order.
     */
    private List<TutorialData> tutorials;

    public TutorialPagerAdapter(FragmentManager fm, List<TutorialData> data) {
        super(fm);
        this.tutorials = data;
        // Pages that the framework restored, after a rotation or a restart, were not made by
        // getItem. They get their data here, before their views are created.
        for (Fragment page : fm.getFragments()) {
            ((TutorialPagerFragment) page).setTutorialData(tutorials.get(page.getArguments().getInt(POSITION_KEY)));
        }
    }

    @Override
    public Fragment getItem(int position) {
        TutorialPagerFragment tutorialFragment = new TutorialPagerFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(POSITION_KEY, position);
        tutorialFragment.setArguments(arguments);
        TutorialData tutorial = tutorials.get(position);
        tutorialFragment.setTutorialData(tutorial);
        return tutorialFragment;
    }

    @Override
    public int getCount() {
        // The page count follows the list; TutorialDialog passes four slides.
        return tutorials.size();
    }

    public static class TutorialPagerFragment extends Fragment {
        /**
         * Null until setTutorialData runs; onViewCreated reads it, so it has to be set before the
         * view is created.
         */
        private TutorialData tutorial = null;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Not attached here (false), because the pager adds the page view to itself.
            return inflater.inflate(R.layout.tutorial_item, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            ImageView icon = (ImageView) view.findViewById(R.id.tutorialItemIcon);
            TextView title = (TextView) view.findViewById(R.id.tutorialItemTitle);
            TextView description = (TextView) view.findViewById(R.id.tutorialItemDescription);

            icon.setImageDrawable(tutorial.getIcon());
            title.setText(tutorial.getTitle());
            description.setText(tutorial.getDescription());
        }

        public void setTutorialData(TutorialData tutorial) {
            this.tutorial = tutorial;
        }
    }
}
