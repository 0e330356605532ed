/*
 * Gives a view a fade-in and fade-out pair built from the platform's stock fade animations, both
 * with the same duration. It keeps the view's visibility in step with them: the view is made
 * visible when either animation starts and left invisible after a fade-out. Strict mode is off, so
 * a second start with the same flag replays the animation.
 */
package com.fenrofen.utils.widget.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * This class is simple a wrapper of {@link ViewAnimationWrapper} which provides a standard fade-in/out animation (default duration 500ms)
 */
public class FadeAnimationWrapper extends ViewAnimationWrapper {
	private static final int DEFAULT_DURATION = 500;
	
	public FadeAnimationWrapper(View view) {
		this(view,DEFAULT_DURATION);
	}
	
	public FadeAnimationWrapper(View view,long duration) {
		super(view,false);
		final Context ctx = view.getContext();
		Animation anim;
		anim = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_in);
		anim.setDuration(duration);
		setEnterAnimation(anim);
		anim = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_out);
		anim.setDuration(duration);
		setExitAnimation(anim);
	}

	@Override
	protected void onStart(Animation animation, View view, boolean enter) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onEnd(Animation animation, View view, boolean enter) {
		// INVISIBLE rather than GONE, so the faded-out view keeps its layout space.
		view.setVisibility(enter ? View.VISIBLE : View.INVISIBLE);
	}
	
}
