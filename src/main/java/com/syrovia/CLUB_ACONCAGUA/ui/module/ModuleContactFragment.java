/*
 * Shows a contact page whose theme picks the layout, the colours and how the action buttons
 * appear. Row data comes from the fragment arguments through DataHelper. The data flag is set
 * right after the views are built, while the image flag is set by the Picasso callbacks, or at
 * once when there is no image; notifyModuleLoaded runs once both are true. Each contact action
 * with a non-empty value becomes an Item, shown either in a ListView through ContactAdapter or on
 * a matching view already in the layout. Both forms tag clicked views with a Holder carrying the
 * Row, which onClick passes with the arguments to DataHelper.performContactAction.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrofen.utils.graphics.Colors;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.OAThemes.ContactTheme;
import com.syrovia.CLUB_ACONCAGUA.model.helper.DataHelper;
import com.syrovia.CLUB_ACONCAGUA.model.helper.DataHelper.RowData;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.Shareable;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAModuleFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ModuleContactFragment extends OAModuleFragment implements Shareable, Callback, View.OnClickListener {

    private RowData mData;
    private boolean mImageLoaded;
    private boolean mDataLoaded;

    @Override
    public View createView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Only phones in landscape get the alternate layout; on tablets the flag passed below is
        // always false.
        final boolean landscape = getOrientation() == Configuration.ORIENTATION_LANDSCAPE;
        return inflater.inflate(mTheme.getLayout(!isTablet() && landscape), container, false);
    }

    @Override
    protected void onOrientationChanged(final int orientation) {
        if (!isTablet()) {
            restartView();
        }
    }

    @Override
    public void viewCreated(final View view, final Bundle savedInstanceState) {
        // Built from the arguments bundle alone; no cursor is involved.
        mData = DataHelper.getRowData(null, getTab(), getArguments());
        initViews(view);
        showShareButton();
        // The data is ready synchronously. Calling checkDataLoad here also covers an image that
        // already finished during initViews.
        mDataLoaded = true;
        checkDataLoad();
    }

    @Override
    public void onDestroyView() {
        hideShareButton();
        super.onDestroyView();
    }

    private void initViews(final View v) {
        final ImageView image = (ImageView) v.findViewById(R.id.contact_image);
        // A recreated view waits for its own image again.
        mImageLoaded = false;
        if (image != null && !TextUtils.isEmpty(mData.image)) {
            Picasso.with(getActivity()).load(mData.image).into(image, this);
        } else {
            mImageLoaded = true;
        }

    /* Contact Info Data */
        final View header = v.findViewById(R.id.contact_header);
        final TextView name = (TextView) v.findViewById(R.id.contact_name);
        final TextView text = (TextView) v.findViewById(R.id.contact_text);
        // Lets the text view scroll long contact text on its own.
        text.setMovementMethod(new ScrollingMovementMethod());

        name.setTextColor(OAConfig.getColor(OAConfig.Color.BG));
        name.setText(mData.name);
        // Empty text leaves whatever the layout defines.
        if (!TextUtils.isEmpty(mData.text)) {
            text.setText(mData.text);
        }

    /* Contact Buttons */
        final ViewGroup buttons = (ViewGroup) v.findViewById(R.id.contact_buttons);
        // Buttons are set up before the theme switch, which for CONTACT3 tints their container.
        processButtons(buttons);
        v.findViewById(R.id.divider).setBackgroundColor(OAConfig.getColor(OAConfig.Color.BG));

        // mTheme is cast to ContactTheme. Only the three cases listed restyle these views; any
        // other value keeps the layout colours.
        switch ((ContactTheme) mTheme) {
            case CONTACT1:
                header.setBackgroundColor(OAConfig.getColor(OAConfig.Color.TEXT));
                text.setTextColor(OAConfig.getColor(OAConfig.Color.HEADING));
                text.setBackgroundColor(OAConfig.getColor(OAConfig.Color.TEXT));
                break;
            case CONTACT2:
                header.setBackgroundColor(OAConfig.getColor(OAConfig.Color.TEXT));
                // Only some layouts contain divider2, hence the null check.
                final View div = v.findViewById(R.id.divider2);
                if (div != null)
                    div.setBackgroundColor(OAConfig.getColor(OAConfig.Color.BG));
                text.setTextColor(OAConfig.getColor(OAConfig.Color.MAIN));
                text.setBackgroundColor(Colors.applyAlphaToColor(OAConfig.getColor(OAConfig.Color.SECONDARY), 85));
                break;
            case CONTACT3:
                text.setTextColor(OAConfig.getColor(OAConfig.Color.HEADING));
                text.setBackgroundColor(Colors.applyAlphaToColor(OAConfig.getColor(OAConfig.Color.MAIN), 80));
                buttons.setBackgroundColor(Colors.applyAlphaToColor(OAConfig.getColor(OAConfig.Color.SECONDARY), 80));
                break;
        }

    }

    @Override
    public void onSuccess() {
        mImageLoaded = true;
        checkDataLoad();
    }

    @Override
    public void onError() {
        mImageLoaded = true;
        checkDataLoad();
    }

    private synchronized void checkDataLoad() {
        if (mImageLoaded && mDataLoaded) {
            notifyModuleLoaded();
        }
    }

    private void processButtons(final ViewGroup view) {
        // Order follows the Row declaration, and rows with empty text are dropped.
        final ArrayList<Item> rows = new ArrayList<>();
        for (Row r : Row.values()) {
            final Item item = Row.getRowData(getOActivity(), mData, r);
            if (!TextUtils.isEmpty(item.text))
                rows.add(item);
        }

        // List layouts get an adapter. In other layouts, each kept row's view is found by its Row
        // id and set up by processButton, while dropped rows are left as the layout defines them.
        if (view instanceof ListView) {
            ((ListView) view).setAdapter(new ContactAdapter(getOActivity(), rows, this));
        } else {
            for (Item item : rows) {
                processButton(view.findViewById(item.row.id), item.row);
            }
        }
    }

    /**
     * The view is either a RelativeLayout holding the icon or the icon ImageView itself. Icons are
     * tinted only for CONTACT1 and CONTACT2.
     */
    private void processButton(final View view, final Row row) {
        view.setVisibility(View.VISIBLE);
        ImageView icon = null;
        if (view instanceof RelativeLayout) {
            icon = (ImageView) view.findViewById(R.id.contact_icon);
            if (mTheme == ContactTheme.CONTACT2) {
                final ImageView bg = (ImageView) view.findViewById(R.id.contact_bg);
                bg.setColorFilter(Colors.applyAlphaToColor(OAConfig.getColor(OAConfig.Color.TEXT), 80), PorterDuff.Mode.MULTIPLY);
            }
        } else if (view instanceof ImageView) {
            icon = (ImageView) view;
        }

        switch ((ContactTheme) mTheme) {
            case CONTACT1:
                icon.setColorFilter(OAConfig.getColor(OAConfig.Color.MAIN), PorterDuff.Mode.MULTIPLY);
                break;
            case CONTACT2:
                icon.setColorFilter(OAConfig.getColor(OAConfig.Color.BG), PorterDuff.Mode.MULTIPLY);
                break;
        }

        // Tagging with a Holder lets onClick treat fixed buttons and list rows the same way.
        view.setTag(new ContactAdapter.Holder(row));
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Reads the Row from the Holder tag set by processButton or by ContactAdapter.getView.
        DataHelper.performContactAction(((ContactAdapter.Holder) v.getTag()).row, getArguments(), getOActivity());
    }

    @Override
    public void share() {
        // mData is null until viewCreated, so sharing before then does nothing.
        if (mData != null) {
            // An empty name is replaced by the application name and written back into mData.
            if (TextUtils.isEmpty(mData.name))
                mData.name = OAConfig.getApplicationName();
            final String message = String.format(getString(R.string.share_text_contact), mData.name, OAConfig.getAppUrl());
            final String subject = String.format(getString(R.string.share_subject_contact), mData.name);

            shareData(message, subject);
        }
    }

    /**
     * Each constant gives a view id for fixed layouts, plus an icon drawable and a title string
     * for list rows.
     */
    public enum Row {
        PHONE(R.id.contact_phone, R.drawable.contact_phone_new, R.string.mobile),
        MAIL(R.id.contact_mail, R.drawable.contact_mail_new, R.string.mail),
        FACEBOOK(R.id.contact_fb, R.drawable.contact_fb_new, R.string.facebook),
        TWITTER(R.id.contact_tw, R.drawable.contact_tw_new, R.string.twitter),
        LOCATION(R.id.contact_loc, R.drawable.contact_loc_new, R.string.home);

        public int icon, title;
        public int id;

        Row(final int id, final int icon, final int title) {
            this.id = id;
            this.icon = icon;
            this.title = title;
        }

        /**
         * Copies the RowData field matching the row into item.text and loads the row's icon and
         * title from resources; for example, MAIL takes data.mail and the mail title string.
         */
        public static Item getRowData(final Context context, final RowData data, final Row r) {
            final Item item = new Item();
            switch (r) {
                case PHONE:
                    item.text = data.phone;
                    break;
                case MAIL:
                    item.text = data.mail;
                    break;
                case TWITTER:
                    item.text = data.tw;
                    break;
                case FACEBOOK:
                    item.text = data.fb;
                    break;
                case LOCATION:
                    item.text = data.location;
                    break;
            }
            item.row = r;
            item.icon = context.getResources().getDrawable(r.icon);
            item.title = context.getString(r.title);
            return item;
        }
    }

    /**
     * One displayable contact action. processButtons drops it when text is empty.
     */
    public static class Item {
        Row row;
        String text;
        String title;
        Drawable icon;
    }

    private static class ContactAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<Item> mList;
        private OnClickListener mListener;

        public ContactAdapter(final Context context, final ArrayList<Item> list, final OnClickListener listener) {
            super();
            mContext = context;
            mListener = listener;
            mList = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Item getItem(int position) {
            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final Item item = getItem(position);
            View view = convertView;
            Holder holder;
            // New views get a new holder; recycled views reuse the holder stored in their tag, and
            // every bind sets its row to this position's item.
            if (convertView == null) {
                // Initialize a new holder
                holder = new Holder(item.row);

                // And inflate a new view
                view = LayoutInflater.from(mContext).inflate(R.layout.contact1_item_row, parent, false);

                // Colours are applied only when a row view is inflated, since they do not change
                // from item to item.
                holder.title = (TextView) view.findViewById(R.id.row_title);
                holder.title.setTextColor(OAConfig.getColor(OAConfig.Color.HEADING));
                holder.text = (TextView) view.findViewById(R.id.row_text);
                holder.text.setTextColor(OAConfig.getColor(OAConfig.Color.MAIN));
                holder.icon = (ImageView) view.findViewById(R.id.row_icon);
                holder.icon.setColorFilter(OAConfig.getColor(OAConfig.Color.TEXT));
                ((ImageView) view.findViewById(R.id.row_right_icon)).setColorFilter(OAConfig.getColor(OAConfig.Color.TEXT));
                view.findViewById(R.id.divider).setBackgroundColor(OAConfig.getColor(OAConfig.Color.TEXT));
                view.findViewById(R.id.container).setBackgroundColor(Colors.applyAlphaToColor(OAConfig.getColor(OAConfig.Color.SECONDARY), 85));
                // Then store the holder
                view.setTag(holder);
            } else {
                // Otherwise fetch the holder
                holder = (Holder) view.getTag();
            }

            // Reset on every bind, because a recycled view would otherwise act on the row it was
            // first created for.
            holder.row = item.row;
            holder.icon.setImageDrawable(item.icon);
            holder.title.setText(item.title);
            holder.text.setText(item.text);
            // Every row uses the same listener, the fragment's onClick.
            view.setOnClickListener(mListener);

            // Finally return the view
            return view;
        }

        /**
         * Serves as both the list view holder and the click tag; fixed buttons set only row.
         */
        public static class Holder {
            ImageView icon;
            TextView title, text;
            Row row;

            public Holder(Row row) {
                this.row = row;
            }
        }

    }

}
