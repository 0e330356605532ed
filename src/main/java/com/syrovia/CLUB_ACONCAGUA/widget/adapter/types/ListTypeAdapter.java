/*
 * Builds and fills text list rows (title, text, an optional picture and a right-hand icon) for the
 * smartphone layout. newSmartphoneThemeView inflates the row and stores its views in a ListHolder
 * tag. It tints the row for the list theme and, in LIST1, also for the RSS tab.
 * bindSmartphoneThemeView reads that tag back, sets the HTML-unescaped title and text, toggles the
 * end-of-list marker and passes the picture to processImage. processImage cancels any pending
 * Picasso load on the reused image view and picks a placeholder. It then loads the picture from a
 * URL, shows an in-memory bitmap, or hides the view, and its callbacks set the border and
 * visibility according to the theme.
 */
package com.syrovia.CLUB_ACONCAGUA.widget.adapter.types;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrofen.utils.graphics.Colors;
import com.fenrofen.utils.graphics.Graphics;
import com.fenrofen.utils.stream.CustomHtml;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.Holder;
import com.syrovia.CLUB_ACONCAGUA.model.OATab;
import com.syrovia.CLUB_ACONCAGUA.model.OAThemes;
import com.syrovia.CLUB_ACONCAGUA.model.helper.DataHelper;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.widget.adapter.base.OABaseAdapter;
import com.syrovia.CLUB_ACONCAGUA.widget.view.AdvancedImageView;
import com.syrovia.CLUB_ACONCAGUA.widget.view.BorderedRelativeLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ListTypeAdapter extends OABaseAdapter<OAThemes.ListTheme> {

    public ListTypeAdapter(Context context, OATab oaTab, OAThemes.ListTheme listTheme, OAThemes.TabletTheme tabletTheme, Cursor c) {
        super(context, oaTab, listTheme, tabletTheme, c);
    }

    @Override
    public View newSmartphoneThemeView(Cursor cursor, ViewGroup parent, OAThemes.ListTheme theme) {
        Holder.ListHolder holder = new Holder.ListHolder();

        // Get corner radius from resources
        int cornerRadius = mContext.getResources().getInteger(R.integer.default_rounded_corners_radio);

        View view = mInflater.inflate(getItemLayout(), parent, false);

        //Visual
        holder.title =  (TextView) view.findViewById(R.id.row_title);
        holder.text =  (TextView) view.findViewById(R.id.row_text);
        holder.img =  (AdvancedImageView) view.findViewById(R.id.row_img);
        // The right icon is styled only here and is not kept in the holder, since binding never
        // changes it.
        ImageView rightIcon =  (ImageView) view.findViewById(R.id.row_right_icon);
        // Title and text are used without null checks, so every item layout must contain both; the
        // picture is optional and is checked in the bind method.
        holder.title.setTextColor(OAConfig.getColor(OAConfig.Color.MAIN));
        holder.text.setTextColor(OAConfig.getColor(OAConfig.Color.TEXT));

        // Theme color properties
        switch (theme) {
            case LIST1:
                // LIST1 starts with the secondary color as the container background; on the RSS
                // tab the same color is given alpha 75 before it is applied.
                int containerBgColor = OAConfig.getColor(OAConfig.Color.SECONDARY);

                if (getTab() == OATab.RSS) {
                    rightIcon.setImageResource(R.drawable.rss_icon_mini);

                    rightIcon.setColorFilter(OAConfig.getColor(OAConfig.Color.SECONDARY), PorterDuff.Mode.MULTIPLY);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)rightIcon.getLayoutParams();
                    // An anchor of 0 removes CENTER_VERTICAL, so the RSS icon lines up with the
                    // picture's top edge instead of the row's middle.
                    lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    lp.addRule(RelativeLayout.ALIGN_TOP, holder.img.getId());

                    holder.img.setBackgroundColor(Colors.applyAlphaToColor(OAConfig.getColor(OAConfig.Color.SECONDARY), 50));
                    holder.text.setTextColor(OAConfig.getColor(OAConfig.Color.HEADING));
                    containerBgColor = Colors.applyAlphaToColor(containerBgColor, 75);
                } else {
                    rightIcon.setColorFilter(OAConfig.getColor(OAConfig.Color.SECONDARY), PorterDuff.Mode.MULTIPLY);
                }

                view.findViewById(R.id.row_container).setBackgroundColor(containerBgColor);
                view.findViewById(R.id.row_divider).setBackgroundColor(OAConfig.getColor(OAConfig.Color.MAIN));
                break;
            case LIST2:
                view.findViewById(R.id.row_divider).setBackgroundColor(OAConfig.getColor(OAConfig.Color.MAIN));
                rightIcon.setColorFilter(OAConfig.getColor(OAConfig.Color.SECONDARY), PorterDuff.Mode.MULTIPLY);

                break;
            case LIST3:
                // LIST3 and LIST4 tint the layout's existing background drawable with MULTIPLY
                // rather than replacing it, so those layouts need a background on that view.
                view.findViewById(R.id.row_container).getBackground().setColorFilter(
                        OAConfig.getColor(OAConfig.Color.MAIN),
                        PorterDuff.Mode.MULTIPLY);

                rightIcon.setColorFilter(OAConfig.getColor(OAConfig.Color.MAIN), PorterDuff.Mode.MULTIPLY);

                holder.text.setBackgroundColor(OAConfig.getColor(OAConfig.Color.BG));
                break;
            case LIST4:
                BorderedRelativeLayout rw = (BorderedRelativeLayout) view.findViewById(R.id.row_container);
                // The border width is 1dp rounded up to whole pixels, e.g. 0.75 becomes 1 and 1.5
                // becomes 2, so a fractional width never truncates to zero.
                rw.setBorderProperties(8, OAConfig.getColor(OAConfig.Color.BG),
                        (int) Math.ceil(Graphics.dpToPx(1f, mContext)), cornerRadius);
                view.findViewById(R.id.row_bg).getBackground().setColorFilter(OAConfig.getColor(OAConfig.Color.MAIN),
                        PorterDuff.Mode.MULTIPLY);
                rightIcon.setColorFilter(OAConfig.getColor(OAConfig.Color.MAIN), PorterDuff.Mode.MULTIPLY);
                break;
            case LIST5:
                view.findViewById(R.id.row_content_bg_line).setBackgroundColor(OAConfig.getColor(OAConfig.Color.MAIN));
                ((ImageView) view.findViewById(R.id.row_clip_image)).setColorFilter(OAConfig.getColor(OAConfig.Color.MAIN));
                rightIcon.setColorFilter(OAConfig.getColor(OAConfig.Color.MAIN), PorterDuff.Mode.MULTIPLY);
                holder.text.setBackgroundColor(
                        Colors.applyAlphaToColor(OAConfig.getColor(OAConfig.Color.SECONDARY), 70)
                );
                break;
            // EVENT1 overrides the title and text colors set above, using the background color for
            // the title and the main color for the text.
            case EVENT1:
                view.findViewById(R.id.row_separator).setBackgroundColor(OAConfig.getColor(OAConfig.Color.TEXT));
                view.findViewById(R.id.row_container).setBackgroundColor(
                        Colors.applyAlphaToColor(OAConfig.getColor(OAConfig.Color.SECONDARY), 90)
                );
                holder.title.setTextColor(OAConfig.getColor(OAConfig.Color.BG));
                holder.text.setTextColor(OAConfig.getColor(OAConfig.Color.MAIN));
                break;
        }

        // Set the end of list indicator color
        holder.endListIcon =  (ImageView) view.findViewById(R.id.row_endlist_icon);
        // Only some item layouts include the end-of-list icon; bind checks the same field before
        // toggling it.
        if (holder.endListIcon != null) {
            holder.endListIcon.setColorFilter(OAConfig.getColor(OAConfig.Color.HEADING), PorterDuff.Mode.MULTIPLY);
        }

        view.setTag(holder);

        return view;
    }

    @Override
    public void bindSmartphoneThemeView(View view, Cursor cursor, OAThemes.ListTheme theme) {
        Holder.ListHolder holder = (Holder.ListHolder) view.getTag();
        DataHelper.RowData data = getRowData(cursor);

        // Load image
        if (holder.img != null) {
            // The picture view is optional in the layouts, so rows without one skip loading.
            processImage(theme, holder.img, data);
        }
        holder.title.setText(CustomHtml.unescapeHtml(data.title));
        holder.text.setText(CustomHtml.unescapeHtml(data.text));

        // Last item of the list? Show end of list indicator
        if (holder.endListIcon != null) {
            // Both branches are needed: a recycled view that once held the last item would
            // otherwise keep showing the marker.
            if (isLastItem()) {
                holder.endListIcon.setVisibility(View.VISIBLE);
            } else {
                holder.endListIcon.setVisibility(View.GONE);
            }
        }
    }

    private void processImage(final OAThemes.ListTheme theme, final AdvancedImageView img, DataHelper.RowData data) {
        // Reset to visible because an earlier bind of this reused view may have hidden it.
        img.setVisibility(View.VISIBLE);

        //Get picasso
        Picasso picasso = Picasso.with(img.getContext());
        //Cancel any pending picture request, so the earlier row's image cannot land on this one
        picasso.cancelRequest(img);
        if (theme == OAThemes.ListTheme.LIST3 || theme == OAThemes.ListTheme.LIST4 || getTab() == OATab.GOOGLE_PLUS) {
            // These rows show nothing until the new image arrives. The other themes show the
            // loading drawable meanwhile.
            img.setImageDrawable(null);
        } else {
            //Set loading Drawable
            img.setImageDrawable(mLoadingDrawable);
        }

        //Load image
        if (!TextUtils.isEmpty(data.image)) {
            // Only spaces are encoded, e.g. "my pic.jpg" becomes "my%20pic.jpg"; other characters
            // pass through unchanged.
            RequestCreator builder = picasso.load(data.image.replace(" ", "%20"));
            // A width of 0 means the view has no known size yet, so the picture is loaded
            // uncropped.
            if(img.getImageWidth() != 0) {
                builder.resize(img.getImageWidth(), img.getImageHeight()).centerCrop();
            }

            builder.into(img, new Callback() {
                @Override
                public void onSuccess() {
                    // Image was successfully loaded. Set the border color for LIST1 and LIST2
                    if (theme == OAThemes.ListTheme.LIST1 || theme == OAThemes.ListTheme.LIST2) {
                        // The border is added only after a successful load, so placeholders and
                        // empty views get none; a view reused by another theme keeps a border set
                        // here.
                        img.setBorder(OAConfig.getColor(OAConfig.Color.HEADING), 2);
                    }
                }

                @Override
                public void onError() {
                    // Image was unable to load. Hide the view
                    if (theme != OAThemes.ListTheme.LIST1) {
                        // Disabled for list1 theme
                        img.setVisibility(View.GONE);
                    }
                }
            });
        } else if (data.imageBmp != null) {
            // An in-memory bitmap is used only when there is no image URL, and it goes straight
            // into the view with no callback, so no border is added.
            img.setImageBitmap(data.imageBmp);
        } else {
            // Disabled for list1 theme
            if (theme != OAThemes.ListTheme.LIST1) {
                // With no picture at all, LIST1 keeps the image view visible, still holding the
                // placeholder chosen above, while other themes hide it.
                img.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public DataHelper.RowData getRowData(Cursor cursor) {
        // Delegates to DataHelper with the cursor and this adapter's tab; bindSmartphoneThemeView
        // reads each row's title, text and picture fields from it.
        return DataHelper.getRowData(cursor, getTab());
    }

}
