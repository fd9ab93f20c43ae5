/*
 * Counts down in one-second ticks and writes the remaining time as hours, minutes and seconds into
 * the given TextView. onFinish writes zero, so the text ends on "00:00:00".
 */
package me.eldetix.core.time;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeDownTimer extends CountDownTimer {

    private static final Integer MILLISECONDS_IN_SECOND = 1000;
    private final TextView timerText;

    public TimeDownTimer(TextView timerText, Long countDownMillis) {
        super(countDownMillis, MILLISECONDS_IN_SECOND);
        this.timerText = timerText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        setText(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        setText(0);
    }

    private void setText(long millisUntilFinished) {

        // Integer division drops the partial second: 5999 ms gives 5 seconds, shown as "00:00:05".
        long secondsLeft = millisUntilFinished / MILLISECONDS_IN_SECOND;

        String timerFormatted = TimeFormatter.formatSecondsToHoursFormat(secondsLeft);

        timerText.setText(timerFormatted);

    }
}
