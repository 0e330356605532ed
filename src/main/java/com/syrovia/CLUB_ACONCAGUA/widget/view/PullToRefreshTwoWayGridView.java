/*
 * Plugs a TwoWayGridView into the pull-to-refresh base class as its refreshable view, refreshed by
 * a vertical pull.
 */
package com.syrovia.CLUB_ACONCAGUA.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.widget.view.twowaygridview.TwoWayGridView;

/** Pull-to-refresh around a TwoWayGridView. */
public class PullToRefreshTwoWayGridView extends PullToRefreshAdapterViewBase<TwoWayGridView> {

    public PullToRefreshTwoWayGridView(Context context) {
        super(context);
    }

    public PullToRefreshTwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected TwoWayGridView createRefreshableView(Context context, AttributeSet attrs) {
        TwoWayGridView grid = new TwoWayGridView(context, attrs);
        // Forwards the XML attributes to the grid and gives it a fixed id, so it can be found by
        // R.id.pullable_grid.
        grid.setId(R.id.pullable_grid);
        return grid;
    }
}
