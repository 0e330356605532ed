/*
 * Base of the detail screens. viewCreated decodes the fragment's arguments into mData for the
 * detail tab, then fills the shared layout through hooks that subclasses override: getDetailTab,
 * getDateText, getBodyText and getShareText. Every hook, the link click and share read mData, so
 * it must be set before any of them runs; share checks it for null. The top bar's share button is
 * shown when the view is built and hidden when the view is destroyed.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrofen.utils.date.DateManager;
import com.fenrofen.utils.stream.CustomHtml;
import com.squareup.picasso.Picasso;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.OATab;
import com.syrovia.CLUB_ACONCAGUA.model.helper.DataHelper;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.ui.base.OAInnerThemeFragment;
import com.syrovia.CLUB_ACONCAGUA.widget.view.AdvancedImageView;

import java.text.SimpleDateFormat;

/**
 * One row of a page in full (its arguments are the row): image, title, date, text and a button
 * that opens the row's link; shares the title (or the item's text where it has none) and link,
 * from the top bar's Share button while it is shown.
 */
public abstract class OADetailFragment extends OAInnerThemeFragment implements Shareable, View.OnClickListener {

    /**
     * Null until viewCreated runs; it holds the decoded row that this screen shows and shares.
     */
    protected DataHelper.RowData mData;

    /** The tab whose row this is: the page's. */
    protected OATab getDetailTab() {
        return getOActivity().getMainTab();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.detail_layout, container, false);
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
        // This must be first, because every later step and every subclass hook reads mData.
        mData = DataHelper.getRowData(null, getDetailTab(), getArguments());
        view.setBackgroundColor(OAConfig.getColor(OAConfig.Color.BG));
        AdvancedImageView image = (AdvancedImageView) view.findViewById(R.id.image);
        // A non-null alternative image always wins, even an empty one; in that case the image view
        // is hidden.
        String img = mData.altImage != null ? mData.altImage : mData.image;
        if (!TextUtils.isEmpty(img)) Picasso.with(getActivity()).load(img).into(image);
        else image.setVisibility(View.GONE);
        setText(view, R.id.title, mData.title, OAConfig.Color.HEADING);
        setText(view, R.id.date, getDateText(), OAConfig.Color.TEXT);
        setText(view, R.id.text, getBodyText(), OAConfig.Color.TEXT);
        TextView link = (TextView) view.findViewById(R.id.link);
        link.setBackgroundColor(OAConfig.getColor(OAConfig.Color.MAIN));
        link.setTextColor(OAConfig.getColor(OAConfig.Color.BG));
        link.setVisibility(TextUtils.isEmpty(mData.link) ? View.GONE : View.VISIBLE);
        link.setOnClickListener(this);
        // The share button is shown once the content is in place.
        showShareButton();
    }

    @Override
    public void onDestroyView() {
        // The share button is hidden before the view is torn down, so the top bar stops offering
        // to share a screen that is gone.
        hideShareButton();
        super.onDestroyView();
    }

    private static void setText(View root, int id, CharSequence text, OAConfig.Color color) {
        TextView t = (TextView) root.findViewById(id);
        t.setText(text);
        t.setTextColor(OAConfig.getColor(color));
        // Null or empty text hides the view, so a hook that returns an empty date or body
        // collapses that line.
        t.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    protected CharSequence getDateText() {
        // The fixed pattern is day/month/year hour:minute; the events screen reuses it for its end
        // time.
        return DateManager.formatDate(new SimpleDateFormat("dd/MM/yyyy HH:mm"), null, mData.date);
    }

    protected CharSequence getBodyText() {
        // HTML entities in the row text are unescaped, both for display and for the share text
        // that falls back to it.
        return CustomHtml.unescapeHtml(mData.text);
    }

    /** Opens the row's link. */
    @Override
    public void onClick(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mData.link)));
    }

    /** @return the text shared before the link: the title, or the item's own text where it has none */
    protected CharSequence getShareText() {
        // An empty title falls back to the body text, so rows with no title still share something.
        return !TextUtils.isEmpty(mData.title) ? mData.title : getBodyText();
    }

    @Override
    public void share() {
        // The share text is followed by a space and the link when there is one; a null link adds
        // nothing. The title goes separately as the second argument. Before viewCreated mData is
        // null and nothing is shared.
        if (mData != null) shareData(getShareText() + (mData.link != null ? " " + mData.link : ""), mData.title);
    }
}
