/*
 * Minimal module tile: it inflates the tile layout, fills the name and icon from the page
 * arguments and reports itself loaded straight away, since it loads nothing else.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.model.table.Page;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAModuleFragment;

/** A tile that shows its page's name and icon only. */
public class MadonnaTileFragment extends OAModuleFragment implements Madonnable {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.madonna_tile, container, false);
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        TextView name = (TextView) view.findViewById(R.id.title);
        // The text colour is applied even when there are no arguments, so the empty tile still
        // follows the theme.
        name.setTextColor(OAConfig.getColor(OAConfig.Color.TEXT));
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        if (args != null) {
            // The name comes from the alias module name key, not from the page's NAME column.
            name.setText(args.getString(Page.ALIAS_MODULE_NAME));
            // The icon is requested only when its URL is non-empty; otherwise the layout's own
            // image stays.
            if (!TextUtils.isEmpty(args.getString(Page.ICON.fieldName)))
                Picasso.with(getActivity()).load(args.getString(Page.ICON.fieldName)).into(icon);
        }
        // This is called whether or not arguments were present, so the loaded signal always goes
        // out.
        notifyModuleLoaded();
    }
}
