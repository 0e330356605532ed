/*
 * Groups view references into small holder classes, one per kind of row or card, with no methods,
 * constructors or shared state between them. Each class is a bag of public mutable fields, so
 * every view field starts null and every int field starts 0 until some code assigns it. A few
 * holders also carry a data item or position next to the views (ListHolder.pos, AudioHolder.track
 * and position, MenuHolder.item, ECommerceCartHolder.product), so one holder keeps both the views
 * and what they show.
 */
package com.syrovia.CLUB_ACONCAGUA.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.syrovia.CLUB_ACONCAGUA.ui.menu.OAMenuFBStyleFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.ModuleECommerceFragment;
import com.syrovia.CLUB_ACONCAGUA.widget.view.AdvancedImageView;
import com.syrovia.CLUB_ACONCAGUA.widget.view.EqualizerView;
import com.syrovia.CLUB_ACONCAGUA.widget.view.RoundedImageView;
import com.syrovia.CLUB_ACONCAGUA.widget.view.scrollables.VerticalScrollableImage;

/**
 * Contains holder classes for displaying module child views.
 */
public class Holder {

	/**
	 * Fields for an image cell; img is the custom AdvancedImageView type while icon is a plain
	 * ImageView, so a view bound to img must be an AdvancedImageView.
	 */
	public static class ImageHolder {

		public ImageView icon;
		public AdvancedImageView img;
		public ProgressBar progress;
		public TextView title;
		public TextView num;
		public TextView date;
	}
	
	public static class ListHolder {

		public TextView title;
		public AdvancedImageView img;
		public TextView text;
		public ImageView endListIcon;
		/**
		 * Row position as an int, 0 until assigned; nothing here resets it, so a reused holder
		 * keeps the last position stored.
		 */
		public int pos;
	}
	
	public static class TwitterHolder {

		public TextView text;
		public View pollo;
		public View rtweet_button;
		public View follow_button;
		public View reply_button;
		public View fav_button;
		public TextView date;
		public TextView retweets;
		public TextView tweets;
		public TextView follows;
		public TextView followers;
		public TextView favorites;
		/**
		 * Declared as RoundedImageView, so the view bound here must be of that class or a
		 * subclass.
		 */
		public RoundedImageView img;
		public TextView name;
		public TextView nickname;
		public View divider;
		public ImageView twitter_image;
		public TextView rt_text;
		
	}
	
	public static class AudioHolder {
		
		public View container;
		public ViewFlipper flipper;
		public ImageView play;
		public ImageView eq;
		public EqualizerView custom_eq;
		public AdvancedImageView img;
		public TextView num;
		public TextView title;
		public TextView buy;
		public TextView artist;
		public TextView duration;
		public TextView text;
		/**
		 * Track and position tie the row to its data item; both are only as current as the last
		 * assignment.
		 */
		public Track track;
		public int position;
		public ImageView endListIcon;
	}
	
	public static class MenuHolder {
		
		public AdvancedImageView img;
		public View divider;
		public View divider_short;
		public TextView title;
		/**
		 * Menu entry type nested in OAMenuFBStyleFragment, so this holder depends on that fragment
		 * class.
		 */
		public OAMenuFBStyleFragment.MenuItem item;
	}
	
	public static class TabletHolder {
		
		public AdvancedImageView img;
		public TextView title;
		public TextView title_short;
		public TextView text;
		public TextView date;
		
	}

	public static class FacebookHolder {

		public ImageView avatar;
		public ImageView image;
		public ImageView like_button;
		public ImageView video_image;
		public TextView title;
		public TextView likes;
		public TextView comments;
		public TextView content;
        public TextView subtitle;
		public TextView label1;
		public TextView label2;
        public TextView shares;

		public ViewGroup container;
		public ViewGroup video_container;
		public ViewGroup share_f_button;
		public ViewGroup like_f_button;
		public ViewGroup comment_f_button;
        public View divider;
	}
	
	public static class GplusHolder {
		
		public AdvancedImageView author_image;
		public AdvancedImageView media_content;
		public AdvancedImageView media_caption_image;
		public View share_header;
		public AdvancedImageView share_image;
		public View media_caption_container;
		public TextView author;
		public TextView date;
		public TextView share_author;
		public TextView caption;
		public TextView content;
		public TextView stats;
		public View divider;
		
	}
	
	public static class ECommerceCategoryHolder {
		
		public ViewGroup rowholder;
		public View container;
		public TextView title;
		public TextView description;
		public View separator;
		public ImageView expander;
	}
	
	public static class ECommerceProductHolder {
		
		public View container;
		public TextView name;
		public TextView price;
		public ImageView photo;
		
	}

	public static class ECommerceCartHolder {

		public View container;
		/**
		 * Product type nested in ModuleECommerceFragment; stored next to the quantity views so the
		 * row keeps a reference to the product it shows.
		 */
		public ModuleECommerceFragment.Product product;
		public TextView ref;
		public TextView name;
		public TextView quantity;
		public TextView quantityLabel;
		public TextView price;
		public ImageView photo;
		public ImageView closeButton;
		public TextView options;
		public ImageView qttyAdd;
		public ImageView qttyRmv;
		public TextView date;
	}
	
	public static class GplusHeaderHolder {
		
		public VerticalScrollableImage header;
		public TextView name;
		public ImageView profile;
	}
	
 
}
