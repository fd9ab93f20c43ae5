package me.eldetix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import apiserver.ApiServer;
import me.eldetix.application.user.MainActivity;
import me.eldetix.core.locale.LocaleHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part and no more. Starts the API server stand-in on 127.0.0.1,
 * points the app's settings at it, launches the launcher activity, lets it settle and writes the
 * screen's visible texts and a screenshot under target/start/. Not a test: the README's start
 * command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        System.setProperty(LocaleHelper.REST_URL_PROPERTY, server.getUrl());
        System.setProperty(LocaleHelper.POPULAR_OFFERS_URL_PROPERTY, server.getPopularOffersUrl());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        File out = new File("target/start");
        out.mkdirs();
        View decor = activity.getWindow().getDecorView();
        try (PrintWriter texts = new PrintWriter(new File(out, "screen.txt"), "UTF-8")) {
            for (String text : AppTestBase.texts(decor)) {
                texts.println(text);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screen texts and screenshot written to " + out.getAbsolutePath());
        server.stop();
    }
}
