package com.syrovia.CLUB_ACONCAGUA.widget.adapter.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrofen.utils.Misc;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.OATab;
import com.syrovia.CLUB_ACONCAGUA.model.helper.DataHelper;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.widget.view.ScaleImageView;
import com.squareup.picasso.Picasso;

/**
 * Pager with one picture page per cursor row. The adapter owns its cursor and closes it when a new
 * one is set.
 */
public class DetailPicturePagerAdapter extends PagerAdapter {

    // Main Cursor
    private Cursor mCursor;
    private View.OnClickListener mItemClick;

    // Layout Inflater
    private LayoutInflater inflater;
    private OATab from;

    /***
     * Constructor. Initializes all the data.
     *
     * @param context - The active Context.
     * @param from - The active Tab
     * @param cur - The Cursor containing the data.
     * @param itemClick - A callback to the listener on click
     */
    public DetailPicturePagerAdapter(Context context, Cursor cur, OATab from,
                                     View.OnClickListener itemClick) {
        this.mCursor = cur;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.from = from;
        this.mItemClick = itemClick;
    }

    /***
     * Change the Cursor.
     *
     * @param c - Set the new cursor.
     */
    public void changeCursor(Cursor c) {
        // The previous cursor is closed here, so callers must not keep using it after handing over
        // a new one.
        if (mCursor != null)
            mCursor.close();

        mCursor = c;
        notifyDataSetChanged();
    }

    /***
     * Get the Cursor Data at the specified position, as a bundle.
     *
     * @param position - Position of the item requesting data for.
     *
     * @return Bundle containing the requested data for the item.
     */
    public Bundle getItemData(int position) {
        // Returns null when there is no cursor, the cursor is closed, or the position is out of
        // range.
        return (mCursor != null && !mCursor.isClosed() && mCursor.moveToPosition(position)) ? Misc.getBundleFromCursor(mCursor) : null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A missing or closed cursor counts as zero pages.
        return (mCursor != null && !mCursor.isClosed()) ? mCursor.getCount() : 0;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.picture_item_row, null);
        // PagerAdapter expects instantiateItem to add the page to the container itself.
        // destroyItem removes it again.
        container.addView(view);

        // Get the data for the current item
        mCursor.moveToPosition(position);
        DataHelper.RowData data = DataHelper.getRowData(mCursor, from);

        ScaleImageView image = (ScaleImageView) view.findViewById(R.id.row_img);
        image.setOnClickListener(mItemClick);

        view.findViewById(R.id.row_content).setBackgroundColor(OAConfig.getColor(OAConfig.Color.BG));
        ImageView leftArrow = (ImageView) view.findViewById(R.id.row_left_arrow);
        ImageView rightArrow = (ImageView) view.findViewById(R.id.row_right_icon);

        // Set the left arrow color. If item 0, then hide it.
        if (position == 0)
            leftArrow.setVisibility(View.GONE);
        else
            leftArrow.setColorFilter(OAConfig.getColor(OAConfig.Color.MAIN));

        // Set the right arrow color. If last item, then hide it.
        if (position == mCursor.getCount() -1)
            rightArrow.setVisibility(View.INVISIBLE);
        else
            rightArrow.setColorFilter(OAConfig.getColor(OAConfig.Color.MAIN));

        // Title
        TextView title = (TextView) view.findViewById(R.id.row_title);
        title.setTextColor(OAConfig.getColor(OAConfig.Color.MAIN));
        title.setText(data.title);

        // Large Image
        image.setTag(view.findViewById(R.id.loadingPicture));
        // altImage is preferred over image. If both are empty, nothing is loaded.
        String imageUrl = TextUtils.isEmpty(data.altImage) ? data.image : data.altImage;

        if (!TextUtils.isEmpty(imageUrl))
            Picasso.with(image.getContext()).load(imageUrl).into(image);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is enough to match a key to
        // its view.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so pages already on screen
        // pick up data from a new cursor.
        return POSITION_NONE;
    }
}
