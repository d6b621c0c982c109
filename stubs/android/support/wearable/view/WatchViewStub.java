/*
 * Stand-in for the wearable support library's WatchViewStub (android.support.wearable.view),
 * which is not served. The real stub inflates a round or a square layout once it is attached;
 * this one holds its layout inline, as its children, so the layout is in place as soon as the
 * stub is, and a listener set afterwards is told at once.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WatchViewStub extends FrameLayout {

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }

    /**
     * Ignores the rectLayout and roundLayout attributes, which the library inflates from.
     */
    public WatchViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        listener.onLayoutInflated(this);
    }
}
