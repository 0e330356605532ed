/*
 * Renders a post detail screen as one main post view followed by comment rows, built on a comments
 * adapter base class that calls newMainView/bindMainView and newCommentView/bindCommentView. Each
 * new* method inflates a layout, looks up its child views once, applies theme colors from OAConfig
 * and stores the views in a Holder.GplusHolder tag. The matching bind* method reads that tag back,
 * so a view must be created by its own new* method before it is bound. Images load asynchronously
 * through Picasso, and author avatars share one circle transformation. GplusItem turns a cursor
 * row into the display strings for one comment.
 */
package com.syrovia.CLUB_ACONCAGUA.widget.adapter.detail;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrofen.utils.date.DateManager;
import com.fenrofen.utils.db.Table;
import com.fenrofen.utils.graphics.Colors;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.Holder;
import com.syrovia.CLUB_ACONCAGUA.model.helper.DataHelper;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.GplusTables;
import com.syrovia.CLUB_ACONCAGUA.widget.adapter.base.OABaseCommentsAdapter;
import com.syrovia.CLUB_ACONCAGUA.widget.picasso.CircleTransformation;
import com.syrovia.CLUB_ACONCAGUA.widget.view.AdvancedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class DetailGplusAdapter extends OABaseCommentsAdapter<DetailGplusAdapter.GplusItem> {

    // Views Layout
    private static final int MAIN_LAYOUT = R.layout.custom_module_row_gplus;
    private static final int COMMENT_LAYOUT = R.layout.gplus_comment;
    /**
     * One CircleTransformation instance is reused for every avatar load, in both the main view and
     * the comment rows.
     */
    private CircleTransformation mCircleTransform;

    /***
     * Constructor.
     *
     * @param context - The active Context.
     * @param content - The data of the main post
     * @param loadNext - Callback to load more comments
     */
    public DetailGplusAdapter(Context context, DataHelper.RowData content, OABaseCommentsAdapter.LoadNextData loadNext) {
        super(context, content, loadNext);
        mCircleTransform = new CircleTransformation();
    }

    @Override
    public View newMainView(Context context, ViewGroup parent) {
        Holder.GplusHolder holder = new Holder.GplusHolder();
        // Passing the parent with attachToRoot false gives the row layout params from the parent
        // while leaving the adapter to attach it.
        final View view = LayoutInflater.from(context).inflate(MAIN_LAYOUT, parent, false);

        View container = view.findViewById(R.id.container);
        container.setBackgroundColor(OAConfig.getColor(OAConfig.Color.MAIN));

        // Shared
        holder.share_header = view.findViewById(R.id.gplus_share_header);
        holder.share_header.setBackgroundColor(OAConfig.getColor(OAConfig.Color.TEXT));
        holder.share_author = (TextView) view.findViewById(R.id.gplus_share_title);
        holder.share_author.setTextColor(OAConfig.getColor(OAConfig.Color.BG));
        holder.share_image = (AdvancedImageView) view.findViewById(R.id.gplus_share_image);

        // Author
        holder.author_image = (AdvancedImageView) view.findViewById(R.id.gplus_header_image);
        holder.author = (TextView) view.findViewById(R.id.gplus_header_title);
        holder.author.setTextColor(OAConfig.getColor(OAConfig.Color.HEADING));
        holder.date = (TextView) view.findViewById(R.id.gplus_header_subtitle);
        holder.date.setTextColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
        view.findViewById(R.id.gplus_header_divider).setBackgroundColor(OAConfig.getColor(OAConfig.Color.HEADING));
        view.findViewById(R.id.gplus_content_caption_divider).setBackgroundColor(OAConfig.getColor(OAConfig.Color.SECONDARY));

        // Content
        holder.content = (TextView) view.findViewById(R.id.gplus_content);
        holder.content.setTextColor(OAConfig.getColor(OAConfig.Color.BG));
        holder.content.setLinkTextColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
        holder.media_content = (AdvancedImageView) view.findViewById(R.id.gplus_content_image);

        // Caption
        holder.media_caption_container = view.findViewById(R.id.gplus_content_caption);
        // The listener is attached once, at creation; the URL it opens changes on each bind
        // through the container's tag.
        holder.media_caption_container.setOnClickListener(mCaptionLink);
        holder.media_caption_image = (AdvancedImageView) view.findViewById(R.id.gplus_content_caption_image);
        holder.caption = (TextView) view.findViewById(R.id.gplus_content_caption_text);
        holder.caption.setTextColor(OAConfig.getColor(OAConfig.Color.BG));

        holder.stats = (TextView) view.findViewById(R.id.gplus_stats);
        holder.stats.setTextColor(OAConfig.getColor(OAConfig.Color.SECONDARY));

        // Set Tag
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindMainView(final View view, final Context context, final DataHelper.RowData content) {
        // The holder must be the one stored by newMainView, since every field below is read from
        // it.
        final Holder.GplusHolder h = (Holder.GplusHolder) view.getTag();

        // A reused view may still show an earlier post's images and sections, so everything is
        // cleared and hidden first; each block below turns on only what the current content has.
        h.author_image.setImageDrawable(null);
        h.media_content.setImageDrawable(null);
        h.media_caption_image.setImageDrawable(null);
        h.media_caption_container.setVisibility(View.GONE);
        h.media_content.setVisibility(View.GONE);
        h.share_header.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(content.altImage))
            Picasso.with(getContext()).load(content.altImage).transform(mCircleTransform).into(h.author_image);

        // A caption takes priority. When one exists, content.image is never loaded, so at most one
        // of the caption block or the main image is shown.
        if (!TextUtils.isEmpty(content.caption)) {
            h.media_caption_container.setVisibility(View.VISIBLE);
            h.caption.setText(content.caption);

            if (!TextUtils.isEmpty(content.caption_image))
                Picasso.with(getContext()).load(content.caption_image).into(h.media_caption_image);

            // The link is stored as a tag so the shared mCaptionLink listener can read it at click
            // time; a null or empty link makes the tap do nothing.
            h.media_caption_container.setTag(content.caption_link);
        } else if (!TextUtils.isEmpty(content.image)) {
            // The image stays GONE until Picasso reports success. onError leaves it hidden, so a
            // failed load leaves no empty space.
            Picasso.with(getContext()).load(content.image).into(h.media_content, new Callback() {
                @Override public void onSuccess() {
                    h.media_content.setVisibility(View.VISIBLE);
                }
                @Override public void onError() {    }
            });
        }

        h.author.setText(content.author);
        h.date.setText(DateManager.getDateFromTimestamp(content.date));
        // The gplus_stats format string receives three arguments in this order: plusoners,
        // reshares, replies.
        h.stats.setText(String.format(getContext().getString(R.string.gplus_stats), content.plusoners, content.reshares, content.replies));

        // The post text is wrapped in a font tag colored with the BG theme color in hex, so
        // Html.fromHtml applies that color to the whole body. The text is inserted unescaped, so
        // any HTML markup it contains is parsed as well.
        String htmlContent = String.format("<body><font color=%s>%s</font></body>", Colors.colorToHex(false, OAConfig.getColor(OAConfig.Color.BG)), content.text);
        Spannable sContent = new SpannableString(Html.fromHtml(htmlContent));
        // Linkify runs on the parsed result, so plain URLs, emails and phone numbers in the text
        // also become clickable spans.
        Linkify.addLinks(sContent, Linkify.ALL);
        h.content.setText(sContent);
    }

    @Override
    public View newCommentView(Context context, ViewGroup parent, int position) {
        Holder.GplusHolder holder = new Holder.GplusHolder();
        final View view = LayoutInflater.from(context).inflate(COMMENT_LAYOUT, parent, false);

        View container = view.findViewById(R.id.container);
        container.setBackgroundColor(OAConfig.getColor(OAConfig.Color.MAIN));

        holder.author_image = (AdvancedImageView) view.findViewById(R.id.image);
        holder.author = (TextView) view.findViewById(R.id.title);
        holder.author.setTextColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
        holder.date = (TextView) view.findViewById(R.id.date);
        holder.date.setTextColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
        holder.content = (TextView) view.findViewById(R.id.content);
        holder.content.setTextColor(OAConfig.getColor(OAConfig.Color.HEADING));
        holder.divider = view.findViewById(R.id.divider);
        holder.divider.setBackgroundColor(OAConfig.getColor(OAConfig.Color.SECONDARY));

        // Set Tag
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindCommentView(View view, Context context, GplusItem item, int position) {
        // A null item leaves the row untouched, so a reused view keeps whatever it showed before.
        if (item != null) {
            final Holder.GplusHolder h = (Holder.GplusHolder) view.getTag();
            h.author_image.setImageDrawable(null);

            if (!TextUtils.isEmpty(item.image)) {
                Picasso.with(context).load(item.image).transform(mCircleTransform).into(h.author_image);
            }

            // Only the first comment hides its divider. INVISIBLE keeps the divider's space, so
            // position 0 and position 1 rows have the same layout height.
            h.divider.setVisibility(position != 0 ? View.VISIBLE : View.INVISIBLE);
            h.author.setText(item.title);
            // The date was already formatted when the GplusItem was built, so it is set directly.
            h.date.setText(item.date);
            h.content.setText(Html.fromHtml(item.content));
        }
    }

    /**
     * This single listener serves every caption container and reads the URL from the clicked
     * view's tag. FLAG_ACTIVITY_NEW_TASK lets the start succeed when the adapter's context is not
     * an Activity.
     */
    View.OnClickListener mCaptionLink = new View.OnClickListener() {
        @Override public void onClick(View v) {
            final String url = (String)v.getTag();

            if(!TextUtils.isEmpty(url)) {
                getContext().startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };

    /**
     * Holds one comment's display values, read directly by bindCommentView through its
     * package-private fields. The cursor must already be positioned on the wanted row when the
     * constructor runs.
     */
    public static class GplusItem {

        String image, title, content, date;

        public GplusItem(Cursor c) {
            image = Table.getStringWithNull(c, GplusTables.GplusComment.AUTHOR_IMAGE);
            title = Table.getStringWithNull(c, GplusTables.GplusComment.AUTHOR_NAME.fieldName);
            content = Table.getStringWithNull(c, GplusTables.GplusComment.MESSAGE.fieldName);
            // The timestamp is converted to a display string once, at construction, so binding a
            // comment row does no date work.
            date = DateManager.getDateFromTimestamp(Table.getStringWithNull(c, GplusTables.GplusComment.DATE.fieldName));
        }
    }
}
