/*
 * Maps each kind of module tab to its storage table class, its main module fragment class, an
 * optional detail fragment class and an optional custom row layout, fixed in the constant list and
 * read through the getters. The static helpers take a tab and derive further choices from it:
 * whether it is a group tab, which theme enum lists its layout options, and which Madonna fragment
 * to instantiate and initialise with the given arguments. byName turns a string into a constant,
 * falling back to UNKNOWN so it never returns null.
 */
package com.syrovia.CLUB_ACONCAGUA.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.AudioTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.BiographyTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.ContactTable;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.CouponsTable;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.ECommerceTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.EventsTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.FacebookTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.GplusTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.LiveStream;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.LoyaltyTable;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.MapTable;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.PdfTable;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.PictureTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.RadioTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.RssTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.TwitterTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.VideoTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.WebTable;
import com.syrovia.CLUB_ACONCAGUA.ui.base.OAFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.DetailAudioFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.DetailEventsFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.DetailFacebookFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.DetailGplusFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.DetailLoyaltyFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.DetailPictureFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.DetailRssFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.DetailTwitterFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.DetailVideoFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna.MadonnaAudioFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna.MadonnaBiographyFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna.MadonnaContactFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna.MadonnaCouponsFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna.MadonnaECommerceFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna.MadonnaEmptyFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna.MadonnaEventsFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna.MadonnaFacebookFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna.MadonnaGplusFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna.MadonnaLoyaltyCardsFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna.MadonnaMapFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna.MadonnaPdfFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna.MadonnaPicturesFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna.MadonnaRadioFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna.MadonnaRssFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna.MadonnaTwitterFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna.MadonnaVideoFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna.MadonnaWebFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleAudioFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleBiographyFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleContactFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleEmptyFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleFacebookFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleGplusFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleMapFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModulePdfFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModulePicturesFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleRssFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleTwitterFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleVideoFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleWebFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAModuleFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.coupons.ModuleCouponsFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.ModuleECommerceFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.events.ModuleEventsFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.loyalty.ModuleLoyaltyFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.radio.ModuleRadioFragment;

import java.util.Locale;

public enum OATab {

	/**
	 * MENU and UNKNOWN use the no-argument constructor, so their table and detail fragment are
	 * null, customLayout is 0 and the main fragment stays ModuleEmptyFragment from the field
	 * initializer.
	 */
	MENU,
	UNKNOWN,
	RSS(RssTables.Rss.class, ModuleRssFragment.class, DetailRssFragment.class),
	TWITTER(TwitterTables.Twitter.class, ModuleTwitterFragment.class, DetailTwitterFragment.class, R.layout.custom_module_row_twitter),
	FACEBOOK(FacebookTables.Facebook.class, ModuleFacebookFragment.class, DetailFacebookFragment.class, R.layout.custom_module_row_facebook),
	PHOTOS(PictureTables.Picture.class, ModulePicturesFragment.class, DetailPictureFragment.class,R.layout.custom_module_row_photos),
	VIDEOS(VideoTables.Video.class, ModuleVideoFragment.class, DetailVideoFragment.class, R.layout.custom_module_row_videos),
	WEB(WebTable.class, ModuleWebFragment.class, null),
	MAP(MapTable.class, ModuleMapFragment.class, null),
	CONTACTS(ContactTable.class, ModuleContactFragment.class, null),
	AUDIO(AudioTables.Audio.class, ModuleAudioFragment.class, DetailAudioFragment.class, R.layout.custom_module_row_audio),
	BIOGRAPHY(BiographyTables.Biography.class, ModuleBiographyFragment.class, null),
	GOOGLE_PLUS(GplusTables.Gplus.class, ModuleGplusFragment.class, DetailGplusFragment.class, R.layout.custom_module_row_gplus),
	/**
	 * MYFAVORITETOPIC reuses the Twitter fragments and row layout but references a different table
	 * class.
	 */
	MYFAVORITETOPIC(TwitterTables.FavTopic.class, ModuleTwitterFragment.class, DetailTwitterFragment.class, R.layout.custom_module_row_twitter),
	PDF(PdfTable.class, ModulePdfFragment.class, null),
	EVENTS(EventsTables.Events.class, ModuleEventsFragment.class, DetailEventsFragment.class),
	/**
	 * LIVESTREAM passes null for the main fragment, so the constructor substitutes
	 * ModuleEmptyFragment; it has no detail fragment.
	 */
	LIVESTREAM(LiveStream.class, null, null), 
	RADIO(RadioTables.Radio.class, ModuleRadioFragment.class, null),
	ECOMMERCE(ECommerceTables.ECommerce.class, ModuleECommerceFragment.class, null),
	LOYALTYCARDS(LoyaltyTable.class,ModuleLoyaltyFragment.class,DetailLoyaltyFragment.class),
	COUPONS(CouponsTable.class,ModuleCouponsFragment.class,null);
	;
			
	
	
	private Class<? extends Table> table;
	private Class<? extends OAFragment> detailFragment;
	/**
	 * Field initializers run before every constructor body, so this default holds for the
	 * no-argument constructor and is overwritten by the three-argument one; either way the value
	 * is never null.
	 */
	private Class<? extends OAModuleFragment> mainFragment = ModuleEmptyFragment.class;
	
	/**
	 * Stays 0 unless the four-argument constructor sets it; only TWITTER, FACEBOOK, PHOTOS,
	 * VIDEOS, AUDIO, GOOGLE_PLUS and MYFAVORITETOPIC supply one.
	 */
	public int customLayout;

	OATab(Class<? extends Table> table, Class<? extends OAModuleFragment> main, Class<? extends OAFragment> detail) {
		this.table = table;
		this.mainFragment = main==null?ModuleEmptyFragment.class:main;
		this.detailFragment = detail;
	}
	
	OATab(Class<? extends Table> table, Class<? extends OAModuleFragment> main, Class<? extends OAFragment> detail, int customLayout){
		// Delegates first so the table and both fragment classes, including the
		// null-to-ModuleEmptyFragment substitution, are set before the layout is stored.
		this(table, main, detail);
		this.customLayout = customLayout; 
	}
	
	OATab() {}

	public Class<? extends Table> getReferencedTable() {
		return table;
	}

	/**
	 * Null for tabs without a detail screen, e.g. WEB, MAP, PDF, RADIO, ECOMMERCE and COUPONS, and
	 * for MENU and UNKNOWN.
	 */
	public Class<? extends OAFragment> getDetailFragment() {
		return detailFragment;
	}

	public Class<? extends OAModuleFragment> getMainFragment() {
		return mainFragment;
	}
	
	/**
	 * @param tab
	 * @return true if tab is group tab, false otherwise
	 */
	public static boolean isGroup(OATab tab) {
		// tab must not be null, since switching on a null enum throws NullPointerException;
		// exactly RADIO, MAP, LOYALTYCARDS and COUPONS count as group tabs.
		switch (tab) {
		case RADIO:
		case MAP:
		case LOYALTYCARDS:
		case COUPONS: return true;
		default: return false; 
		}
	}
	
	/**
	 * Returns the Layoutable enum class whose constants are the theme choices for the tab, or null
	 * when MAP, WEB, BIOGRAPHY or PDF offer none; EVENTS, RSS, TWITTER and every other unlisted
	 * tab, MENU and UNKNOWN included, get ListTheme.
	 */
	public static Class<? extends Enum> getThemeByTab(OATab tab) {

		switch (tab) {
		case PHOTOS:
		case VIDEOS:
			return OAThemes.ImageTheme.class;
		case CONTACTS:
			return OAThemes.ContactTheme.class;
		case MAP:
		case WEB:
		case BIOGRAPHY:
		case PDF:
			return null;
		case AUDIO:	
			return OAThemes.AudioTheme.class;
			
		default: return OAThemes.ListTheme.class;
			
		}
	}
	
	public static OAModuleFragment getMadonnaInstanceByTab(OATab tab, Bundle args) {
		
		Class<? extends OAModuleFragment> claz = null;
		// With null arguments every tab, whatever its kind, gets ModuleEmptyFragment, and
		// initModuleData is still called below with null args.
		if (args == null) {
			claz = ModuleEmptyFragment.class;
		}
		else {
			switch (tab) {
			case COUPONS:
				claz = MadonnaCouponsFragment.class;
				break;
			case RADIO:
				claz = MadonnaRadioFragment.class;
				break;
			case MAP:
				claz = MadonnaMapFragment.class;
				break;
			case LOYALTYCARDS:
				claz = MadonnaLoyaltyCardsFragment.class;
				break;
			case PHOTOS:
				claz = MadonnaPicturesFragment.class;
				break;
			case VIDEOS:
				claz = MadonnaVideoFragment.class;
				break;
			case CONTACTS:
				claz = MadonnaContactFragment.class;
				break;
			case AUDIO:
				claz = MadonnaAudioFragment.class;
				break;
			case GOOGLE_PLUS:
				claz = MadonnaGplusFragment.class;
				break;
			case EVENTS:
				claz = MadonnaEventsFragment.class;
				break;
			case RSS:
				claz = MadonnaRssFragment.class;
				break;
			case TWITTER:
			// Both Twitter-backed tabs share one fragment class; only the tab passed to
			// initModuleData differs between them.
			case MYFAVORITETOPIC:	
				claz = MadonnaTwitterFragment.class;
				break;
			case FACEBOOK:
				claz = MadonnaFacebookFragment.class;
				break;
			case WEB:
				claz = MadonnaWebFragment.class;
				break;
			case BIOGRAPHY:	
				claz = MadonnaBiographyFragment.class;
				break;
			case PDF:
				claz = MadonnaPdfFragment.class;
				break;
			case ECOMMERCE:
				claz = MadonnaECommerceFragment.class;
				break;
			// MENU, UNKNOWN and LIVESTREAM land here.
			default:
				claz = MadonnaEmptyFragment.class;
				break;
			}
			
		}
		OAModuleFragment frag = null;
		try {
			// newInstance needs an accessible no-argument constructor. Any exception is caught and
			// dropped: if creation fails the method returns null, and if only initModuleData fails
			// it returns the created fragment without its module data set, so callers must handle
			// a null result.
			frag = claz.newInstance();
			frag.initModuleData(tab, args);
		} catch (Exception e) {}
		return frag;
	}

	public static OATab byName(String name){
		// Null or empty names give UNKNOWN; otherwise the name is upper-cased with Locale.ENGLISH
		// so matching ignores case regardless of the device locale, e.g. "google_plus" gives
		// GOOGLE_PLUS while "google plus" or "gplus" give UNKNOWN.
		if(!TextUtils.isEmpty(name)){
			for (int i = 0 ; i < values().length; i++)
				if (values()[i].name().equals(name.toUpperCase(Locale.ENGLISH))){
					return values()[i];
				}
			return UNKNOWN;
		}else
			return UNKNOWN;
	}
}
