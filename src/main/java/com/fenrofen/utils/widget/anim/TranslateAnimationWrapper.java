/*
 * Slides a view a fixed pixel distance in one of four directions for its enter and exit
 * animations, and can also move the view for real by shifting its margins when an animation ends.
 * In the default mode the enter animation slides the view in from delta away back to its place,
 * and the exit slides it delta away. With fixedPositionOnExit both slides start from the current
 * place, and onEnd then rewrites the margins so the view stays where the slide stopped. Strict
 * mode is on, so repeating the same start flag is ignored.
 */
package com.fenrofen.utils.widget.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * This class is simple a wrapper of {@link ViewAnimationWrapper} which provides a basic translate animation (default
 * duration 300ms)
 */
public class TranslateAnimationWrapper extends ViewAnimationWrapper {
	private static final int DEFAULT_DURATION = 300;

	public enum Direction {
		LEFT, RIGHT, UP, DOWN
	};

	private Direction mDirection;
	private int mDelta;
	private boolean mFixedPosition;

	public TranslateAnimationWrapper(View view, Direction direction, int delta, boolean fixedPositionOnExit) {
		this(view, direction, delta, DEFAULT_DURATION, fixedPositionOnExit);
	}

	public TranslateAnimationWrapper(View view, Direction direction, int delta, int duration, boolean fixedPositionOnExit) {
		// Strict mode is on, and the last-run flag starts as false, so an exit requested before
		// any enter is ignored.
		super(view, true);
		mDelta = delta;
		mFixedPosition = fixedPositionOnExit;
		mDirection = direction;
		Animation enter = null, exit = null;
		switch (direction) {
		case LEFT:
			if (fixedPositionOnExit) {
				// Example with delta 100 and LEFT with fixed position: enter slides from 0 to -100
				// px. onEnd then moves the left margin by -100 and the right margin by +100, so
				// the view stays 100 px further left after clearAnimation resets the transform.
				enter = new TranslateAnimation(0.0f, -delta, 0.0f, 0.0f);
			} else
				enter = new TranslateAnimation(delta, 0.0f, 0.0f, 0.0f);
			exit = new TranslateAnimation(0.0f, delta, 0.0f, 0.0f);
			break;
		case RIGHT:
			if (fixedPositionOnExit) {
				enter = new TranslateAnimation(0.0f, delta, 0.0f, 0.0f);
			} else
				enter = new TranslateAnimation(-delta, 0.0f, 0.0f, 0.0f);
			exit = new TranslateAnimation(0.0f, -delta, 0.0f, 0.0f);
			break;
		case UP:
			if (fixedPositionOnExit) {
				enter = new TranslateAnimation(0.0f, 0.0f, 0.0f, -delta);
			} else
				enter = new TranslateAnimation(0.0f, 0.0f, delta, 0.0f);
			exit = new TranslateAnimation(0.0f, 0.0f, 0.0f, delta);
			break;
		case DOWN:
			if (fixedPositionOnExit) {
				enter = new TranslateAnimation(0.0f, 0.0f, 0.0f, delta);
			} else
				enter = new TranslateAnimation(0.0f, 0.0f, -delta, 0.0f);
			exit = new TranslateAnimation(0.0f, 0.0f, 0.0f, -delta);
			break;
		default:
			break;
		}
		enter.setDuration(duration);
		exit.setDuration(duration);
		setEnterAnimation(enter);
		setExitAnimation(exit);
	}

	@Override
	protected void onEnd(Animation animation, View view, boolean enter) {
		// if we have a MarginLayoutParams view and we set "fixedPositionOnExit" to TRUE, we can recalculate the layout
		// params, thus getting rid of all the offsets that may have occurred during the animation
		if (mFixedPosition) {
			// Precondition for fixed position: the view's layout params must be
			// MarginLayoutParams, or this cast throws ClassCastException.
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getView().getLayoutParams();
			switch (mDirection) {
			case LEFT:
				if (enter)
					lp.setMargins(lp.leftMargin - mDelta, lp.topMargin, lp.rightMargin + mDelta, lp.bottomMargin);
				else
					lp.setMargins(lp.leftMargin + mDelta, lp.topMargin, lp.rightMargin - mDelta, lp.bottomMargin);
				break;
			case RIGHT:
				if (enter)
					lp.setMargins(lp.leftMargin + mDelta, lp.topMargin, lp.rightMargin - mDelta, lp.bottomMargin);
				else
					lp.setMargins(lp.leftMargin - mDelta, lp.topMargin, lp.rightMargin + mDelta, lp.bottomMargin);
				break;
			case UP:
				if (enter)
					lp.setMargins(lp.leftMargin, lp.topMargin - mDelta, lp.rightMargin, lp.bottomMargin + mDelta);
				else
					lp.setMargins(lp.leftMargin, lp.topMargin + mDelta, lp.rightMargin, lp.bottomMargin - mDelta);
				break;
			case DOWN:
				if (enter)
					lp.setMargins(lp.leftMargin, lp.topMargin + mDelta, lp.rightMargin, lp.bottomMargin - mDelta);
				else
					lp.setMargins(lp.leftMargin, lp.topMargin - mDelta, lp.rightMargin, lp.bottomMargin + mDelta);
				break;
			default:
				break;
			}
			view.requestLayout();
		}
	}

}
