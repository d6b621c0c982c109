/*
 * Stand-in for the wearable support library's WearableListView (android.support.wearable.view),
 * which is not served: a scrolling column with one row per adapter item, each row created and
 * bound through the adapter when the adapter is set.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Extends ScrollView here, unlike the library, where it extends RecyclerView.
 */
public class WearableListView extends ScrollView {

    public abstract static class Adapter {
        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** A row that the real list scales as it nears the centre. */
    public interface Item {
        float getProximityMinValue();

        float getProximityMaxValue();

        float getCurrentProximityValue();

        void setScalingAnimatorValue(float value);

        void onScaleUpStart();

        void onScaleDownStart();
    }

    private final LinearLayout rows;

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    /**
     * Creates and binds a holder for every item at once and never reuses one, whereas RecyclerView
     * creates only the rows in view and recycles them.
     */
    public void setAdapter(Adapter adapter) {
        rows.removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
            adapter.onBindViewHolder(holder, i);
            rows.addView(holder.itemView);
        }
    }
}
