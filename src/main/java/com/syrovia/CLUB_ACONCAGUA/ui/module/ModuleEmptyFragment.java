/*
 * Shows a generic empty module layout and reports the module loaded as soon as its view exists,
 * since there is nothing to wait for.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAModuleFragment;

public class ModuleEmptyFragment extends OAModuleFragment {
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.generic_module_view, container, false);
	}

	@Override
	public void viewCreated(View view, Bundle savedInstanceState) {
		notifyModuleLoaded();
	}
}
