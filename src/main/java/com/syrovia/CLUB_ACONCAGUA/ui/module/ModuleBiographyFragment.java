/*
 * Shows a biography page: it inflates a phone or tablet layout, fills the name and a fixed set of
 * fields from the fragment arguments, then appends more fields read from the database by a
 * background cursor loader. When a URL is given, Picasso loads the header image. Two flags gate
 * notifyModuleLoaded so it is called only after both are done for the current view: one is set by
 * the image callbacks and one when the loader finishes. share builds its message from the contact
 * name, falling back to the application name.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrofen.utils.graphics.Colors;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.DBManager;
import com.syrovia.CLUB_ACONCAGUA.model.helper.DataHelper;
import com.syrovia.CLUB_ACONCAGUA.model.helper.DataHelper.RowData;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.BiographyTables.Biography;
import com.syrovia.CLUB_ACONCAGUA.ui.detail.Shareable;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAModuleFragment;
import com.syrovia.CLUB_ACONCAGUA.widget.view.AdvancedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ModuleBiographyFragment extends OAModuleFragment implements Shareable, Callback, LoaderManager.LoaderCallbacks<Cursor> {

	private LayoutInflater mInflater;
	private LinearLayout mFields;
	private boolean mImageLoaded;
	private boolean mDataLoaded;
	private String mContactName;
	/**
	 * Loader id shared by restartLoader and destroyLoader, so both act on the same loader.
	 */
	private static final int FIELDS_LOADER = 265193844;


	@Override
	public View createView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Kept because addDataField inflates rows later, including from onLoadFinished.
		mInflater = inflater;
		return inflater.inflate(isTablet() ? R.layout.biography_module_layout_tablet : R.layout.biography_module_layout, container, false);
	}

	@Override
	public void viewCreated(final View view, final Bundle savedInstanceState) {
		initViews(view, getArguments());
		showShareButton();
	}

	@Override
	public void onDestroyView() {
		getLoaderManager().destroyLoader(FIELDS_LOADER);
		hideShareButton();
		super.onDestroyView();
	}

	/**
	 * Expects arguments holding the image URL, the name and the Row keys under the Biography field
	 * names.
	 */
	private void initViews(final View v, final Bundle data) {
		mFields = (LinearLayout) v.findViewById(R.id.biography_data);
		// A recreated view waits for its own image and fields again.
		mImageLoaded = mDataLoaded = false;

		final AdvancedImageView image = (AdvancedImageView) v.findViewById(R.id.biography_image);
		final String imageUrl = data.getString(Biography.IMAGE.fieldName);
		if (image != null && !TextUtils.isEmpty(imageUrl)) {
			// Picasso reports back through onSuccess or onError on this fragment, and either one
			// marks the image step done.
			Picasso.with(getOActivity()).load(imageUrl).into(image, this);
		} else {
			// With no image view or an empty URL, the image step counts as done at once.
			mImageLoaded = true;
		}

		mContactName = data.getString(Biography.NAME.fieldName);
		final TextView name = (TextView) v.findViewById(R.id.biography_name);
		name.setText(mContactName);
		name.setTextColor(OAConfig.getColor(OAConfig.Color.MAIN));
		// Row declaration order sets display order, and fields with empty content are skipped;
		// these come before the database fields, which onLoadFinished appends afterwards.
		for (Row row : Row.values()) {
			final String content = row.getContent(data);
			if (!TextUtils.isEmpty(content)) {
				addDataField(getString(row.title), content);
			}
		}

		// restartLoader starts a fresh query for each new view, so onLoadFinished runs again and
		// sets mDataLoaded for this view.
		getLoaderManager().restartLoader(FIELDS_LOADER, null, this);
	}

	public void addDataField(final String title, final String content) {
		final View view = mInflater.inflate(isTablet() ? R.layout.biography_tablet_item_row : R.layout.biography_item_row, null);

		final TextView titleView = (TextView) view.findViewById(R.id.biography_row_title);
		final TextView contentView = (TextView) view.findViewById(R.id.biography_row_content);

		// Tablet rows colour the title with MAIN; phone rows use TEXT for both, with SECONDARY
		// passed through applyAlphaToColor with 50 behind the content, plus a TEXT-coloured line.
		if (isTablet()) {
			titleView.setTextColor(OAConfig.getColor(OAConfig.Color.MAIN));
			contentView.setTextColor(OAConfig.getColor(OAConfig.Color.TEXT));
		} else {
			titleView.setTextColor(OAConfig.getColor(OAConfig.Color.TEXT));
			contentView.setTextColor(OAConfig.getColor(OAConfig.Color.TEXT));
			contentView.setBackgroundColor(Colors.applyAlphaToColor(OAConfig.getColor(OAConfig.Color.SECONDARY), 50));
			view.findViewById(R.id.biography_row_line).setBackgroundColor(OAConfig.getColor(OAConfig.Color.TEXT));
		}
		titleView.setText(title);
		contentView.setText(content);

		// Rows stack in mFields in the order addDataField is called.
		mFields.addView(view);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The page id scopes the database query to this page.
		return new FieldsLoader(getActivity(), getPageId());
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// An empty cursor fails moveToFirst, so no rows are added, but mDataLoaded is still set
		// below.
		if (data.moveToFirst() && !data.isClosed()) {
			while (!data.isAfterLast()) {
				final RowData rData = DataHelper.getRowData(data, getTab());
				if (!TextUtils.isEmpty(rData.text))
					addDataField(rData.title, rData.text);
				data.moveToNext();
			}
		}
		// The cursor is closed here once read.
		if (!data.isClosed())
			data.close();

		// Set only after the rows are added, so the loaded notification follows the database
		// fields.
		mDataLoaded = true;
		checkDataLoad();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	public void onSuccess() {
		mImageLoaded = true;
		checkDataLoad();
	}

	@Override
	public void onError() {
		mImageLoaded = true;
		checkDataLoad();
	}

	/**
	 * Both flags must be true; whichever callback finishes second triggers the notification.
	 */
	private synchronized void checkDataLoad() {
		if (mImageLoaded && mDataLoaded) {
			notifyModuleLoaded();
		}
	}

	@Override
	public void share() {
		// An empty name is replaced by the application name and stored back in mContactName.
		if (TextUtils.isEmpty(mContactName))
			mContactName = OAConfig.getApplicationName();
		// The name fills the first format slot and the app URL the second.
		final String message = String.format(getString(R.string.share_text_biography), mContactName, OAConfig.getAppUrl());
		final String subject = String.format(getString(R.string.share_subject_biography), mContactName);

		shareData(message, subject);
	}

	/**
	 * A static nested class holds no reference to the fragment, only the context and the page id.
	 */
	private static class FieldsLoader extends CursorLoader {

		String mPageId;

		public FieldsLoader(Context context, String page) {
			super(context);
			mPageId = page;
		}

		@Override
		public Cursor loadInBackground() {
			// Runs on the loader's background thread.
			return DBManager.getInstance(getContext()).getBiographyFields(mPageId);
		}
	}

	/**
	 * Each constant pairs a title string resource with the Bundle key its content is read from.
	 */
	public enum Row {
		BIRTHDAY(R.string.birthday, Biography.BIRTHDAY.fieldName),
		CITY(R.string.city, Biography.CITY.fieldName),
		CAREER(R.string.career, Biography.PROF.fieldName),
		PUBLISH(R.string.publish, Biography.PUBS.fieldName),
		COLLABS(R.string.collaborations, Biography.COLLABORATIONS.fieldName),
		LIKES(R.string.likes, Biography.LIKE.fieldName),
		PHRASES(R.string.phrases, Biography.PHRASES.fieldName);

		int title;
		private String key;

		Row(final int titleRes, final String fieldKey) {
			title = titleRes;
			key = fieldKey;
		}

		public String getContent(final Bundle data) {
			return data.getString(key);
		}
	}


}
