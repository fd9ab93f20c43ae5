/*
 * Covers four areas: the REST client when no server answers, the choice of app language, the REST
 * date format and the offer period format. For the first, the API address is pointed at a loopback
 * port with nothing listening and the cached adapter is cleared, so each Api call fails to
 * connect. The language test logs in before choosing English, and waits until the fake server
 * records that choice. Tests that change the default Locale or the preference holder's context
 * restore them in finally blocks.
 */
package me.eldetix.tests;

import android.content.Context;

import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import me.eldetix.AppTestBase;
import me.eldetix.application.offer.OfferPeriodFormat;
import me.eldetix.application.profile.ProfileManager;
import me.eldetix.core.language.LanguageProvider;
import me.eldetix.core.locale.LocaleHelper;
import me.eldetix.core.preferences.ApplicationPreferenceHolder;
import me.eldetix.core.rest.RestDateDeserializer;
import me.eldetix.core.rest.RestDateFormatter;
import me.eldetix.core.rest.RestServiceFactory;
import me.eldetix.service.Api;
import me.eldetix.service.user.RegUserData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Api's failure paths, LanguageProvider, and the formats that need Android. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest extends AppTestBase {

    @Test
    public void apiCallsAnswerNullWhenTheServerIsUnreachable() throws Exception {
        // Port 0 lets the system pick a free port; the socket is closed again at once, so the port
        // is known and nothing listens on it.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        System.setProperty(LocaleHelper.REST_URL_PROPERTY, "http://127.0.0.1:" + port);
        // Clearing the cached adapter makes the next service read the new address property.
        setStatic(RestServiceFactory.class, "restAdapter", null);
        Api api = Api.getInstance();
        RegUserData user = new RegUserData();
        user.email = "new@example.com";
        user.password = "secret";
        // Each call is expected to return null when the connection fails, not to throw.
        assertNull(api.registerUser(user));
        assertNull(api.registerFBUser(user));
        assertNull(api.loginUser("demo@example.com", "demo123"));
        assertNull(api.loginFBUser("token", "fb1"));
        // The failed login leaves no stored login response.
        assertNull(ProfileManager.loginUserResponse);
        assertNull(api.restore("demo@example.com"));
        assertNull(api.profileOpenApp());
        assertNull(api.getFavourite());
        assertNull(api.saveFavourite("O1"));
        assertNull(api.deleteFavourite("O1"));
        assertNull(api.setUserLanguage("en"));
    }

    @Test
    public void languageIsTheStoredChoiceElseAUsedDeviceLanguageElseLatvian() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Locale device = Locale.getDefault();
        try {
            // No language has been chosen yet, so a device language the app uses, Russian here, is
            // taken as it is.
            Locale.setDefault(new Locale("ru"));
            assertEquals("ru", LanguageProvider.getActiveLanguage(context));
            Locale.setDefault(Locale.GERMAN);
            // German is not one of the app's languages, so the result falls back to Latvian.
            assertEquals("lv", LanguageProvider.getActiveLanguage(context));

            assertNotNull(Api.getInstance().loginUser("demo@example.com", "demo123"));
            // Activating English sets both the JVM default locale and the resources' configuration
            // locale.
            LanguageProvider.activateLanguage(context, "en");
            assertEquals("en", Locale.getDefault().getLanguage());
            assertEquals("en", context.getResources().getConfiguration().locale.getLanguage());
            Locale.setDefault(new Locale("ru"));
            // The stored choice now outranks the device locale, even when that is switched back to
            // a used language.
            assertEquals("en", LanguageProvider.getActiveLanguage(context));
            // The language is also sent to the server for the signed-in user, and the test polls
            // until the fake server shows it.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "en".equals(server.getLanguage("U0001"));
                }
            });
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void restDatesReadThePatternAndGiveNullForOtherText() throws Exception {
        RestDateFormatter formatter = new RestDateFormatter();
        // GregorianCalendar months start at zero, so month 2 is March, matching 03 in the text.
        Date date = new GregorianCalendar(2015, 2, 4, 5, 6, 7).getTime();
        assertEquals(date, formatter.parse("2015-03-04 05:06:07"));
        assertEquals("2015-03-04 05:06:07", formatter.format(date));
        // Text after the pattern, such as a zone name, is ignored rather than rejected.
        assertEquals(date, formatter.parse("2015-03-04 05:06:07 UTC"));
        // Text in another format gives null instead of an exception.
        assertNull(formatter.parse("04.03.2015"));

        // Threads that share one formatter, as Retrofit's do, each read their own dates.
        ExecutorService threads = Executors.newFixedThreadPool(4);
        List<Future<Boolean>> results = new ArrayList<>();
        // Days 1 to 4 only, so the single digit after the fixed 0 gives a valid two-digit day.
        for (int day = 1; day <= 4; day++) {
            final Date expected = new GregorianCalendar(2015, 2, day, 5, 6, 7).getTime();
            final String text = "2015-03-0" + day + " 05:06:07";
            results.add(threads.submit(() -> {
                boolean same = true;
                for (int i = 0; i < 2000; i++) {
                    // The &= keeps a false once any parse gives another thread's date or an error
                    // value, so one mismatch fails that thread's result.
                    same &= expected.equals(formatter.parse(text));
                }
                return same;
            }));
        }
        for (Future<Boolean> result : results) {
            // Future.get waits for each thread and rethrows any exception its task threw.
            assertTrue(result.get());
        }
        threads.shutdown();

        RestDateDeserializer deserializer = new RestDateDeserializer();
        assertEquals(date, deserializer.deserialize(new JsonPrimitive("2015-03-04 05:06:07"), Date.class, null));
        // A numeric JSON value, such as epoch milliseconds, is not read as a date and gives null.
        assertNull(deserializer.deserialize(new JsonPrimitive(date.getTime()), Date.class, null));
    }

    @Test
    public void offerPeriodIsTheGroupedNumberWithTheMinuteMark() {
        Context previous = ApplicationPreferenceHolder.getContext();
        Locale device = Locale.getDefault();
        try {
            // The context is set on the preference holder for the format call, and the previous
            // one is put back in finally.
            ApplicationPreferenceHolder.setContext(RuntimeEnvironment.getApplication());
            Locale.setDefault(Locale.US);
            // US grouping puts a comma in 1500, and the unit text follows after a space.
            assertEquals("1,500 h", OfferPeriodFormat.format(1500));
        } finally {
            Locale.setDefault(device);
            ApplicationPreferenceHolder.setContext(previous);
        }
    }
}
