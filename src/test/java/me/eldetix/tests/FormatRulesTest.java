/*
 * Checks the formatters, language selection, the REST address lookup and ZLibClient, all without
 * Android. Tests that change JVM-wide state (the default locale, a system property) save it first
 * and restore it in a finally block. The ZLibClient test wraps a stub client that records each
 * request and replies with the bytes the test last put in a one-slot array.
 */
package me.eldetix.tests;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.zip.DeflaterOutputStream;

import me.eldetix.BuildConfig;
import me.eldetix.core.locale.LocaleHelper;
import me.eldetix.core.money.MoneyUtils;
import me.eldetix.core.percentage.PercentageUtils;
import me.eldetix.core.time.TimeFormatter;
import me.eldetix.service.ZLibClient;
import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Rules that need no Android: the formatters, LocaleHelper and ZLibClient. */
public class FormatRulesTest {

    @Test
    public void moneyHasTwoDecimalsRoundedHalfEvenAndNullIsZero() {
        Locale device = Locale.getDefault();
        // Pins the default locale to US so the expected strings can use a dot as the decimal
        // separator on any machine.
        Locale.setDefault(Locale.US);
        try {
            // Half-even rounding: 2.345 is a tie at the third decimal and goes to the even
            // neighbour 2.34, while 2.355 goes to 2.36.
            assertEquals("2.34\u20ac", MoneyUtils.format(new BigDecimal("2.345")));
            assertEquals("2.36\u20ac", MoneyUtils.format(new BigDecimal("2.355")));
            assertEquals("0.00\u20ac", MoneyUtils.format(null));
            // The expected value has scale two because BigDecimal.equals compares scale as well as
            // value.
            assertEquals(new BigDecimal("0.00"), MoneyUtils.scale(null));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void percentageRoundsHalfUpAndNullIsZero() {
        // 12.5 rounds up to 13, where half-even would give 12, so this line tells the two modes
        // apart.
        assertEquals("13%", PercentageUtils.format(12.5));
        assertEquals("12%", PercentageUtils.format(12.4));
        assertEquals("0%", PercentageUtils.format(null));
    }

    @Test
    public void secondsShowAsPaddedHoursMinutesSecondsBeyondADay() {
        // 3725 s is 1 h, 2 min and 5 s, with each field padded to two digits.
        assertEquals("01:02:05", TimeFormatter.formatSecondsToHoursFormat(3725L));
        // 90000 s is 25 h, so hours do not wrap at a day.
        assertEquals("25:00:00", TimeFormatter.formatSecondsToHoursFormat(90000L));
    }

    @Test
    public void localeHelperPicksTheLanguageTextAndTheServerAddress() {
        assertEquals("lv", LocaleHelper.getLangString("lv", "lv", "ru", "en"));
        assertEquals("ru", LocaleHelper.getLangString("ru", "lv", "ru", "en"));
        assertEquals("en", LocaleHelper.getLangString("en", "lv", "ru", "en"));
        // A language outside the three falls back to the first text given.
        assertEquals("lv", LocaleHelper.getLangString("de", "lv", "ru", "en"));
        assertTrue(LocaleHelper.isLanguageUsed("lv") && LocaleHelper.isLanguageUsed("ru") && LocaleHelper.isLanguageUsed("en"));
        assertFalse(LocaleHelper.isLanguageUsed("de"));

        // Saved so the finally block can restore the property, or clear it if it was unset.
        String previous = System.getProperty(LocaleHelper.REST_URL_PROPERTY);
        try {
            System.clearProperty(LocaleHelper.REST_URL_PROPERTY);
            // With the property cleared, the address comes from the build configuration. Setting
            // the property overrides it.
            assertEquals(BuildConfig.SERVER_URL, LocaleHelper.getRestURL());
            System.setProperty(LocaleHelper.REST_URL_PROPERTY, "http://127.0.0.1:1");
            assertEquals("http://127.0.0.1:1", LocaleHelper.getRestURL());
        } finally {
            if (previous == null) {
                System.clearProperty(LocaleHelper.REST_URL_PROPERTY);
            } else {
                System.setProperty(LocaleHelper.REST_URL_PROPERTY, previous);
            }
        }
    }

    @Test
    public void zlibClientInflatesTheBodyAndFailsOnAnUncompressedOne() throws Exception {
        final List<Request> sent = new ArrayList<>();
        // A one-slot array lets the anonymous client read a reply body that is set after the
        // client is built, because captured locals must be effectively final.
        final byte[][] answer = new byte[1][];
        ZLibClient client = new ZLibClient(new Client() {
            @Override
            public Response execute(Request request) {
                sent.add(request);
                return new Response(request.getUrl(), 200, "OK", Collections.<Header>emptyList(),
                        new TypedByteArray("application/json", answer[0]));
            }
        });

        // Compresses a small JSON array with zlib framing. Closing the stream finishes it so the
        // bytes are complete.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        DeflaterOutputStream out = new DeflaterOutputStream(zipped);
        out.write("[\"OK\"]".getBytes("UTF-8"));
        out.close();
        answer[0] = zipped.toByteArray();
        Response response = client.execute(new Request("POST", "http://127.0.0.1:1/x", Collections.<Header>emptyList(), null));
        assertEquals("[\"OK\"]", new String(((TypedByteArray) response.getBody()).getBytes(), "UTF-8"));
        // The POST was sent with a null body, yet the inner client received an empty one.
        assertEquals(0, sent.get(0).getBody().length());

        answer[0] = "[\"OK\"]".getBytes("UTF-8");
        try {
            // The reply is now plain JSON, not zlib data, so inflating it must throw IOException.
            client.execute(new Request("GET", "http://127.0.0.1:1/x", Collections.<Header>emptyList(), null));
            fail();
        } catch (IOException expected) {
            // not zlib data
        }
        // A GET keeps its null body.
        assertNull(sent.get(1).getBody());
    }
}
