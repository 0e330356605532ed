/*
 * Builds and fills picture-led list rows for the smartphone layout, one per cursor row.
 * newSmartphoneThemeView inflates the row and gathers its views into an ImageHolder. It applies
 * the configured colors and the per-theme border or video styling, then stores the holder as the
 * view's tag. bindSmartphoneThemeView reads that tag back, so it only works on views created here.
 * Binding sets title, date and item number from the row data that getRowData returns, and loads
 * the row picture with Picasso, showing a spinner while it loads. Theme styling happens only when
 * a row is created, while everything that differs per row is reset on each bind because views are
 * reused.
 */
package com.syrovia.CLUB_ACONCAGUA.widget.adapter.types;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrofen.utils.date.DateManager;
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

import java.text.SimpleDateFormat;

public class ImageTypeAdapter extends OABaseAdapter<OAThemes.ImageTheme> {

    public ImageTypeAdapter(Context context, OATab oaTab, OAThemes.ImageTheme imageTheme, OAThemes.TabletTheme tabletTheme, Cursor c) {
        super(context, oaTab, imageTheme, tabletTheme, c);
    }

    @Override
    public View newSmartphoneThemeView(Cursor cursor, ViewGroup parent, OAThemes.ImageTheme imageTheme) {
        Holder.ImageHolder holder = new Holder.ImageHolder();
        ViewGroup view = (ViewGroup) mInflater.inflate(getItemLayout(), parent, false);

        //Visual
        holder.title =  (TextView) view.findViewById(R.id.row_title);
        holder.num =  (TextView) view.findViewById(R.id.row_num);
        holder.date =  (TextView) view.findViewById(R.id.row_date);
        holder.icon =  (ImageView) view.findViewById(R.id.row_icon);
        holder.img =  (AdvancedImageView) view.findViewById(R.id.row_img);
        holder.progress = (ProgressBar) view.findViewById(R.id.loadingPicture);

        // row_num is missing from some item layouts, hence the null check; row_title is used
        // without a check, so every layout inflated here must contain it.
        if (holder.num != null) {
            holder.num.setTextColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
        }

        // retrieve layout
        View container = view.findViewById(R.id.row_content);

        // Load common layer properties.
        container.setBackgroundColor(OAConfig.getColor(OAConfig.Color.BG));
        holder.title.setTextColor(OAConfig.getColor(OAConfig.Color.MAIN));

        // Theme
        switch (imageTheme) {
            case IMAGE1:
                // Get corner radius from resources
                int cornerRadius = mContext.getResources().getInteger(R.integer.default_rounded_corners_radio);
                // IMAGE1 and IMAGE3 apply the same rounded border in the secondary color to
                // row_container, using the integer corner radius from resources; their layouts
                // must hold a BorderedRelativeLayout with that id or the cast fails.
                BorderedRelativeLayout border = (BorderedRelativeLayout) view.findViewById(R.id.row_container);
                border.setBorderProperties(8, OAConfig.getColor(OAConfig.Color.SECONDARY), 2, cornerRadius);
                break;
            case IMAGE2:
                // Set image's border
                holder.img.setBorder(OAConfig.getColor(OAConfig.Color.SECONDARY), 2);
                break;
            case IMAGE3:
                // Get corner radius from resources
                cornerRadius = mContext.getResources().getInteger(R.integer.default_rounded_corners_radio);
                border = (BorderedRelativeLayout) view.findViewById(R.id.row_container);
                border.setBorderProperties(8, OAConfig.getColor(OAConfig.Color.SECONDARY), 2, cornerRadius);
                break;
            case IMAGE4:
                // Process video view
                if (getTab() == OATab.VIDEOS) {
                    // Only on videos
                    holder.num.setVisibility(View.GONE);
                    ((RelativeLayout.LayoutParams) holder.icon.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    // Passing 0 as the anchor removes ALIGN_PARENT_RIGHT, which frees the icon
                    // from the right edge, and the title is then placed to its right.
                    RelativeLayout.LayoutParams lpt = ((RelativeLayout.LayoutParams) holder.title.getLayoutParams());
                    lpt.addRule(RelativeLayout.RIGHT_OF, holder.icon.getId());
                    holder.icon.setImageDrawable(view.getContext().getResources().getDrawable(R.drawable.video_icon));
                    // Two lines leave room for the name-then-title text that
                    // bindSmartphoneThemeView builds for this same tab and theme.
                    holder.title.setLines(2);
                    View play = view.findViewById(R.id.video_play_icon);
                    play.setVisibility(View.VISIBLE);
                    ((ImageView) play.findViewById(R.id.video_play_bg)).getDrawable().setColorFilter(
                            OAConfig.getColor(OAConfig.Color.SECONDARY),
                            PorterDuff.Mode.MULTIPLY);

                    ((ImageView) play.findViewById(R.id.video_play)).getDrawable().setColorFilter(
                            OAConfig.getColor(OAConfig.Color.MAIN),
                            PorterDuff.Mode.MULTIPLY);

                    holder.icon.setColorFilter(OAConfig.getColor(OAConfig.Color.MAIN), PorterDuff.Mode.MULTIPLY);
                    // Video rows invert the palette: the title is drawn in the background color
                    // over a container filled with the text color.
                    holder.title.setTextColor(OAConfig.getColor(OAConfig.Color.BG));
                    container.setBackgroundColor(OAConfig.getColor(OAConfig.Color.TEXT));
                } else {
                    // Other tabs
                    holder.icon.setColorFilter(OAConfig.getColor(OAConfig.Color.SECONDARY),
                            PorterDuff.Mode.MULTIPLY);
                }
                break;
        }

        // apply holder
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindSmartphoneThemeView(View view, Cursor cursor, OAThemes.ImageTheme imageTheme) {
        final Holder.ImageHolder holder = (Holder.ImageHolder) view.getTag();

        DataHelper.RowData data = getRowData(cursor);

        // Bind element
        if (holder.title != null) {
            // Only the title part is tinted and the name keeps the view's own color; for example,
            // name "Ana" and title "Clip" give "Ana\nClip", with the span running from index 4 to
            // 8.
            if (getTab() == OATab.VIDEOS && imageTheme == OAThemes.ImageTheme.IMAGE4) {
                // VIDEO: NAME + NEWLINE + TITLE
                SpannableString sp = new SpannableString(data.name + "\n" + data.title);
                sp.setSpan(new ForegroundColorSpan(OAConfig.getColor(OAConfig.Color.SECONDARY)), (data.name + "\n").length(), sp.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.title.setText(sp);
            } else {
                holder.title.setText(data.title);
            }
        }
        if (holder.date != null) {
            // Dates show as day/month/year, and a new formatter is created on each bind.
            holder.date.setText(DateManager.formatDate(new SimpleDateFormat("dd/MM/y"), null, data.date));
        }

        // Load image. A recycled row drops the load it was waiting for, so the earlier row's image
        // cannot land on it, and shows no spinner unless it loads an image of its own.
        Picasso.with(holder.img.getContext()).cancelRequest(holder.img);
        holder.img.setImageDrawable(null);
        holder.progress.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.image)) {
            holder.progress.setVisibility(View.VISIBLE);
            RequestCreator builder = Picasso.with(holder.img.getContext()).load(data.image);
            // Resize and center-crop only once the view reports a positive width; otherwise
            // Picasso decodes the picture at its own size.
            if (holder.img.getImageWidth() > 0) {
                builder.resize(holder.img.getImageWidth(), holder.img.getImageHeight()).centerCrop();
            }
            // A loaded image hides the spinner (AdvancedImageView); a failed load hides it here.
            builder.into(holder.img, new Callback.EmptyCallback() {
                @Override
                public void onError() {
                    holder.progress.setVisibility(View.GONE);
                }
            });
        }

        // Set item number
        if (holder.num != null) {
            // Numbers are 1-based and padded to two digits: position 0 shows "#01", position 11
            // shows "#12", and position 99 grows to "#100".
            holder.num.setText(String.format("#%02d", cursor.getPosition() + 1));
        }
    }

    @Override
    public DataHelper.RowData getRowData(Cursor cursor) {
        // Both bind methods read their row through this, passing the adapter's tab along with the
        // cursor to DataHelper.
        return DataHelper.getRowData(cursor, getTab());
    }

}
