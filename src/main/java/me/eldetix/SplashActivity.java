/*
 * Shows a logo while start-up data loads, then moves to ApplicationActivity. On create it picks
 * the logo by build flavor, starts a background thread that reports the app opening and refreshes
 * favorites, and starts synchronization; only the DataSynchronized event triggers the move, so it
 * does not wait for the favorites thread.
 */
package me.eldetix;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.larvalabs.svgandroid.SVGBuilder;

import me.eldetix.core.activity.ActivityLocator;
import me.eldetix.core.activity.BaseActivity;
import me.eldetix.core.locale.LocaleHelper;
import me.eldetix.domain.offer.FavoriteManager;
import me.eldetix.event.DataSynchronized;
import me.eldetix.service.Api;
import me.eldetix.synchronization.Synchronization;

public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    private ImageView logo;

    @Override
    protected int getLayout() {
        return R.layout.splash;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = findViewById(R.id.background);
        logo = (ImageView) findViewById(R.id.idSplashLogo);

        // The isic flavor uses a white background and a fixed logo; other flavors take the logo
        // resource from LocaleHelper.
        if (BuildConfig.FLAVOR.equals("isic")) {
            root.setBackgroundColor(Color.WHITE);
            logo.setImageDrawable(new SVGBuilder()
                    .readFromResource(getResources(), R.raw.splash_logo)
                    .build()
                    .getDrawable());
        } else {
            logo.setImageDrawable(new SVGBuilder()
                    .readFromResource(getResources(), LocaleHelper.getLogo())
                    .build()
                    .getDrawable());
        }

        synchronize();
    }

    private void synchronize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Api.getInstance().profileOpenApp();
                String[] favorite = Api.getInstance().getFavourite();
                // Clearing first makes the stored favorites match the list just fetched.
                FavoriteManager.clear();
                FavoriteManager.updateFavorite(favorite);
            }
        }).start();

        Synchronization.synchronize();
    }

    public void onEventMainThread(DataSynchronized dataSynchronized) {
        if (logo != null) {
            // Waits 500 ms after synchronization finishes before switching screens; without a logo
            // view it switches at once.
            logo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityLocator.locate(SplashActivity.this, ApplicationActivity.class);
                }
            }, 500);
        } else {
            ActivityLocator.locate(this, ApplicationActivity.class);
        }
    }
}
