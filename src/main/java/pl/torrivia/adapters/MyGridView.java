/*
 * Declares a GridView subclass whose only constructor passes the context and layout attributes
 * straight to GridView.
 */
package pl.torrivia.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of house filters that activity_main inflates.
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
