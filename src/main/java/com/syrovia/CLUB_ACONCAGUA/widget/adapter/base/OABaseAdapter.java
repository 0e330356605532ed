/*
 * Binds rows from a cursor to themed list views, choosing among four view builders by device class
 * (tablet or smartphone) and by whether the current tab defines a custom layout. The final newView
 * and bindView make the same choice from isTablet and mTab.customLayout, so every view a builder
 * creates reaches its matching binder. Each builder stores a holder of child views in the view's
 * tag, and the binder casts that tag back. Subclasses supply the smartphone theme views and
 * getRowData, which turns the current cursor row into a RowData that all binders read. Themes can
 * be swapped later through setTheme.
 */
package com.syrovia.CLUB_ACONCAGUA.widget.adapter.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrofen.utils.Objects;
import com.fenrofen.utils.date.DateManager;
import com.fenrofen.utils.graphics.Colors;
import com.fenrofen.utils.stream.CustomHtml;
import com.syrovia.CLUB_ACONCAGUA.OctopusApplication;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.Holder;
import com.syrovia.CLUB_ACONCAGUA.model.OATab;
import com.syrovia.CLUB_ACONCAGUA.model.OAThemes;
import com.syrovia.CLUB_ACONCAGUA.model.helper.DataHelper;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.model.helper.TwitterLinkify;
import com.syrovia.CLUB_ACONCAGUA.widget.picasso.BorderTransformation;
import com.syrovia.CLUB_ACONCAGUA.widget.picasso.CircleTransformation;
import com.syrovia.CLUB_ACONCAGUA.widget.picasso.RemovableDrawable;
import com.syrovia.CLUB_ACONCAGUA.widget.view.AdvancedImageView;
import com.syrovia.CLUB_ACONCAGUA.widget.view.BorderedRelativeLayout;
import com.syrovia.CLUB_ACONCAGUA.widget.view.RoundedImageView;
import com.syrovia.CLUB_ACONCAGUA.widget.view.twowaygridview.TwoWayGridView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.text.SimpleDateFormat;

/**
 * Generic over an enum theme type that can also report layouts, so ordinal() and getValues() are
 * available for view-type counting.
 */
public abstract class OABaseAdapter<Themazo extends Enum & OAThemes.Layoutable> extends CursorAdapter
{

	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * Smartphone theme; getTheme falls back to it whenever the device is not a tablet or no tablet
	 * theme is set.
	 */
	private Themazo mTheme;
	/**
	 * Null means no tablet theme; getViewTypeCount and getItemViewType then use the smartphone
	 * theme instead.
	 */
	private OAThemes.TabletTheme mTabletTheme;
	protected boolean isTablet;

	/**
	 * Decides which module branch each builder and binder takes, and whether the custom-layout
	 * path is used at all.
	 */
	private OATab mTab;
	/**
	 * First parent passed to newView, kept so bindTabletModuleView can size rows from the parent's
	 * width, height or column width.
	 */
	private ViewGroup mParent;

	protected Drawable mTabletNoImageDrawable;
	/**
	 * Per-tab placeholder shown while Twitter avatars load; it stays null for tabs other than RSS,
	 * FACEBOOK, TWITTER and MYFAVORITETOPIC.
	 */
	protected Drawable mLoadingDrawable;
	


	/**
	 * Shared by the like and comment buttons of every Facebook row; it reads the post id from the
	 * clicked view's tag.
	 */
	View.OnClickListener mFacebookClickListener = new View.OnClickListener()
	{
		@Override public void onClick(View v)
		{
			// The tag is the row's id, split on the underscore: the first part fills the page slot
			// of the URL and the second the post slot, so an id with no underscore gives a
			// one-element array.
			String[] ids = ((String) v.getTag()).split("_");
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://www.facebook.com/%s/posts/%s", ids[0], ids[1])));
			// NEW_TASK is needed because mContext is the application context, not an activity.
			mContext.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	};

	public OABaseAdapter(Context context, OATab tab, Themazo theme, OAThemes.TabletTheme tabletTheme, Cursor c)
	{
		super(context, c, 0);
		// The application context is kept so the adapter does not hold an activity; it is the
		// context used for inflating and for Picasso.
		mContext = context.getApplicationContext();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isTablet = OctopusApplication.getTabletCompat().isTabletCompatible();
		this.mTabletTheme = tabletTheme;
		mTheme = theme;
		this.mTab = tab;
		this.mTabletNoImageDrawable = context.getResources().getDrawable(R.drawable.list_noimage_rect);
		// MULTIPLY tints the placeholder's pixels by the heading color; the filter is set on this
		// drawable instance.
		this.mTabletNoImageDrawable.setColorFilter(OAConfig.getColor(OAConfig.Color.HEADING), PorterDuff.Mode.MULTIPLY);
		
		// Tabs with no case here leave mLoadingDrawable null, so Picasso gets no placeholder for
		// them.
		switch(tab){
		case RSS:
			this.mLoadingDrawable = mContext.getResources().getDrawable(R.drawable.camera);
			this.mLoadingDrawable.setColorFilter(OAConfig.getColor(OAConfig.Color.SECONDARY), PorterDuff.Mode.MULTIPLY);
			break;
		case FACEBOOK:
			this.mLoadingDrawable = mContext.getResources().getDrawable(R.drawable.facebook_icon);
			break;
		case TWITTER:
		case MYFAVORITETOPIC:
			this.mLoadingDrawable = mContext.getResources().getDrawable(R.drawable.twitter_icon);
			break;
		}
	}

	@Override
	public int getViewTypeCount()
	{
		// One view type for each value of the active theme enum, so the ordinal returned by
		// getItemViewType always falls below this count.
		return mTabletTheme != null ? mTabletTheme.getValues().length : mTheme.getValues().length;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Every row gets the same type, the active theme's ordinal, so recycled views only come
		// from the same theme.
		return mTabletTheme != null ? mTabletTheme.ordinal() : mTheme.ordinal();
	}

	/**
	 * A custom module layout specified in the config takes precedence over the theme views.
	 */

	@Override public final View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		// Only the first parent is kept; later calls with another parent do not replace it.
		if (mParent == null)
		{
			mParent = parent;
		}

		// The same two tests as bindView, in the same order, so the binder receives a view with
		// the holder type it expects.
		return isTablet ?

				mTab.customLayout != 0 ?
				newTabletModuleView(cursor, parent) :
				newTabletThemeView(cursor, parent, mTabletTheme) :

				mTab.customLayout != 0 ?
						newSmartphoneModuleView(cursor, parent) :
						newSmartphoneThemeView(cursor, parent, mTheme);
	}

	/**
	 * ************** DEFAULT THEMES BINDINGS
	 ***********/

	public abstract View newSmartphoneThemeView(Cursor cursor, ViewGroup parent, Themazo theme);

	/**
	 * Must read the holder that newSmartphoneThemeView put in the view's tag.
	 */
	public abstract void bindSmartphoneThemeView(View view, Cursor cursor, Themazo theme);

	/**
	 * Mirrors newView's choice; a different choice here would cast a tag to the wrong holder
	 * class.
	 */
	@Override public final void bindView(View view, Context context, Cursor cursor)
	{
		if (isTablet)
		{
			if (mTab.customLayout != 0)
			{
				bindTabletModuleView(view, cursor);
			}
			else
			{
				bindTabletThemeView(view, cursor, mTabletTheme);
			}
		}
		else
		{
			if (mTab.customLayout != 0)
			{
				bindSmartphoneModuleView(view, cursor);
			}
			else
			{
				bindSmartphoneThemeView(view, cursor, mTheme);
			}
		}
	}

	/**
	 * Returns true only when either theme differs by reference from the current one, so callers
	 * can refresh the list just when something changed.
	 */
	public boolean setTheme(final Themazo theme, final OAThemes.TabletTheme tabletTheme)
	{
		boolean isUpdate;

		if (mTheme != theme || mTabletTheme != tabletTheme)
		{
			mTheme = theme;
			mTabletTheme = tabletTheme;
			isUpdate = true;
		}
		else
		{
			isUpdate = false;
		}

		return isUpdate;
	}

	/**
	 * Builds a TabletHolder from the shared row ids, then styles borders and colors by tablet
	 * theme.
	 */
	public View newTabletThemeView(Cursor cursor, ViewGroup parent, OAThemes.TabletTheme theme)
	{
		

		// The events tab ignores the tablet theme and reuses the smartphone view, and
		// bindTabletThemeView applies the same check so binding matches.
		if(getTab() == OATab.EVENTS){
			return newSmartphoneThemeView(cursor,parent,mTheme);
		}
		
		Holder.TabletHolder holder = new Holder.TabletHolder();
		View view = mInflater.inflate(getItemLayout(), parent, false);

		// Corner radius from resources, passed as the last border argument so borders follow
		// rounded corners.
		int cR = mContext.getResources().getInteger(R.integer.default_rounded_corners_radio);

		holder.title = (TextView) view.findViewById(R.id.row_title);
		holder.text = (TextView) view.findViewById(R.id.row_text);
		holder.img = (AdvancedImageView) view.findViewById(R.id.row_img);
		holder.date = (TextView) view.findViewById(R.id.row_date);

		// Optional in the layout; when present its background is tinted and, for LIST1, it is
		// stored in the image's tag so a failed load can remove both views.
		View noImage = view.findViewById(R.id.row_no_image);
		if (noImage != null)
		{
			noImage.getBackground().setColorFilter(OAConfig.getColor(OAConfig.Color.MAIN), PorterDuff.Mode.MULTIPLY);
		}

		switch (theme)
		{
			case LIST1:
				int alpha = mContext.getResources().getInteger(R.integer.default_layout_alpha);
				BorderedRelativeLayout row = (BorderedRelativeLayout) view.findViewById(R.id.row_container);
				row.setBorderProperties(8, OAConfig.getColor(OAConfig.Color.SECONDARY), 1, cR);
				row.setBackgroundColor(Colors.applyAlphaToColor(OAConfig.getColor(OAConfig.Color.SECONDARY), alpha));
				holder.img.setTag(noImage);
				break;
			// BOX1 has no break, so it falls through into LIST2 and also gets the two-pixel
			// main-color border.
			case BOX1:
				view.findViewById(R.id.image_title_bg).setBackgroundColor(Colors.applyAlphaToColor(OAConfig.getColor(OAConfig.Color.BG), 70));
				holder.date.setTextColor(OAConfig.getColor(OAConfig.Color.TEXT));
			case LIST2:
				BorderedRelativeLayout container = (BorderedRelativeLayout) view.findViewById(R.id.row_container);
				container.setBorderProperties(8, OAConfig.getColor(OAConfig.Color.MAIN), 2, cR);
				break;
		}

		holder.title.setTextColor(OAConfig.getColor(OAConfig.Color.MAIN));
		holder.text.setTextColor(OAConfig.getColor(OAConfig.Color.TEXT));

		view.setTag(holder);

		return view;
	}

	/**
	 * Binds a TabletHolder made by newTabletThemeView; a null RowData leaves the previous content
	 * in the view.
	 */
	public void bindTabletThemeView(View view, Cursor cursor, OAThemes.TabletTheme theme)
	{
		if(getTab() == OATab.EVENTS){
			bindSmartphoneThemeView(view, cursor, mTheme);
			return;
		}
		
		Holder.TabletHolder holder = (Holder.TabletHolder) view.getTag();
		DataHelper.RowData data = getRowData(cursor);
		if(data == null){
			return;
		}
		
		// Spaces in the URL become %20. Picasso rejects an empty path, so an empty image is
		// replaced by a fixed non-empty string; that load then fails and LIST1's error drawable
		// applies.
		RequestCreator builder = Picasso.with(mContext).load(!TextUtils.isEmpty(data.image) ? data.image.replace(" ", "%20") : "fuckupicasso");
		

			// The image width is zero before the view has a size, so resizing is skipped and the
			// full image is loaded.
			if(holder.img.getImageWidth() != 0){
				builder.resize(holder.img.getImageWidth(), holder.img.getImageHeight()).centerCrop();
			}
		 
		// Read on each bind, so rotation changes the BOX1 sizes the next time a row is bound.
		int orientation = mContext.getResources().getConfiguration().orientation;

		switch (theme)
		{
			case LIST1:
				// On error the image and the no-image view stored in its tag are handed to
				// RemovableDrawable together.
				builder.error(new RemovableDrawable(new View[]{holder.img, (View) holder.img.getTag()}));
				builder.transform(new BorderTransformation(OAConfig.getColor(OAConfig.Color.SECONDARY), 2));
				break;
			case BOX1:
				switch (orientation)
				{
					case Configuration.ORIENTATION_PORTRAIT:
						// Portrait BOX1 rows get a fixed width of 600 pixels and fill the height,
						// while landscape rows fill the width at 200 pixels high; other
						// orientation values leave the layout params unchanged.
						view.getLayoutParams().width = 600;
						view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
						break;
					case Configuration.ORIENTATION_LANDSCAPE:
						view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
						view.getLayoutParams().height = 200;
						break;
				}
				view.requestLayout();
				break;
		}

		// Clears the recycled bitmap first so the previous row's picture is not shown while the
		// new one loads.
		holder.img.setImageBitmap(null);
		builder.into(holder.img);

		CharSequence title = CustomHtml.unescapeHtml(data.title);
		CharSequence text = CustomHtml.unescapeHtml(data.text);

		if (holder.date != null)
		{
			// The formatter is built for each bind and formats dates as day/month/year.
			holder.date.setText(DateManager.formatDate(new SimpleDateFormat("dd/MM/y"), null, data.date));
		}
		holder.title.setText(title);
		holder.text.setText(text);
	}

	/**
	 * Returns the tablet theme only on tablets that have one; otherwise it returns the smartphone
	 * theme.
	 */
	public OAThemes.Layoutable getTheme()
	{
		return isTablet && mTabletTheme != null ? mTabletTheme : mTheme;
	}
	/**
	 * On tablets the tablet theme's layout wins unless it reports zero, in which case the
	 * smartphone theme's layout is used.
	 */
	public int getItemLayout()
	{
		return isTablet && mTabletTheme.getLayout(false) != 0 ? mTabletTheme.getLayout(false) : mTheme.getLayout(false);
	}

	public OATab getTab(){
		return mTab;
	}

	/**
	 * CursorAdapter moves mCursor to the row being bound, so this is true while the final row is
	 * bound.
	 */
	public boolean isLastItem()
	{
		return mCursor != null && mCursor.getPosition() == mCursor.getCount() - 1;
	}
	/**
	 * Called once per bind by every binder that reads row data; returning null is handled only in
	 * bindTabletThemeView.
	 */
	public abstract DataHelper.RowData getRowData(Cursor cursor);

	/**
	 * ************** DEFAULT MODULES BINDINGS ***********/

	protected View newSmartphoneModuleView(Cursor cursor, ViewGroup parent){

		// Inflates the tab's custom layout; AUDIO, PHOTOS and VIDEOS replace it below, and other
		// tabs return it with no holder set.
		View view = mInflater.inflate(getTab().customLayout, parent, false);

		switch(getTab()) {
			case FACEBOOK: {
				Holder.FacebookHolder h = new Holder.FacebookHolder();

				// HEADER
				view.findViewById(R.id.container).setBackgroundColor(Colors.applyAlphaToColor(OAConfig.getColor(OAConfig.Color.SECONDARY), 80));
				view.findViewById(R.id.divider).setBackgroundColor(OAConfig.getColor(OAConfig.Color.SECONDARY));

				h.avatar = (ImageView)view.findViewById(R.id.header_img);

				h.title = (TextView) view.findViewById(R.id.header_title);
				h.title.setTextColor(OAConfig.getColor(OAConfig.Color.MAIN));

				h.subtitle = (TextView) view.findViewById(R.id.header_subtitle);
				h.subtitle.setTextColor(OAConfig.getColor(OAConfig.Color.BG));

				// CONTENT
				h.content = (TextView) view.findViewById(R.id.content);
				h.content.setTextColor(OAConfig.getColor(OAConfig.Color.TEXT));

				// STATS
				h.likes = (TextView) view.findViewById(R.id.likes);
				h.likes.setTextColor(OAConfig.getColor(OAConfig.Color.BG));
				h.comments = (TextView) view.findViewById(R.id.comments);
				h.comments.setTextColor(OAConfig.getColor(OAConfig.Color.BG));
				h.shares = (TextView) view.findViewById(R.id.shares);
				h.shares.setTextColor(OAConfig.getColor(OAConfig.Color.BG));

				// BUTTONS
				h.like_f_button = (ViewGroup) view.findViewById(R.id.like_button);
				((ImageView)h.like_f_button.findViewById(R.id.icon)).setColorFilter(OAConfig.getColor(OAConfig.Color.TEXT));
				((TextView)h.like_f_button.findViewById(R.id.text)).setTextColor(OAConfig.getColor(OAConfig.Color.TEXT));

				h.comment_f_button = (ViewGroup) view.findViewById(R.id.comment_button);
				((ImageView)h.comment_f_button.findViewById(R.id.icon)).setColorFilter(OAConfig.getColor(OAConfig.Color.TEXT));
				((TextView)h.comment_f_button.findViewById(R.id.text)).setTextColor(OAConfig.getColor(OAConfig.Color.TEXT));

				h.share_f_button = (ViewGroup) view.findViewById(R.id.share_button);
				((ImageView)h.share_f_button.findViewById(R.id.icon)).setColorFilter(OAConfig.getColor(OAConfig.Color.TEXT));
				((TextView)h.share_f_button.findViewById(R.id.text)).setTextColor(OAConfig.getColor(OAConfig.Color.TEXT));

				h.container = (ViewGroup) view.findViewById(R.id.media_content);
				h.video_container = (ViewGroup) view.findViewById(R.id.media_content_video);
				h.video_container.setBackgroundColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
				h.image = (ImageView)view.findViewById(R.id.media_photo_image);
				h.video_image = (ImageView)h.video_container.findViewById(R.id.media_video_image);

				h.label1 = (TextView) h.video_container.findViewById(R.id.media_video_title);
				h.label1.setTextColor(OAConfig.getColor(OAConfig.Color.TEXT));
				h.label2 = (TextView) h.video_container.findViewById(R.id.media_video_subtitle);
				h.label2.setTextColor(OAConfig.getColor(OAConfig.Color.BG));

				// store holder
				view.setTag(h);
			} break;

			case TWITTER:
			case MYFAVORITETOPIC:
			{
				Holder.TwitterHolder h = new Holder.TwitterHolder();
				
				// Alpha 90 is applied to the main color to give the whole tweet row a translucent
				// background.
				view.setBackgroundColor(Colors.applyAlphaToColor(OAConfig.getColor(OAConfig.Color.MAIN), 90));
				

				h.name = (TextView) view.findViewById(R.id.row_name);
				h.name.setTextColor(OAConfig.getColor(OAConfig.Color.BG));
				h.nickname = (TextView) view.findViewById(R.id.row_nickname);
				h.nickname.setTextColor(OAConfig.getColor(OAConfig.Color.HEADING));
				h.text = (TextView) view.findViewById(R.id.row_text);
				h.text.setTextColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
				h.text.setLinkTextColor(OAConfig.getColor(OAConfig.Color.BG));
				h.rt_text = (TextView) view.findViewById(R.id.row_rt_text);
				h.rt_text.setTextColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
				h.date = (TextView) view.findViewById(R.id.row_date);
				h.date.setTextColor(OAConfig.getColor(OAConfig.Color.HEADING));
				h.divider = view.findViewById(R.id.row_divider);
				h.divider.setBackgroundColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
				h.img = (RoundedImageView) view.findViewById(R.id.row_img);
				// All four corners are rounded with the shared default radius.
				h.img.setRoundedCorners(true, true, true, true, mContext.getResources().getInteger(R.integer.default_rounded_corners_radio));
				
				view.setTag(h);
				
			} break;

			case AUDIO:
			case PHOTOS:
			case VIDEOS:
				// These media tabs discard the custom layout and use the subclass's theme view, so
				// bindSmartphoneModuleView must take the same route.
				view = newSmartphoneThemeView(cursor, parent, (Themazo)getTheme());
				break;

			case GOOGLE_PLUS:
			{
				
				Holder.GplusHolder h = new Holder.GplusHolder();

				view.findViewById(R.id.container).setBackgroundColor(OAConfig.getColor(OAConfig.Color.MAIN));
				
				h.share_header = view.findViewById(R.id.gplus_share_header);
				h.share_header.setBackgroundColor(OAConfig.getColor(OAConfig.Color.TEXT));
				h.share_author = (TextView) view.findViewById(R.id.gplus_share_title);
				h.share_author.setTextColor(OAConfig.getColor(OAConfig.Color.BG));
				h.share_image = (AdvancedImageView) view.findViewById(R.id.gplus_share_image);

				h.author_image = (AdvancedImageView) view.findViewById(R.id.gplus_header_image);
				h.author = (TextView) view.findViewById(R.id.gplus_header_title);
				h.author.setTextColor(OAConfig.getColor(OAConfig.Color.HEADING));
				h.date = (TextView) view.findViewById(R.id.gplus_header_subtitle);
				h.date.setTextColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
				
				view.findViewById(R.id.gplus_header_divider).setBackgroundColor(OAConfig.getColor(OAConfig.Color.HEADING));
				view.findViewById(R.id.gplus_content_caption_divider).setBackgroundColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
					
				h.content = (TextView) view.findViewById(R.id.gplus_content);
				h.content.setTextColor(OAConfig.getColor(OAConfig.Color.BG));
				// Long posts are cut to eight lines.
				h.content.setMaxLines(8);
				h.content.setLinkTextColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
				h.media_content = (AdvancedImageView) view.findViewById(R.id.gplus_content_image);
				h.media_caption_container = view.findViewById(R.id.gplus_content_caption);
				h.media_caption_image = (AdvancedImageView) view.findViewById(R.id.gplus_content_caption_image);
				h.caption = (TextView) view.findViewById(R.id.gplus_content_caption_text);
				h.caption.setTextColor(OAConfig.getColor(OAConfig.Color.BG));
				h.stats = (TextView) view.findViewById(R.id.gplus_stats);
				h.stats.setTextColor(OAConfig.getColor(OAConfig.Color.SECONDARY));

				view.setTag(h);
				
			} break;
			
			default:
				break;
		}
			
		return view;

	}

	/**
	 * Reads the holder created by newSmartphoneModuleView for the same tab and fills it from the
	 * current RowData.
	 */
	protected void bindSmartphoneModuleView(View view, Cursor cursor){

		DataHelper.RowData data = getRowData(cursor);
		

		switch(getTab()){

			case FACEBOOK:
				Holder.FacebookHolder h = (Holder.FacebookHolder)view.getTag();
				
				// reset images
				h.avatar.setImageDrawable(null);
				// Both images are cleared before reloading so a recycled row never shows the
				// previous post's pictures.
				h.image.setImageDrawable(null);
				
				
				h.image.setVisibility(View.GONE);
				h.container.setVisibility(View.VISIBLE);
				// Visibility is reset to a known state on every bind; the type checks below then
				// hide whichever parts this post does not use.
				h.video_container.setVisibility(View.VISIBLE);
				h.video_image.setImageDrawable(null);
				h.video_image.setVisibility(View.GONE);

				if(!TextUtils.isEmpty(data.avatar)){
					Picasso.with(mContext).load(data.avatar).into(h.avatar);
				}

				h.title.setText(data.name);
				h.subtitle.setText(DateManager.getDateFromTimestamp(data.date));
				
				// Text choice order is message, then text, then story: for example, an empty
				// message and an empty text give the story.
				String content = !TextUtils.isEmpty(data.message) ?
						data.message : data.text;

				h.content.setText(TextUtils.isEmpty(content) ? data.story : content);
				// Counts are parsed to Integer before formatting into the plural-free string
				// resources.
				h.likes.setText(mContext.getString(R.string.likes_num, Objects.parse(data.likes, Integer.class)));
				h.comments.setText(mContext.getString(R.string.comments_num,Objects.parse(data.comments, Integer.class)));
				h.shares.setText(mContext.getString(R.string.shares_num, Objects.parse(data.shares, Integer.class)));

				// The post id goes into each button's tag for mFacebookClickListener to split; the
				// share button gets no tag or listener here.
				h.like_f_button.setTag(data.id);
				h.comment_f_button.setTag(data.id);
				h.like_f_button.setOnClickListener(mFacebookClickListener);
				h.comment_f_button.setOnClickListener(mFacebookClickListener);

				// Photo posts show the single image view and hide the video block only when an
				// image URL exists; otherwise the empty video block stays visible.
				if(data.type.equals("photo")){
					if(!TextUtils.isEmpty(data.image)){
						h.video_container.setVisibility(View.GONE);
						h.image.setVisibility(View.VISIBLE);
						
						Picasso.with(mContext).load(data.image).into(h.image);
					}
				} else if (data.type.equals("status")){
					h.video_container.setVisibility(View.GONE);
					h.container.setVisibility(View.GONE);
				} else {
					

					// Other types keep the video block; its image shows only when a URL exists,
					// and a failed load removes the image view.
					if(!TextUtils.isEmpty(data.image)){
						

						h.video_image.setVisibility(View.VISIBLE);
						Picasso.with(mContext).load(data.image).error(new RemovableDrawable(new View[]{h.video_image})).into(h.video_image);
					}
				}

				// The labels are set for every type, even when their container is hidden.
				h.label1.setText(data.title);
				h.label2.setText(data.text);

			break;

			case TWITTER:
			case MYFAVORITETOPIC:
				Holder.TwitterHolder holder = (Holder.TwitterHolder)view.getTag();
				
				// A non-empty retweet name marks a retweet: the card shows the original author,
				// and the retweeter's name goes into the retweeted-by line.
				if(!TextUtils.isEmpty(data.name_rt)){
					holder.rt_text.setVisibility(View.VISIBLE);
					// RT metadata
					data.image = data.image_rt;
					data.date = data.date_rt;
					// USER TWITTER CARD DATA
					holder.name.setText(data.name_rt);
					holder.nickname.setText("@"+data.nickname_rt);
					holder.rt_text.setText(view.getContext().getString(R.string.retwetted_by)+data.name);
				} else {
					holder.rt_text.setVisibility(View.GONE);
					// USER TWITTER CARD DATA
					holder.name.setText(data.name);
					holder.nickname.setText("@"+data.nickname);
					holder.rt_text.setText("");	
				}


				// Relative date for both kinds of tweet, taken after the retweet swap.
				holder.date.setText(DateManager.getRelativeDateFromTimestamp(data.date, false));
		
				// TWEET DATA
				holder.text.setText(TwitterLinkify.linkifyAll(mContext, data.text));

				//OTHER
				if(holder.divider != null){
					// The divider is hidden under the last row only, and shown again when a
					// recycled view binds any other row.
					if(isLastItem()){
						holder.divider.setVisibility(View.GONE);
					}else{
						holder.divider.setVisibility(View.VISIBLE);
					}
				}
				// A recycled row drops the earlier tweet's picture and its pending load.
				Picasso.with(holder.img.getContext()).cancelRequest(holder.img);
				holder.img.setImageDrawable(null);
				if(!TextUtils.isEmpty(data.image)){
					Picasso.with(holder.img.getContext()).load(data.image).placeholder(mLoadingDrawable).into(holder.img);
				}
				
			break;


			case AUDIO:
			case VIDEOS:
			case PHOTOS:
				bindSmartphoneThemeView(view, cursor, (Themazo) getTheme());
			break;

			case GOOGLE_PLUS:
				final Holder.GplusHolder h1 = (Holder.GplusHolder)view.getTag();
				
				h1.author_image.setImageDrawable(null);
				h1.media_content.setImageDrawable(null);
				h1.media_caption_image.setImageDrawable(null);

				// Every optional block starts hidden; the caption, the image and the loaded media
				// are what reveal them.
				h1.media_caption_container.setVisibility(View.GONE);
				h1.media_content.setVisibility(View.GONE);
				h1.share_header.setVisibility(View.GONE);

				// One circle transformation per bind, applied only to the author avatar.
				Transformation circle = new CircleTransformation();

				if (!TextUtils.isEmpty(data.altImage)) {
					Picasso.with(mContext).load(data.altImage).transform(circle).into(h1.author_image);
				}

				// A caption takes precedence: when one exists the main image is never loaded, even
				// if data.image is set.
				if (!TextUtils.isEmpty(data.caption)) {
					h1.media_caption_container.setVisibility(View.VISIBLE);
					h1.caption.setText(data.caption);

					if (!TextUtils.isEmpty(data.caption_image)) {
						Picasso.with(mContext).load(data.caption_image).into(h1.media_caption_image);
					}

				} else if (!TextUtils.isEmpty(data.image)) {
					// The media view stays hidden until the load succeeds, so a failed image
					// leaves no empty gap.
					Picasso.with(mContext).load(data.image).into(h1.media_content, new Callback() {
						@Override
						public void onSuccess() {
							h1.media_content.setVisibility(View.VISIBLE);
						}

						@Override
						public void onError() {
						}
					});
				}

				h1.author.setText(data.author);
				h1.date.setText(DateManager.getDateFromTimestamp(data.date));
				// Plusoners, reshares and replies fill the format's three slots in that order.
				h1.stats.setText(String.format(mContext.getString(R.string.gplus_stats), data.plusoners, data.reshares, data.replies));

				// The background color as hex is wrapped around the text in a font tag, so the
				// post body renders in that color after HTML parsing.
				String color = Colors.colorToHex(false, OAConfig.getColor(OAConfig.Color.BG));
				String pre = "<body><font color=%s>%s</font></body>";
				String content1 = String.format(pre, color, data.text);

				Spannable sContent = new SpannableString(Html.fromHtml(content1));
				// Links for web URLs, email addresses, phone numbers and map addresses are added
				// on top of any from the HTML.
				Linkify.addLinks(sContent, Linkify.ALL);
				h1.content.setText(sContent);

			break;
			default: break;
		}

	}

	/**
	 * ************** CUSTOM MODULES BINDINGS (IN CASE A CUSTOM MODULE LAYOUT IS SPECIFIED IN THE CONFIG)
	 ***********/

	protected View newTabletModuleView(Cursor cursor, ViewGroup parent){

		// Tablet variant of the custom-layout builder; it stores an ImageHolder for PHOTOS and
		// VIDEOS.
		View view = mInflater.inflate(getTab().customLayout, parent, false);

		switch(getTab()) {

			case FACEBOOK:
			case TWITTER:
			case MYFAVORITETOPIC:
			case GOOGLE_PLUS:
				// Social tabs drop the view inflated above and reuse the smartphone builder, which
				// inflates its own copy of the same layout.
				view = newSmartphoneModuleView(cursor, parent);
			break;

			case PHOTOS:
				Holder.ImageHolder h = new Holder.ImageHolder();
				h.img = (AdvancedImageView)view.findViewById(R.id.custom_module_photos_image);
				view.setTag(h);
				break;

			case VIDEOS:
				Holder.ImageHolder ho = new Holder.ImageHolder();
				ho.img = (AdvancedImageView)view.findViewById(R.id.custom_module_videos_image);
				
				// Both play-icon layers are tinted through their drawables, background with the
				// secondary color and icon with the main color.
				View play = view.findViewById(R.id.video_play_icon);
				((ImageView)play.findViewById(R.id.video_play_bg)).getDrawable().setColorFilter(OAConfig.getColor(OAConfig.Color.SECONDARY), PorterDuff.Mode.MULTIPLY);
				((ImageView)play.findViewById(R.id.video_play)).getDrawable().setColorFilter(OAConfig.getColor(OAConfig.Color.MAIN), PorterDuff.Mode.MULTIPLY);
				
				ho.title = (TextView) view.findViewById(R.id.custom_module_videos_title);
				ho.title.setTextColor(OAConfig.getColor(OAConfig.Color.BG));
				// The video title sits on a translucent text-color band, with alpha 85.
				ho.title.setBackgroundColor(Colors.applyAlphaToColor(OAConfig.getColor(OAConfig.Color.TEXT), 85));
				
				view.setTag(ho);
				
				break;
			
			default:break;
		}

		return view;

	}

	/**
	 * Fills the custom tablet module, then sizes the row from the parent and a per-tab aspect
	 * ratio.
	 */
	protected void bindTabletModuleView(View view, Cursor cursor){

		DataHelper.RowData data = getRowData(cursor);
		OATab tab = getTab();

		// Measured sizes are zero until the view has been laid out; in that case the image is
		// loaded without resizing.
		int targetWidth = view.getMeasuredWidth();
		int targetHeight = view.getMeasuredHeight();

		switch(tab){

			case FACEBOOK:
			case TWITTER:
			case MYFAVORITETOPIC:
			case GOOGLE_PLUS:
				bindSmartphoneModuleView(view, cursor);
			break;

			// VIDEOS has no break: it sets the title and then falls through to load the image
			// exactly like PHOTOS.
			case VIDEOS:
				Holder.ImageHolder h = (Holder.ImageHolder)view.getTag();
				h.title.setText(data.title);
			case PHOTOS:

				h = (Holder.ImageHolder)view.getTag();

				if(!TextUtils.isEmpty(data.image)){

					RequestCreator creator = Picasso.with(view.getContext()).load(data.image);

					if(targetWidth != 0 && targetHeight != 0){
						// centerCrop needs a target size, which is why it is paired with resize
						// only when both sizes are known.
						creator.centerCrop().resize(targetWidth, targetHeight);
					}
					creator.into(h.img);
				}
				break;

			default:break;

		}
		
		// Width-to-height ratio: 1.75 for videos, 1.15 for audio, 1 for every other tab.
		float ratio;
		
		if(tab == OATab.VIDEOS){
			ratio = 1.75f;
		}else if(tab == OATab.AUDIO){
			ratio = 1.15f;
		}else{
			ratio = 1f;
		}
		
		// Sizing depends on the tablet theme; themes other than BOX1 and LIST2 keep the layout's
		// own size.
		switch (mTabletTheme) {

			case BOX1:
				int o = mContext.getResources().getConfiguration().orientation;
				switch (o) {
					case Configuration.ORIENTATION_PORTRAIT:
						view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
						// Portrait rows fill the height and set width from the parent's height;
						// for videos, a 400-pixel-high parent gives a width of 700.
						view.getLayoutParams().width = (int)(mParent.getHeight() * ratio);
						break;
	
					case Configuration.ORIENTATION_LANDSCAPE:
						// Landscape rows fill the width and set height from the parent's width;
						// for videos, a 700-pixel-wide parent gives a height of 400.
						view.getLayoutParams().height = (int)(mParent.getWidth() / ratio);
						view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
						break;
				}	
				break;
				
			case LIST2:
				// LIST2 assumes the saved parent is a TwoWayGridView; for videos, a 350-pixel
				// column width gives a 200-pixel row height.
				view.getLayoutParams().height = (int)((((TwoWayGridView)mParent).getColumnWidth())/ratio);
				view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			break;
			default:break;

		}
		
	}

}
