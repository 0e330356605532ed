/*
 * Defines the theme enums that a tab or the tablet home screen can use, all implementing
 * Layoutable so callers can ask any of them for a layout resource, a column count and the full set
 * of sibling constants without knowing the concrete enum. Each constant fixes its values in its
 * constructor; TabletTheme also carries the tablet main fragment class, and each @DefaultValue
 * annotation names one constant of the enum it marks.
 */
package com.syrovia.CLUB_ACONCAGUA.model;

import com.fenrofen.utils.DefaultValue;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.ui.main.tablet.OATabletMainBaseFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.main.tablet.OATabletMasterTabbedMainFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.main.tablet.OATabletMultiViewPagerMainFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.main.tablet.OATabletOrientableMainFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.main.tablet.OATabletSimpleMainFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.main.tablet.OATabletTwoColumnsTabbedMainFragment;

import java.io.Serializable;

public class OAThemes {

	// Interface for common methods between themes enums 
	public static interface Layoutable extends Serializable {

		/**
		 * The landscape flag only changes the result for ContactTheme; every other enum here
		 * returns the same layout for both orientations.
		 */
		public int getLayout(boolean landscape);

		public int getNumColumns();
		
		/**
		 * Returns Enum[] rather than the concrete type, so a caller holding just a Layoutable can
		 * still list the choices.
		 */
		public Enum[] getValues();
	}

	@DefaultValue("SIMPLE")
	public enum TabletTheme implements Layoutable {
		
		/**
		 * DEFAULT and SIMPLE pass 0 as layout, so getLayout returns 0 for them; the column count
		 * is 2 only for LIST2.
		 */
		DEFAULT(0, OATabletMasterTabbedMainFragment.class, 1), 
		SIMPLE(0, OATabletSimpleMainFragment.class, 1),
		LIST1(R.layout.tablet_list1_item_row, OATabletMultiViewPagerMainFragment.class, 1),
		LIST2(R.layout.tablet_list2_item_row, OATabletTwoColumnsTabbedMainFragment.class, 2),
		BOX1(R.layout.box_item_row, OATabletOrientableMainFragment.class, 1),
		;
		
		
		int layout;
		int numColumns;
		Class<? extends OATabletMainBaseFragment> mainFragment;
		
		TabletTheme(int layout, Class<? extends OATabletMainBaseFragment> mainFragment, int numColumns){
			this.mainFragment = mainFragment;
			this.layout = layout;
			this.numColumns = numColumns;
			
		}
		
		public Class<? extends OATabletMainBaseFragment> getMainFragment(){
			return mainFragment; 
		}

		@Override
		public Enum[] getValues() {
			return values();
		}

		@Override
		public int getLayout(boolean landscape) {
			return layout;
		}

		@Override
		public int getNumColumns() {
			return numColumns;
		}
	}

	/**
	 * Unlike the others, getValues returns an empty array and both layout and column count are 0.
	 */
	public enum BadIdea implements Layoutable {
		TOOBADIDEA;

		@Override
		public Enum[] getValues() {
			return new Enum[]{};

		}

		@Override
		public int getLayout(boolean landscape) {
			return 0;
		}

		@Override
		public int getNumColumns() {
			return 0;
		}
	}
	
	@DefaultValue("AUDIO1")
	public enum AudioTheme implements Layoutable {

		AUDIO1(R.layout.audio1_item_row), 
		AUDIO2(R.layout.audio2_item_row);

		int layout;

		AudioTheme(int layout) {
			this.layout = layout;
		}

		@Override
		public Enum[] getValues() {
			return values();
		}

		@Override
		public int getLayout(boolean landscape) {
			return layout;
		}
		
		@Override
		public int getNumColumns() {
			return 1;
		}
	}

	@DefaultValue("CONTACT1")
	public enum ContactTheme implements Layoutable {
		CONTACT1(R.layout.contact1_module_layout,R.layout.contact1_module_layout_land), 
		CONTACT2(R.layout.contact2_module_layout,R.layout.contact2_module_layout_land),
		CONTACT3(R.layout.contact3_module_layout,R.layout.contact3_module_layout_land);

		int layout;
		int layout_land;

		ContactTheme(int layout, int layout_land) {
			this.layout = layout;
			this.layout_land = layout_land;
		}
		@Override
		public Enum[] getValues() {
			return values();
		}
		@Override
		public int getLayout(boolean landscape) {
			// Picks the _land resource when landscape is true, e.g. CONTACT2 in landscape gives
			// contact2_module_layout_land.
			return landscape ? layout_land:layout;
		}
		@Override
		public int getNumColumns() {
			return 1;
		}
	}

	@DefaultValue("IMAGE1")
	public enum ImageTheme implements Layoutable {

		IMAGE1(R.layout.image1_item_row, 2),
		IMAGE2(R.layout.image2_item_row, 3),
		/**
		 * IMAGE3 has the same layout and column count as IMAGE1, so the two give identical results
		 * through Layoutable.
		 */
		IMAGE3(R.layout.image1_item_row, 2),
		IMAGE4(R.layout.image4_item_row, 1);

		int layout;
		int numColumns;
		ImageTheme(int layout, int numColumns) {
			this.layout = layout;
			this.numColumns = numColumns;
		}
		@Override
		public Enum[] getValues() {
			return values();
		}
		@Override
		public int getLayout(boolean landscape) {
			return layout;
		}
		@Override
		public int getNumColumns() {
			return numColumns;
		}
	}

	@DefaultValue("LIST1")
	public enum ListTheme implements Layoutable {

		LIST1(R.layout.list1_item_row),
		LIST2(R.layout.list2_item_row),
		LIST3(R.layout.list3_item_row),
		LIST4(R.layout.list4_item_row),
		LIST5(R.layout.list5_item_row),
		/**
		 * EVENT1 and EVENT2 are ListTheme constants like LIST1 to LIST5, so they share its
		 * single-column behaviour.
		 */
		EVENT1(R.layout.event1_item_row),
		EVENT2(R.layout.event2_item_row);

		int layout;

		ListTheme(int layout) {
			this.layout = layout;
		}
		@Override
		public Enum[] getValues() {
			return values();
		}

		@Override
		public int getLayout(boolean landscape) {
			return layout;
		}

		@Override
		public int getNumColumns() {
			return 1;
		} 
	}
}
