// Stand-in for the vendored two-way grid widget's TwoWayGridView (outside code that no registry
// serves): a vertical android.widget.GridView.
package com.syrovia.CLUB_ACONCAGUA.widget.view.twowaygridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public class TwoWayGridView extends TwoWayAdapterView<ListAdapter> {

    public TwoWayGridView(Context context) {
        this(context, null);
    }

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
