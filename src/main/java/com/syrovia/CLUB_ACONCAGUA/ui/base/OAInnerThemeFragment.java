/*
 * Wraps a subclass's content view in a themed container that is chosen from the fragment type, the
 * device form and the activity's main tab. onCreate picks the theme once. The final onCreateView
 * then inflates the theme's wrapper layout and places the result of createView inside its
 * inner_container. The final onViewCreated adds the tablet share button, wires up the background
 * and click listeners for that theme, and then calls viewCreated. Subclasses supply only
 * createView and viewCreated, and rely on mInner having been set in onCreate before either view
 * callback runs.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.base;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrofen.utils.graphics.Colors;
import com.fenrofen.utils.graphics.CustomViewCompat;
import com.fenrofen.utils.graphics.Graphics;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.OATab;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna.Madonnable;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleEmptyFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAModuleFragment;
import com.syrovia.CLUB_ACONCAGUA.widget.view.BorderedRelativeLayout;

import java.util.HashMap;

public abstract class OAInnerThemeFragment extends OAFragment {


    /**
     * Each theme holds the wrapper layout to inflate and whether a share button may be added on
     * tablets. DEFAULT's layout 0 is never inflated, because onCreateView handles DEFAULT by
     * returning the subclass's view unwrapped.
     */
    private enum InnerTheme {
        BOX(R.layout.tablet_base_box_container, true), FULL_BOX(R.layout.tablet_base_full_box_container, true), FULL_BOX_WITH_MARGIN(R.layout.tablet_base_full_box_w_margin_container, true), MADONNA(R.layout.menu_madonna_row, false), DEFAULT(0, true);

        int layout; boolean canShare = false;
        private InnerTheme(int layout, boolean canShare) {
            this.layout = layout;
            this.canShare = canShare;
        }
    }

    private InnerTheme mInner;
    /**
     * True for OAModuleFragment instances. It decides between a boxed theme and DEFAULT for
     * several tabs, and it gates the MADONNA row click.
     */
    private boolean isMainFragment;
    private View mContentView;
    private ViewGroup mContainerView;
    private ImageView mInnerBgView, mShareButton;
    /**
     * Only read for BOX. When true, the box wraps its content height up to a maximum; when false,
     * the layout's own height is kept.
     */
    private boolean mAutoAdjust;

    //Listeners
    private View.OnClickListener mShareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getOActivity().performShare();
        }
    };

    /**
     * Tapping the background around a boxed detail removes the detail fragment through the
     * activity.
     */
    protected View.OnClickListener  mGapClick     = new View.OnClickListener() {
        @Override
        public void onClick(View v) {hideDetail();}
    };



    /* ==============================================================================================
     *                                  L I F E C Y C L E
     * ============================================================================================== */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before initInnerTheme, which reads it for several tabs.
        isMainFragment = this instanceof OAModuleFragment;
        initInnerTheme();
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        // Wrap the content with a box, depending the fragment
        if(mInner != InnerTheme.DEFAULT) {
            v = inflater.inflate(mInner.layout, container, false);
            // Every wrapper layout must contain a ViewGroup with id inner_container; for BOX it
            // must also be a BorderedRelativeLayout, because of the casts below.
            ViewGroup innerContainer = (ViewGroup) v.findViewById(R.id.inner_container);
            mContainerView = innerContainer;
            // Create view
            mContentView = createView(inflater, innerContainer, savedInstanceState);
            // createView only receives innerContainer as a parent, so it must return a view that
            // is not yet attached, or addView fails.
            innerContainer.addView(mContentView);


            switch (mInner) {
                case BOX:
                    if(mAutoAdjust) {
                        innerContainer.getLayoutParams().height     = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mContentView.getLayoutParams().height       = ViewGroup.LayoutParams.WRAP_CONTENT;
                        ((BorderedRelativeLayout) mContainerView).setMaxHeight((int) getResources().getDimension(R.dimen.detail_tablet_box_height));
                    }
                    int cR = getResources().getInteger(R.integer.default_rounded_corners_radio);
                    BorderedRelativeLayout bordered = ((BorderedRelativeLayout) innerContainer);
                    bordered.setBackgroundColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
                    // The border uses the same secondary color as the fill, and its corner radius
                    // comes from the default_rounded_corners_radio resource.
                    bordered.setBorderProperties(8, OAConfig.getColor(OAConfig.Color.SECONDARY), 2, cR);
                    break;
                default:
                    break;
            }
        }
        else {
            mContainerView = container;
            v = createView(inflater, container, savedInstanceState);
            mContentView = v;
        }

        return v;
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs before viewCreated, so a subclass can already show or hide mShareButton there.
        initShareButton();

        // Set up the views depending on the inner theme.
        switch (mInner) {
            // The cast is only reached for OAModuleFragment, so a click on the whole row reports
            // that module's index to its selection listener.
            case MADONNA:   if(mContentView!= null && isMainFragment) {
                final OAModuleFragment module = (OAModuleFragment) this;
                mContentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {module.getModuleSelectedListener().onModuleSelected(module.getModuleIndex());}
                });
            } break;

            case BOX:
            case FULL_BOX_WITH_MARGIN:
            case FULL_BOX:
                // Set main background and inner click listeners
                mInnerBgView = (ImageView) view.findViewById(R.id.inner_background);
                // All three boxed layouts must provide an ImageView with id inner_background.
                CustomViewCompat.setBackground(mInnerBgView, getInnerBackground());
                mInnerBgView.setOnClickListener(mGapClick);

                break;
        }

        viewCreated(view, savedInstanceState);

        super.onViewCreated(view, savedInstanceState);
    }

    protected void initShareButton() {
        // Inflate the share button and add it to the fragment view
        if(mInner.canShare && isTablet()) {
            // getView() is the view that onCreateView returned, so the root must be a ViewGroup
            // whenever the theme can share on a tablet.
            ViewGroup container = ((ViewGroup) getView());
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            mShareButton = (ImageView) inflater.inflate(R.layout.share_button, container, false);
            if(mShareButton!=null) {
                mShareButton.setColorFilter(OAConfig.getColor(OAConfig.Color.HEADING), PorterDuff.Mode.MULTIPLY);
                mShareButton.setOnClickListener(mShareClick);
                container.addView(mShareButton);
            }
        }
    }





    /* ==============================================================================================
     *                                  U S E R   I N T E R F A C E
     * ============================================================================================== */

    protected Drawable getInnerBackground() {
        // Create color map
        HashMap<Integer, Integer> newColors = new HashMap<Integer, Integer>();

        // Convert color color to HSV
        int color = OAConfig.getColor(OAConfig.Color.HEADING);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        // Keeps the heading color's hue and saturation, fixes its brightness at 0.25, applies
        // alpha 90, and paints that color over the white pixels of the square drawable, which is
        // then tiled in both directions.
        hsv[2] = 0.25F;
        newColors.put(Color.WHITE, Colors.applyAlphaToColor(Color.HSVToColor(hsv), 90));

        // Transform drawable
        Resources r = getResources();
        Bitmap b = Graphics.replaceColors(((BitmapDrawable) r.getDrawable(R.drawable.square)).getBitmap(), newColors);
        BitmapDrawable stackedDrawable = new BitmapDrawable(r, b);

        // Repeat drawable
        stackedDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        return stackedDrawable;
    }


    /**
     * The checks run in order. ModuleEmptyFragment always gets DEFAULT, even if it is also
     * Madonnable. Madonnable comes before the tablet check, so phones get MADONNA as well. On a
     * tablet, a PHOTOS detail fragment gets FULL_BOX, while the PHOTOS module itself gets DEFAULT.
     */
    private InnerTheme initInnerTheme() {
        if(this instanceof ModuleEmptyFragment) mInner = InnerTheme.DEFAULT;
        else if(this instanceof Madonnable) mInner = InnerTheme.MADONNA;
        else if(!isTablet()) mInner = InnerTheme.DEFAULT;
        else {
            // Needs mActivity, which init sets in onAttach; that runs before onCreate.
            OATab tab = getOActivity().getMainTab();
            mAutoAdjust = true;
            switch (tab) {
                case BIOGRAPHY:
                case CONTACTS: mAutoAdjust = false; mInner = InnerTheme.BOX; break;
                case PHOTOS:
                case VIDEOS:   mInner = (!isMainFragment) ? InnerTheme.FULL_BOX : InnerTheme.DEFAULT; break;
                case MAP:      mInner = InnerTheme.FULL_BOX; break;
                case RADIO:    mInner = InnerTheme.FULL_BOX_WITH_MARGIN; break;
                case LOYALTYCARDS:
                case PDF:
                case AUDIO:
                case ECOMMERCE:  mInner = InnerTheme.DEFAULT; break;
                // EVENTS falls through into default after clearing mAutoAdjust. Its detail
                // fragment therefore gets a fixed-height BOX, and its module gets DEFAULT.
                case EVENTS:mAutoAdjust = false;
                default: mInner = (!isMainFragment) ? InnerTheme.BOX : InnerTheme.DEFAULT; break;
            }
        }

        return mInner;
    }


    /**
     * With no own share button (a phone, or a theme that cannot share), the call goes to the
     * activity's share button instead.
     */
    @Override
    public void showShareButton() {
        if(mShareButton!=null) mShareButton.setVisibility(View.VISIBLE);
        else  super.showShareButton();
    }

    @Override
    public void hideShareButton() {
        if(mShareButton!=null) mShareButton.setVisibility(View.GONE);
        else super.hideShareButton();
    }



    /* ==============================================================================================
     *                                         M E T H O D S
     * ============================================================================================== */
    protected ImageView getInnerBgView(){ return mInnerBgView ;}
    protected View getContentView(){ return mContentView; }
    /**
     * Holds either the wrapper's inner_container or, for DEFAULT, the parent container passed to
     * onCreateView.
     */
    protected View getContainterView() { return mContainerView;  }

    /**
     * Receives the inner container (or the parent, for DEFAULT) only for layout parameters; the
     * returned view is attached by onCreateView.
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    public abstract void viewCreated(View view, Bundle savedInstanceState);
}
