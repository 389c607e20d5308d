package androidx.cardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for androidx's CardView: a frame around its child, here without rounded corners or
 * shadow.
 */
public class CardView extends FrameLayout {
    /**
     * androidx CardView also has one- and three-argument constructors.
     */
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
