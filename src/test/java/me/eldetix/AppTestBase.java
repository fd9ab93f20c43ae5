/*
 * JUnit base for Robolectric tests. A class-wide server is started before the first test and
 * stopped after the last. Before each test, the app's URL settings are pointed at that server and
 * cached static state is cleared; after each test, the synchronization timers are stopped. Helpers
 * let a test drive the main looper until a condition holds, let pending work settle, and list the
 * visible texts of a view tree.
 */
package me.eldetix;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;
import me.eldetix.application.profile.ProfileManager;
import me.eldetix.core.locale.LocaleHelper;
import me.eldetix.core.rest.RestServiceFactory;
import me.eldetix.domain.offer.FavoriteManager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API server stand-in and points the app at it; resets the app's static state between
 * tests, as a fresh process would.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() throws Exception {
        System.setProperty(LocaleHelper.REST_URL_PROPERTY, server.getUrl());
        System.setProperty(LocaleHelper.POPULAR_OFFERS_URL_PROPERTY, server.getPopularOffersUrl());
        // the app builds its REST adapter once, for the address of the first test class's server
        setStatic(RestServiceFactory.class, "restAdapter", null);
        setStatic(FavoriteManager.class, "favorites", null);
        ProfileManager.loginUserResponse = null;
    }

    @After
    public void stopTimers() {
        me.eldetix.synchronization.Synchronization.stop();
    }

    /**
     * Sets a static field, private or not, through reflection. A wrong name throws
     * NoSuchFieldException.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Idles the main looper until the condition holds, letting worker threads run. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 50 ms looper time plus a 50 ms real sleep, so a test fails after
        // roughly 20 seconds of real time.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met in time");
    }

    /**
     * Ten rounds of idling and 30 ms sleeps, with no condition to check, giving worker threads
     * time to post results that the next idle then runs.
     */
    protected static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. The order is depth-first, each parent before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
