/*
 * Shows an event in the base detail layout. It fixes the row's tab to events, turns the date line
 * into a start–end range and puts the place before the description in the body.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.detail;

import android.text.TextUtils;

import com.fenrofen.utils.date.DateManager;
import com.syrovia.CLUB_ACONCAGUA.model.OATab;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.EventsTables;

import java.text.SimpleDateFormat;

/** An event: summary, start and end, place, description and link. */
public class DetailEventsFragment extends OADetailFragment {

    @Override
    protected OATab getDetailTab() {
        // The tab is fixed rather than taken from the page, so the arguments are always read as
        // events rows.
        return OATab.EVENTS;
    }

    @Override
    protected CharSequence getDateText() {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String end = DateManager.formatDate(f, null, getArguments().getString(EventsTables.EventsData.END.fieldName));
        // Both dates use the same pattern, so a set end gives "start - end" in dd/MM/yyyy HH:mm
        // form. An empty end leaves only the start, with no dash.
        return DateManager.formatDate(f, null, mData.date) + (TextUtils.isEmpty(end) ? "" : " - " + end);
    }

    @Override
    protected CharSequence getBodyText() {
        String place = mData.text;
        String description = getArguments().getString(EventsTables.EventsData.DESCRIPTION.fieldName);
        // The place and description are separated by a blank line. With no description, the body
        // is the place followed by that blank line; with no place, it is just the description.
        return (TextUtils.isEmpty(place) ? "" : place + "\n\n") + (description != null ? description : "");
    }
}
