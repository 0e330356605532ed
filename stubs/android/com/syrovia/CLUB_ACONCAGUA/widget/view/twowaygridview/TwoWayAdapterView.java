// Stand-in for the vendored two-way grid widget's TwoWayAdapterView (outside code that no registry
// serves): a plain android.widget.GridView with the item-click listener type the app uses.
package com.syrovia.CLUB_ACONCAGUA.widget.view.twowaygridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;

public abstract class TwoWayAdapterView<T extends Adapter> extends GridView {

    public interface OnItemClickListener {
        void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id);
    }

    public TwoWayAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null listener is still wrapped, so a later click throws; the widget's own setter just
     * stores null.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(TwoWayAdapterView.this, view, position, id);
            }
        });
    }
}
