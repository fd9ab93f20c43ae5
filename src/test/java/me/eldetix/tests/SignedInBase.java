package me.eldetix.tests;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.facebook.login.LoginManager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import me.eldetix.AppTestBase;
import me.eldetix.ApplicationActivity;
import me.eldetix.Navigation;
import me.eldetix.R;
import me.eldetix.SplashActivity;
import me.eldetix.application.profile.ProfileManager;
import me.eldetix.domain.offer.FavoriteManager;
import me.eldetix.domain.offer.Offer;
import me.eldetix.service.Api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signed-in start (login, splash sync, ApplicationActivity) and page helpers for the offer jobs.
 * Started activities are destroyed after each test, as the app's static page cache needs.
 */
public abstract class SignedInBase extends AppTestBase {

    private final List<ActivityController<?>> started = new ArrayList<>();
    protected ApplicationActivity activity;

    protected void startSignedIn() throws Exception {
        start("demo@example.com", "demo123");
    }

    /**
     * Logs in (a null e-mail keeps the login made before), lets the splash sync (favourites
     * included) and starts ApplicationActivity.
     */
    protected void start(String email, String password) throws Exception {
        if (email != null) {
            Api.getInstance().loginUser(email, password);
        }
        final String key = ProfileManager.loginUserResponse.getUserUniqueKey();
        final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);
        started.add(splash);
        splash.setup();
        waitFor(() -> shadowOf(splash.get()).getNextStartedActivity() != null
                && FavoriteManager.getFavorites().containsAll(server.getFavourites(key)));
        startApplication();
    }

    protected void startApplication() throws Exception {
        ActivityController<ApplicationActivity> app = Robolectric.buildActivity(ApplicationActivity.class);
        started.add(app);
        activity = app.setup().get();
        settle();
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
        LoginManager.getInstance().logOut();
    }

    /** Recreates ApplicationActivity from its saved state, as a rotation does. */
    protected void recreateApplication() throws Exception {
        activity = (ApplicationActivity) started.get(started.size() - 1).recreate().get();
        settle();
    }

    protected void destroyApplication() {
        ActivityController<?> app = started.remove(started.size() - 1);
        app.pause().stop().destroy();
    }

    protected static void go(Navigation page) throws Exception {
        Navigation.navigate(page);
        settle();
    }

    protected View page(Navigation navigation) {
        return navigation.getBaseFragment(activity).getView();
    }

    protected void assertPage(Navigation navigation) {
        assertEquals(navigation.getPosition(), ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    /** The child of the container that shows this text, or null. */
    protected View row(View root, int containerId, String text) {
        ViewGroup container = (ViewGroup) root.findViewById(containerId);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (texts(container.getChildAt(i)).contains(text)) {
                return container.getChildAt(i);
            }
        }
        return null;
    }

    /** The category tile with this title on the overview. */
    protected View tile(String title) {
        View tile = row(page(Navigation.OFFERS), R.id.offerCategoryLeft, title);
        return tile != null ? tile : row(page(Navigation.OFFERS), R.id.offerCategoryRight, title);
    }

    protected ListView offerList() {
        return (ListView) page(Navigation.OFFERS_LIST).findViewById(R.id.idOffersList);
    }

    /** The offer keys of the list page, in its order. */
    protected List<String> listedKeys() {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < offerList().getAdapter().getCount(); i++) {
            keys.add(((Offer) offerList().getAdapter().getItem(i)).getOfferKey());
        }
        return keys;
    }

    /** Clicks the category tile with this title on the overview, then the list row of offerKey. */
    protected void openOffer(String category, String offerKey) throws Exception {
        tile(category).performClick();
        settle();
        ListView list = offerList();
        int index = listedKeys().indexOf(offerKey);
        list.getChildAt(index - list.getFirstVisiblePosition()).performClick();
        settle();
    }
}
