package com.fenrofen.utils.widget.anim;

import android.view.View;
import android.view.animation.Animation;

/**
 * The goal of this class is to provide a simple and fast mechanism for the application of "enter-exit" animations to view items. 
 * The external classes won't need to deal with the {@link android.view.animation.Animation Animation} instances. 
 * This class is not thread safe.
 */
public class ViewAnimationWrapper implements android.view.animation.Animation.AnimationListener {
	/**
	 * Extension of {@link android.view.animation.Animation.AnimationListener Animation.AnimationListener} which provided
	 * arguments suitable for a {@link ViewAnimationWrapper} usage(ie the view, and the boolean to check the animation type)
	 */
	public interface AnimCallback {
		public void onAnimationStart(Animation animation, View view, boolean enter);

		public void onAnimationEnd(Animation animation, View view, boolean enter);

		public void onAnimationRepeat(Animation animation, View view, boolean enter);
		
	}

	private Animation mEnteringAnimation, mExitingAnimation;
	private AnimCallback mListener;
	private View mView;
	/**
	 * mEnter keeps the direction of the last start() after the animation ends, and strict mode
	 * compares against it. It starts as false, so in strict mode a first start(false) is ignored.
	 */
	private boolean mEnter, mAnimating, mStrictMode;

	/**
	 * @param view
	 *            The view instance on which we will apply the animations
	 * @param enabledStrictMode
	 *            If TRUE, prevents the start of an animation if its boolean flag equals the boolean flag of the last
	 *            animation executed(ie you can't run two " enter " animations at the same time)
	 */
	public ViewAnimationWrapper(View view, boolean enabledStrictMode) {
		this(view,enabledStrictMode,null);
	}

	/**
	 * @param view
	 *            The view instance on which we will apply the animations
	 * @param enabledStrictMode
	 *            If TRUE, prevents the start of an animation if its boolean flag equals the boolean flag of the last
	 *            animation executed(ie you can't run two " enter " animations at the same time)
	 */
	public ViewAnimationWrapper(View view, boolean enabledStrictMode,AnimCallback listener) {
		// The view is required because every callback and start() use it.
		if (view == null)
			throw new NullPointerException("The view cannot be null");
		mListener = listener;
		mView = view;
		mStrictMode = enabledStrictMode;

	}

	/**
	 * @return The view
	 */
	public View getView() {
		return mView;
	}

	/**
	 * @return Is the animation running an "enter" one?(NOTE: you may check with {@linkplain #isAnimating()} if there is
	 *         an animation running at all)
	 */
	public boolean isEntering() {
		return mEnter;
	}

	/**
	 * @return Check if an animation is running
	 */
	public boolean isAnimating() {
		return mAnimating;
	}

	public void setStrictMode(boolean enable) {
		mStrictMode = enable;
	}
	
	/**
	 * @param listener
	 *            A listener for the animation events
	 */
	public void setAnimationCallback(AnimCallback listener) {
		mListener = listener;

	}

	/**
	 * @param anim
	 *            The animation which will be run when you call {@linkplain #start(boolean)} with TRUE
	 */
	public void setEnterAnimation(Animation anim) {
		mEnteringAnimation = anim;
		// Replaces any listener already on the animation, so its events are routed through this
		// wrapper.
		anim.setAnimationListener(this);
	}

	/**
	 * @param anim
	 *            The animation which will be run when you call {@linkplain #start(boolean)} with FALSE
	 */
	public void setExitAnimation(Animation anim) {
		mExitingAnimation = anim;
		anim.setAnimationListener(this);
	}

	/**
	 * Starts an animation(if strict mode is enabled, we prevent the start of an animation if its boolean flag equals the
	 * boolean flag of the last animation executed(ie you can't run two " enter " animations at the same time))
	 */
	public synchronized void start(boolean showAnimation) {
		if (showAnimation && mEnteringAnimation == null)
			throw new IllegalStateException("You must set an \"entering\" animation by calling setEnterAnimation(Animation)");
		if (!showAnimation && mExitingAnimation == null)
			throw new IllegalStateException("You must set an \"exiting\" animation by calling setExitAnimation(Animation)");
		// The check uses the last requested direction even when nothing is running.
		if (mStrictMode && mEnter == showAnimation)
			return;
		// just to be sure that the last animation is stopped
		stop();
		// mEnter changes only after stop(), so the forced end of the previous animation still
		// reports that animation's direction.
		mEnter = showAnimation;
		mAnimating = true;
		mView.startAnimation(mEnter ? mEnteringAnimation : mExitingAnimation);
	}

	/**
	 * Stop the current animation(if any) FORCING the {@link #onAnimationEnd(Animation)} immediatly
	 */
	public synchronized void stop() {
		// The forced end receives whatever animation the view currently holds, not necessarily the
		// one start() passed.
		if (isAnimating())
			onAnimationEnd(getView().getAnimation());
	}

	/**
	 * Called when the animation is starting(just after the listener - if any- has been notificated)
	 * 
	 * @param animation
	 * @param view
	 * @param enter
	 */
	protected void onStart(Animation animation, View view, boolean enter) {
	}

	/**
	 * Called when the animation is at the end(NOTE:it is called BEFORE the listener - if any- has been notificated)
	 * 
	 * @param animation
	 * @param view
	 * @param enter
	 */
	protected void onEnd(Animation animation, View view, boolean enter) {
	}

	/**
	 * Called when the animation is repeating(just after the listener - if any- has been notificated)
	 * 
	 * @param animation
	 * @param view
	 * @param enter
	 */
	protected void onRepeat(Animation animation, View view, boolean enter) {
	}

	// final listener implementation so the class that extend this one have a simple "manual override" of the callbacks

	@Override
	public final void onAnimationStart(Animation animation) {
		if (mListener != null)
			mListener.onAnimationStart(animation, mView, mEnter);
		// The listener is told first and the subclass hook runs second; the order is reversed on
		// end.
		onStart(animation, mView, mEnter);
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The animation is cleared before onEnd so subclasses apply the final state to the layout
		// directly.
		mView.clearAnimation();
		onEnd(animation, mView, mEnter);
		// This is cleared after onEnd but before the listener, so the callback sees isAnimating()
		// false and may call start() again.
		mAnimating = false;
		if (mListener != null)
			mListener.onAnimationEnd(animation, mView, mEnter);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		if (mListener != null)
			mListener.onAnimationRepeat(animation, mView, mEnter);
		onRepeat(animation, mView, mEnter);

	}
}
