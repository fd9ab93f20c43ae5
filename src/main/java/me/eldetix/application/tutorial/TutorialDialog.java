/*
 * Full-screen, title-less dialog that pages through four tutorial slides. onActivityCreated builds
 * the slide data (a title, a description and an SVG icon for each), hands it to
 * TutorialPagerAdapter on the ViewPager and links a circle indicator to the pager. One button
 * advances a page at a time and closes the dialog on the last page, while the page listener
 * switches its label between next and close. onCreateView must run first, because the later step
 * looks up views in the root view it stores.
 */
package me.eldetix.application.tutorial;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import me.eldetix.R;
import me.eldetix.core.svg.DrawableBuilder;

public class TutorialDialog extends DialogFragment {
    private View view;
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent theme without a title bar, so the tutorial layout covers the screen over the
        // activity.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated looks up the pager, button and indicator in
        // it.
        view = inflater.inflate(R.layout.tutorial, container);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewPager = (ViewPager) view.findViewById(R.id.tutorialPager);

        // The order of this list is the page order, and its size decides which page counts as the
        // last.
        final List<TutorialData> tutorials = new ArrayList<>();

        tutorials.add(new TutorialData(getString(R.string.tutorial_item1_title), getString(R.string.tutorial_item1_description),
                new DrawableBuilder(getActivity().getApplicationContext().getResources()).withSVGResource(R.raw.tutorial_1).build()));
        tutorials.add(new TutorialData(getString(R.string.tutorial_item2_title), getString(R.string.tutorial_item2_description),
                new DrawableBuilder(getActivity().getApplicationContext().getResources()).withSVGResource(R.raw.tutorial_2).build()));
        tutorials.add(new TutorialData(getString(R.string.tutorial_item3_title), getString(R.string.tutorial_item3_description),
                new DrawableBuilder(getActivity().getApplicationContext().getResources()).withSVGResource(R.raw.tutorial_3).build()));
        tutorials.add(new TutorialData(getString(R.string.tutorial_item4_title), getString(R.string.tutorial_item4_description),
                new DrawableBuilder(getActivity().getApplicationContext().getResources()).withSVGResource(R.raw.tutorial_4).build()));


        final Button button = (Button) view.findViewById(R.id.tutorialNextButton);

        button.setText(getString(R.string.tutorial_next));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = viewPager.getCurrentItem();
                // With four slides, currentItem 3 gives 3 + 1 == 4, so the button dismisses the
                // dialog instead of moving on.
                if (currentItem + 1 == tutorials.size()) {
                    getDialog().dismiss();
                } else {
                    // Smooth scroll to the next page; the page change reaches onPageSelected,
                    // which updates the label.
                    viewPager.setCurrentItem(currentItem + 1, true);
                }
            }
        });

        // The child fragment manager ties the page fragments to this dialog rather than to the
        // activity.
        TutorialPagerAdapter tutorialPagerAdapter = new TutorialPagerAdapter(getChildFragmentManager(), tutorials);

        viewPager.setAdapter(tutorialPagerAdapter);

        CirclePageIndicator tutorialCircleIndicator = (CirclePageIndicator) view.findViewById(R.id.tutorialPagerCircle);
        tutorialCircleIndicator.setViewPager(viewPager);
        // setViewPager makes the indicator the pager's page listener, so further page events are
        // registered on the indicator, which passes them on.
        tutorialCircleIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same last-page test as the button: close on the last page, next on every other,
                // so swiping back from the end restores next.
                if (position + 1 == tutorials.size()) {
                    button.setText(getString(R.string.tutorial_close));
                } else {
                    button.setText(getString(R.string.tutorial_next));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
