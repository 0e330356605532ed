/*
 * Tablet events screen that hosts three child fragments. The event list sits in the main frame,
 * while the detail frame shows either the calendar or the map, and a footer button switches
 * between them. The parent's navigable listener is passed to each child. The list receives every
 * new cursor, but the calendar and map receive only the first. onOrientationChanged rearranges the
 * two frames, and the footer's other button resets the visible detail view to today or to the
 * current location. When isRtmActivity() is true, a timer sends MODULE_LOADED 10 seconds after the
 * view is created.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.events.tablet;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrofen.utils.graphics.Graphics;
import com.fenrofen.utils.hardware.Device;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.CalendarEventGroup;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.Navigable;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigableItemBaseFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.events.smartphone.EventsListFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.events.smartphone.EventsMapFragment;

import java.util.Timer;
import java.util.TimerTask;

public class EventsTabletFragment  extends OANavigableItemBaseFragment implements View.OnClickListener
{
	/***************************************************************************
	 * 							OVERLAY VIEWS
	 **************************************************************************/
	private ViewGroup mAuxButtons;
	private FrameLayout mMainFrame;
	private FrameLayout mDetailFrame;
	// Buttons
	private TextView mButton;
	private ImageView mSwitchButton;
	// Drawables
	private Drawable calendarDrawable;
	private Drawable mapDrawable;
	/***************************************************************************
	 * 							VARIABLES
	 **************************************************************************/
	private FragmentManager 			mFm;
	private EventsListFragment 			mListFragment;
	private EventsMapFragment 			mMapFragment;
	private EventsCalendarTabletFragment mCalendarFragment;
	/**
	 * Holds whichever of the calendar or map is in the detail frame; onClick and switchFragments
	 * compare it by identity.
	 */
	private OANavigableItemBaseFragment mCurrentFragment;
	/**
	 * Set after the first cursor arrives, so the calendar and map are given data only once.
	 */
	private boolean mDataLoaded;
	private Timer mRtmTimer;
	/***************************************************************************
	 * 							OVERRIDES
	 **************************************************************************/
	/* Fragment methods */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.flow_layout, container, false);
		// Inflating with the root as parent, but without attaching, gives the footer the root's
		// LayoutParams type, which the cast on the next line depends on.
		view.addView(mAuxButtons = (ViewGroup) inflater.inflate(R.layout.event_tablet_footer, view, false));
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAuxButtons.getLayoutParams();
		// Aligns the footer's left edge with the detail frame, so it sits under the calendar or
		// map column.
		lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.flow_detail);
		return view;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		mFm = getChildFragmentManager();
		mMainFrame = (FrameLayout) view.findViewById(R.id.flow_main);
		mDetailFrame = (FrameLayout) view.findViewById(R.id.flow_detail);
		// Order matters: onOrientationChanged calls mListFragment.setNumColumns, so the fragments
		// must exist first. It also reads mAuxButtons, which onCreateView inflated.
		initFragments();
		onOrientationChanged(getOrientation());
		initButtons();
		super.onViewCreated(view, savedInstanceState);
		// The TimerTask runs on the Timer's own background thread, not the UI thread, 10000 ms
		// after the view is created.
		if(isRtmActivity()){
			mRtmTimer = new Timer();
			mRtmTimer.schedule(new TimerTask() {
				@Override public void run() {
					mNavigableListener.notifyCall(Navigable.Calls.MODULE_LOADED, null);
				}
			}, 10000);
		}
	}
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// Timer.cancel discards the pending task, so MODULE_LOADED is not sent after the view is
		// destroyed.
		if(mRtmTimer != null)
			mRtmTimer.cancel();
	}
	private void initButtons(){
		int color = OAConfig.getColor(OAConfig.Color.BG);
		// mutate() gives this drawable its own state, so the color filter does not tint other
		// drawables loaded from the same resource.
		calendarDrawable = getResources().getDrawable(R.drawable.events_calendar).mutate();
		calendarDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		mapDrawable = getResources().getDrawable(R.drawable.events_map).mutate();
		mapDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

		mButton = (TextView) mAuxButtons.findViewById(R.id.event_button);
		mButton.setOnClickListener(this);
		mSwitchButton = (ImageView) mAuxButtons.findViewById(R.id.event_switch_button);
		mSwitchButton.setOnClickListener(this);
		mAuxButtons.findViewById(R.id.divider)
			 .setBackgroundColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
		mAuxButtons.setBackgroundColor(OAConfig.getColor(OAConfig.Color.TEXT));
		mButton.setTextColor(color);
		// The calendar is shown first, so the switch button starts with the map icon, showing
		// where the next tap leads.
		mSwitchButton.setImageDrawable(mapDrawable);
	}
	private void initFragments(){
		mListFragment = new EventsListFragment();
		mCalendarFragment = new EventsCalendarTabletFragment();
		mMapFragment = new EventsMapFragment();
		mListFragment.setNavigableListener(mNavigableListener);
		mCalendarFragment.setNavigableListener(mNavigableListener);
		mMapFragment.setNavigableListener(mNavigableListener);
		// Must match the fragment placed in the detail frame below, because switchFragments
		// decides direction from this field.
		mCurrentFragment = mCalendarFragment;
		FragmentTransaction ft = mFm.beginTransaction();
		ft.replace(mMainFrame.getId(), mListFragment);
		ft.replace(mDetailFrame.getId(), mCalendarFragment);
		ft.commit();
	}
	/* Custom Events */
	@Override protected void onOrientationChanged(int orientation) {
		switch(orientation){
		// In portrait the list container is pinned to the bottom at 45% of the screen height, with
		// the detail frame above it. For example, 1280 px gives 576 px.
		case Configuration.ORIENTATION_PORTRAIT:
			RelativeLayout.LayoutParams paux = 
				((RelativeLayout.LayoutParams)getView()
						.findViewById(R.id.flow_main_container)
						.getLayoutParams());
			DisplayMetrics dm;
			RelativeLayout.LayoutParams auxLP = (RelativeLayout.LayoutParams) mAuxButtons.getLayoutParams();
			if(OAConfig.getNavigation() == OAConfig.Navigation.NAV_MADONNA){
				auxLP.setMargins(90, 0, 0, 0);
			}
			dm = Device.getDisplayMetrics(getOActivity());
			paux.height = (int) (dm.heightPixels * 0.45f);
			paux.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// Passing 0 as the anchor clears a rule that the landscape branch may have set.
			paux.addRule(RelativeLayout.BELOW, 0);
			paux.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			paux = ((RelativeLayout.LayoutParams)getView().findViewById(R.id.flow_detail).getLayoutParams());
			paux.addRule(RelativeLayout.RIGHT_OF, 0);
			paux.addRule(RelativeLayout.ABOVE, R.id.flow_main_container);
			
			mListFragment.setNumColumns(2);
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			auxLP = (RelativeLayout.LayoutParams) mAuxButtons.getLayoutParams();
			// Resets the margin that the portrait branch may have set for NAV_MADONNA navigation.
			auxLP.setMargins(0, 0, 0, 0);
					
			paux = ((RelativeLayout.LayoutParams)getView().findViewById(R.id.flow_main_container).getLayoutParams());
			paux.height = ViewGroup.LayoutParams.MATCH_PARENT;
			// The list becomes a fixed 320 dp column on the left, e.g. 640 px at a density of 2.0,
			// and the detail frame is placed to its right.
			paux.width = (int) Graphics.dpToPx(320, getOActivity());
			paux.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

			paux = ((RelativeLayout.LayoutParams)getView().findViewById(R.id.flow_detail).getLayoutParams());
			paux.addRule(RelativeLayout.RIGHT_OF, R.id.flow_main_container);
			paux.addRule(RelativeLayout.ABOVE, 0);
			mListFragment.setNumColumns(1);
			break;
		}
	}
	/* Listeners */
	@Override
	public void onClick(View v){
		// The same button acts on whichever fragment is shown: it goes to today on the calendar
		// and centres on the location on the map.
		if(v.getId() == R.id.event_button){
			if(mCurrentFragment == mCalendarFragment)
				mCalendarFragment.goToCurrentDate();
			else mMapFragment.centerToLocation();
		} else if(v.getId() == R.id.event_switch_button){
			switchFragments();
		}
	}
	private void switchFragments(){
		// The icon and label are set to show what the next tap will do, not what is currently
		// shown.
		if(mCurrentFragment == mCalendarFragment){ // going to the map
			mCurrentFragment = mMapFragment;
			mSwitchButton.setImageDrawable(calendarDrawable);
			mButton.setText(R.string.here);
		} else { // going to the calendar
			mCurrentFragment = mCalendarFragment;
			mSwitchButton.setImageDrawable(mapDrawable);
			mButton.setText(R.string.today);
		}
		FragmentTransaction ft = mFm.beginTransaction();
		// The same instances created in initFragments are swapped back and forth, so each keeps
		// its own fields between switches.
		ft.replace(mDetailFrame.getId(), mCurrentFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}
	/* Loader */
	@Override
	public void onDataChanged() {
		mListFragment.setDataCursor(mCursor);
		// Later cursors reach only the list; the calendar and map keep the data from the first
		// load.
		if(!mDataLoaded){
			mDataLoaded = true;
			mCalendarFragment.setDataCursor(mCursor);
			mMapFragment.setDataCursor(mCursor);
		}
		
	}
	/***************************************************************************
	 * 								PUBLIC METHODS
	 **************************************************************************/
	public void doScrollToEvent(CalendarEventGroup.Event event){
		// mListFragment is null until initFragments runs in onViewCreated.
		if(mListFragment!=null){
			mListFragment.scrollToEvent(event);
		}
	}
}
