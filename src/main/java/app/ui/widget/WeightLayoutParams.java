/*
 * Margin layout params that also carry a float weight, read from android:layout_weight when built
 * from XML attributes. The collapsible and fill flags stay false under every constructor here.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class WeightLayoutParams extends ViewGroup.MarginLayoutParams {
    public static final int[] ATTRS = new int[]{
            android.R.attr.layout_weight
    };

    public boolean collapsible;
    public boolean fill;
    public float weight = 0;

    public WeightLayoutParams() {
        super(MATCH_PARENT, MATCH_PARENT);
    }

    public WeightLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public WeightLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }

    public WeightLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Index 0 is layout_weight because ATTRS holds only that attribute, and a missing
        // attribute gives 0.
        weight = a.getFloat(0, 0);
        a.recycle();
    }
}
