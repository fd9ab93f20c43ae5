/*
 * Runs data synchronization on a static Timer. The scheduled task fires at once and then every 30
 * seconds, and each firing starts a fresh SynchronizeDataTask.
 */
package me.eldetix.synchronization;

import java.util.Timer;
import java.util.TimerTask;

public class Synchronization {

    private static final Integer SYNCHRONIZATION_PERIOD = 30 * 1000;
    private static Timer synchronizationTimer;

    public static void start() {
        // A cancelled Timer cannot be scheduled again, so start cancels the old timer and builds a
        // new one; calling start twice still leaves a single schedule.
        stop();
        initializeTimer();
        scheduleTimer();
    }

    public static void stop() {
        if (synchronizationTimer != null) synchronizationTimer.cancel();
    }

    private static void initializeTimer() {
        synchronizationTimer = new Timer();
    }

    private static void scheduleTimer() {
        synchronizationTimer.schedule(new TimestampSynchronization(), 0, SYNCHRONIZATION_PERIOD);
    }

    public static void synchronize() {
        new SynchronizeDataTask().execute();
    }

    private static class TimestampSynchronization extends TimerTask {

        @Override
        public void run() {
            Synchronization.synchronize();
        }
    }

}
