/*
 * Stand-in for the wearable support library's DelayedConfirmationView (android.support.wearable.view),
 * which is not served: after start() it counts down the total time, read afresh as it runs, and
 * then calls onTimerFinished; a tap calls onTimerSelected.
 */
package android.support.wearable.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Extends TextView and draws no progress ring here, unlike the wearable library, where it extends
 * CircledImageView.
 */
public class DelayedConfirmationView extends TextView {

    public interface DelayedConfirmationListener {
        void onTimerFinished(View view);

        void onTimerSelected(View view);
    }

    private static final long TICK_MS = 100;

    private DelayedConfirmationListener listener;
    private long totalTimeMs;
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Checks the elapsed time every 100 ms, so the finish is reported up to one tick late.
            if (SystemClock.uptimeMillis() - startTime >= totalTimeMs) {
                if (listener != null) {
                    listener.onTimerFinished(DelayedConfirmationView.this);
                }
            } else {
                postDelayed(this, TICK_MS);
            }
        }
    };

    public DelayedConfirmationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimerSelected(v);
                }
            }
        });
    }

    public void setListener(DelayedConfirmationListener listener) {
        this.listener = listener;
    }

    public void setTotalTimeMs(long totalTimeMs) {
        this.totalTimeMs = totalTimeMs;
    }

    public void start() {
        removeCallbacks(tick);
        startTime = SystemClock.uptimeMillis();
        postDelayed(tick, TICK_MS);
    }
}
