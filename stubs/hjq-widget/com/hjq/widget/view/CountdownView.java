// Stand-in for CountdownView of the AndroidProject template's widget library (com.hjq.widget.view), which no
// registry serves: the "send code" text button. start() disables it and counts 60 seconds down in its text
// ("60 秒", "59 秒", ...); at zero it shows its own text again and is enabled.
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

public class CountdownView extends AppCompatTextView {

    private static final int TOTAL_SECONDS = 60;

    private CharSequence idleText;
    private int remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining <= 0) {
                stop();
                return;
            }
            setText(String.format(Locale.ROOT, "%d 秒", remaining));
            remaining--;
            postDelayed(this, 1000);
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts the countdown (nothing while one is running). */
    public void start() {
        if (idleText != null) {
            return;
        }
        idleText = getText();
        remaining = TOTAL_SECONDS;
        setEnabled(false);
        removeCallbacks(tick);
        tick.run();
    }

    private void stop() {
        removeCallbacks(tick);
        remaining = 0;
        if (idleText != null) {
            setText(idleText);
            idleText = null;
        }
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
