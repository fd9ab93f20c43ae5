/*
 * Uses a favourite offer from My offers and checks the used page: its demo text, the Facebook
 * share and the cancel button that opens the offer. The favourite is saved on the server before
 * the app starts, so it is already there when the app loads.
 */
package me.eldetix.tests;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.eldetix.Navigation;
import me.eldetix.R;
import me.eldetix.core.locale.LocaleHelper;
import me.eldetix.service.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OfferUsedJobTest extends SignedInBase {

    @Test
    public void usedPageSharesTheUseAndGoesBackToTheOffer() throws Exception {
        Api.getInstance().loginUser("demo@example.com", "demo123");
        Api.getInstance().saveFavourite("O2");
        start(null, null);
        // Used from My offers, so the offer's detail page was never opened.
        go(Navigation.OFFERS_AWAITING);
        page(Navigation.OFFERS_AWAITING).findViewById(R.id.idOfferTakeButton).performClick();
        settle();
        assertPage(Navigation.OFFERS_USED);
        assertEquals(activity.getString(R.string.offers_demo_used_text),
                texts(page(Navigation.OFFERS_USED).findViewById(R.id.idOfferUsedText)).get(0));

        // Clears the last shared content so the assertion sees only the share from this tap.
        setStatic(ShareDialog.class, "lastShared", null);
        page(Navigation.OFFERS_USED).findViewById(R.id.idOfferUsedShareFb).performClick();
        ShareLinkContent shared = ShareDialog.getLastShared();
        assertEquals(LocaleHelper.getWeb(), shared.getContentUrl().toString());
        assertTrue(shared.getContentDescription().contains("Kafejnīca Saulespuķe"));

        // Cancel leads to that offer's detail page, which opens here for the first time.
        page(Navigation.OFFERS_USED).findViewById(R.id.idOfferUsedCancel).performClick();
        settle();
        assertPage(Navigation.OFFERS_RESERVE);
        assertTrue(texts(page(Navigation.OFFERS_RESERVE)).contains("Lunch deal"));
    }
}
