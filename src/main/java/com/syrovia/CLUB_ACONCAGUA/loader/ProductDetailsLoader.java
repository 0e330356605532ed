/*
 * Loads either the option rows or the image rows for one product. The product id is read from the
 * parameter bundle under the product ID field name.
 */
package com.syrovia.CLUB_ACONCAGUA.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;

import com.fenrofen.utils.Objects;
import com.syrovia.CLUB_ACONCAGUA.model.DBManager;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.ECommerceTables;

public class ProductDetailsLoader extends CursorLoader {

	private final DBManager db;
	private final int productId;
	private final ProductDetail mDetail;

	public ProductDetailsLoader(Context context, Bundle params, ProductDetail detail) {
		super(context);
		db = DBManager.getInstance(context);
		// The id is converted to an `Integer` and unboxed into an int field, so the bundle must
		// carry a value that `Objects.parse` can convert.
		productId = Objects.parse(params.get(ECommerceTables.ECommerceProductsData.ID.fieldName),
				Integer.class);
		mDetail = detail;
	}

	@Override
	public Cursor loadInBackground() {
		Cursor c = null;
		switch (mDetail) {
		case OPTIONS:
			c = db.getProductOptions(productId);
			break;

		case IMAGES:
			c = db.getProductImages(productId);
			break;
		}
		return c;
	}
	
	/**
	 * Chooses which detail query `loadInBackground` runs.
	 */
	public static enum ProductDetail {
		IMAGES, OPTIONS;
	}

}
