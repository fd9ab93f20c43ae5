package me.eldetix.tests;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.query.Delete;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import me.eldetix.Navigation;
import me.eldetix.R;
import me.eldetix.application.offer.OfferUsedFragment;
import me.eldetix.core.event.EventBus;
import me.eldetix.domain.offer.FavoriteManager;
import me.eldetix.domain.offer.OfferPlace;
import me.eldetix.domain.offer.OfferRepository;
import me.eldetix.event.DataSynchronized;
import me.eldetix.service.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyOffersJobTest extends SignedInBase {

    @Test
    public void myOffersListsFavouritesByCompanyCountsThemAndUsesOne() throws Exception {
        Api.getInstance().loginUser("demo@example.com", "demo123");
        for (String offerKey : new String[] {"O1", "O2", "O4"}) {
            Api.getInstance().saveFavourite(offerKey);
        }
        start(null, null);
        TextView badge = (TextView) activity.getActionBar().getTabAt(2).getCustomView().findViewById(R.id.tabBadge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        // Drawn at once, though the count arrives while the pages are being measured.
        assertTrue(badge.getWidth() > 0 && badge.getHeight() > 0);

        go(Navigation.OFFERS_AWAITING);
        ViewGroup list = (ViewGroup) page(Navigation.OFFERS_AWAITING).findViewById(R.id.idOfferActiveList);
        assertEquals(3, list.getChildCount());
        // The company title heads a run of its offers.
        assertEquals(Arrays.asList("Kafejnīca Saulespuķe", "Coffee and croissant"), texts(list.getChildAt(0)).subList(0, 2));
        assertEquals("Lunch deal", texts(list.getChildAt(1)).get(0));
        assertEquals(Arrays.asList("Sporta klubs Vilnis", "Monthly pass"), texts(list.getChildAt(2)).subList(0, 2));

        // Dropping a favourite rebuilds the list and the badge.
        FavoriteManager.removeFavorite(OfferRepository.getByOfferKey("O2"));
        settle();
        assertEquals(2, list.getChildCount());
        assertEquals("2", badge.getText().toString());

        // An offer left with no places drops out at the next sync; the rest still show.
        new Delete().from(OfferPlace.class).where("offerId = ?", OfferRepository.getByOfferKey("O1").getId()).execute();
        EventBus.post(new DataSynchronized(true));
        settle();
        assertEquals(1, list.getChildCount());

        // The use button uses the offer at once (free use) and shows the used page.
        list.getChildAt(0).findViewById(R.id.idOfferTakeButton).performClick();
        waitFor(() -> server.getUsedOfferCount("U0001") == 1);
        assertPage(Navigation.OFFERS_USED);
        assertEquals("O4", ((OfferUsedFragment) Navigation.OFFERS_USED.getBaseFragment(activity)).getOfferKey());
        assertTrue(texts(page(Navigation.OFFERS_USED)).contains(activity.getString(R.string.offers_demo_used_text)));
    }
}
