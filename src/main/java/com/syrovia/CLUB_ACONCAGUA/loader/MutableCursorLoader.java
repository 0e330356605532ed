/*
 * Abstract cursor loader with a no-op `setParams` hook for subclasses that take new parameters.
 */
package com.syrovia.CLUB_ACONCAGUA.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;

public abstract class MutableCursorLoader extends CursorLoader {
	public MutableCursorLoader(Context context) {
		super(context);
	} 
	public void setParams(Bundle params){}
	
}
