/*
 * Shows a PDF page: the row's "name" as a title and an open button in the MAIN colour. A tap asks
 * for a viewer of the row's "url" with the application/pdf type. If no app takes that type, it
 * tries again with the bare address.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAModuleFragment;

/** The PDF page: the document's name and a button that opens it in a PDF viewer. */
public class ModulePdfFragment extends OAModuleFragment implements View.OnClickListener {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pdf_module, container, false);
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getArguments().getString("name"));
        title.setTextColor(OAConfig.getColor(OAConfig.Color.TEXT));
        View open = view.findViewById(R.id.open_button);
        open.setBackgroundColor(OAConfig.getColor(OAConfig.Color.MAIN));
        open.setOnClickListener(this);
        // Nothing is fetched, so the module counts as loaded once the view is set up.
        notifyModuleLoaded();
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Both the "url" and the type are read at tap time from the page row kept as arguments.
        i.setDataAndType(Uri.parse(getArguments().getString("url")), "application/pdf");
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            // The second intent has no MIME type, so any app that accepts the address itself can
            // take it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getArguments().getString("url"))));
        }
    }
}
