/*
 * Loads an online store's categories, products and product options for display. When online mode
 * is on, loadInBackground first fetches JSON from the api2cart REST endpoints that match the
 * current data type. It then empties and refills the matching local SQLite tables through one
 * queued transaction, and afterwards queries the local database through the Loadable's
 * performQuery. setParams chooses the data type, filter, parent category or product id for the
 * next load, and the constructor calls it once. Fetch and parse failures are only logged, so a
 * failed refresh still answers from whatever rows are already stored.
 */
package com.syrovia.CLUB_ACONCAGUA.loader.ecommerce;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fenrofen.utils.db.SQLiteTransaction;
import com.fenrofen.utils.stream.CustomHtml;
import com.fenrofen.utils.stream.Net;
import com.syrovia.CLUB_ACONCAGUA.loader.MutableCursorLoader;
import com.syrovia.CLUB_ACONCAGUA.model.DBManager;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.ECommerceTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.ECommerceTables.ECommerceCategoriesData;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.ECommerceTables.ECommerceProductImages;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.ECommerceTables.ECommerceProductOptions;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.ECommerceTables.ECommerceProductOptionsValues;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.ECommerceTables.ECommerceProductsData;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.Loadable;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.Navigable;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.ModuleECommerceFragment;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ECommerceTypesLoader extends MutableCursorLoader {

	private static final String BASE_URL = "https://api.api2cart.com/v1.0/";
	private static final String BASE_RESPONSE_LANG = ".json?";

	/**
	 * String.format fills these two placeholders in order, API key first and store key second, so
	 * every caller must pass the arguments in that order.
	 */
	private static final String BASE_KEY_PARAMS = "api_key=%s&store_key=%s";
	/**
	 * Requests only the first 100 categories (start=0, count=100), in a single request.
	 */
	private static final String CATEGORIES_LIST = BASE_URL + "category.list" + BASE_RESPONSE_LANG + BASE_KEY_PARAMS
			+ "&start=0&count=100";

	private static final String MAXIMUM_PRODUCTS_COUNT_PER_PAGE = "30";
	private static final String PRODUCTS_LIST_PARAMS = "id,name,price,description,special_price,categories_ids,"
			+ "images";
	private static final String PRODUCTS_LIST_CAT = "&category_id=";
	private static final String ITEM_PARAMETERS = "&params=";
	/**
	 * Requests the first 30 products with the listed fields; getProducts may append a category
	 * filter after the params list.
	 */
	private static final String PRODUCTS_LIST = BASE_URL + "product.list" + BASE_RESPONSE_LANG + BASE_KEY_PARAMS
			+ "&start=0&count=" + MAXIMUM_PRODUCTS_COUNT_PER_PAGE + "&params=" + PRODUCTS_LIST_PARAMS;
	private static final String PRODUCT_DETAILS_PARAMS = "options";
	/**
	 * Takes three placeholders: API key, store key and then the product id.
	 */
	private static final String PRODUCT_DETAILS = BASE_URL + "product.info" + BASE_RESPONSE_LANG + BASE_KEY_PARAMS
			+ "&id=%s&params=" + PRODUCT_DETAILS_PARAMS;
	/**
	 * A parent equal to this value, compared ignoring case, means no category filter is added to
	 * the products request.
	 */
	private static final String DEFAULT_CATEGORY_ID = "-1";

	private final String mStoreKey;
	private final String mApiKey;
	private final boolean onlineMode;
	private final Loadable mLoadable;
	/**
	 * Splits the comma-separated categories_ids value of each product.
	 */
	private static final Pattern PATTERN_CATEGORIESIDS_SEP = Pattern.compile(",");

	/**
	 * mFilter is passed to performQuery. mParent is the parent category for category lists and the
	 * category id for product lists.
	 */
	private String mFilter;
	private String mParent;
	private ModuleECommerceFragment.DataType mDataType;
	/**
	 * Only the PRODUCT_DETAIL path sets and uses this.
	 */
	private int productId;

	public ECommerceTypesLoader(Loadable loadable, Context context, String storeKey, String apiKey, Bundle params,
			boolean fetchData) {
		super(context);

		mLoadable = loadable;
		mApiKey = apiKey;
		onlineMode = fetchData;
		mStoreKey = storeKey;

		mDataType = (ModuleECommerceFragment.DataType) params.getSerializable("com.syrovia.ecommerce.datatype_key");
		mFilter = null;

		setParams(params);

	}

	@Override
	public void setParams(Bundle params) {
		// The data type is re-read only when the key is present, so later calls that omit it keep
		// the previous type. A Bundle without the key on the first call leaves mDataType null, and
		// the switch below then throws.
		if (params.containsKey("com.syrovia.ecommerce.datatype_key"))
			mDataType = (ModuleECommerceFragment.DataType) params.getSerializable("com.syrovia.ecommerce.datatype_key");

		switch (mDataType) {
		case COVER:
		case CATEGORIES:
			// Filter
			String data = params.getString(Navigable.Calls.FILTER.key);
			// For categories, a missing filter keeps the previous one, while an empty string
			// clears it to null.
			if (data != null) {
				if (TextUtils.isEmpty(data))
					data = null;
				mFilter = data;
			}

			// Parent
			String parentValue = params.getString(ECommerceTables.ECommerceCategoriesData.PARENT.fieldName);
			// Without a parent value, "0" is used.
			if (parentValue == null)
				parentValue = "0";

			mParent = parentValue;
			break;
		case PRODUCTS:
			// Unlike the categories case, an empty filter is kept as it is rather than cleared to
			// null.
			data = params.getString(Navigable.Calls.FILTER.key);
			if (data != null)
				mFilter = data;
			// This is null when the id key is missing, and getProducts then adds no category
			// filter.
			mParent = params.getString(ECommerceTables.ECommerceCategoriesData.ID.fieldName);

			break;
		case PRODUCT_DETAIL:
			// Integer.parseInt throws NumberFormatException when the id is missing or not numeric,
			// so the Bundle must carry a numeric product id string.
			productId = Integer.parseInt(params.getString(ECommerceTables.ECommerceProductsData.ID.fieldName));
			mFilter = null;
			break;
		}
	}

	@Override
	public Cursor loadInBackground() {
		Exception error;

		// Fetch errors are printed and swallowed, so the local query below still runs and returns
		// whatever rows are stored.
		if (onlineMode)
			try {
				switch (mDataType) {
				case COVER:
				case CATEGORIES:
					getCategories();
					break;
				case PRODUCTS:
					getProducts();
					break;
				case PRODUCT_DETAIL:
					getProductDetail();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		try {
			// The data type name and mParent tell performQuery which rows to read.
			return mLoadable.performQuery(getContext(), mStoreKey, mFilter, null, mDataType.name(), mParent);
		} catch (Exception e) {
			error = e;
		}

		// Reached only when the query throws; the error is logged and the loader returns null.
		error(error);

		return null;
	}

	private void getCategories() throws Exception {

		final String finalUrl = String.format(CATEGORIES_LIST, mApiKey, mStoreKey);

		JSONObject data = new JSONObject(Net.get(finalUrl));
		int retCode = data.optInt("return_code");
		String retMsg = data.optString("return_message");

		// A nonzero return_code aborts before anything is queued, so the stored categories stay
		// untouched.
		if (retCode != 0) {
			throw new Exception("Error obtaining ECommerce's categories: " + retMsg);
		}

		final SQLiteTransaction transaction = DBManager.getInstance(getContext()).newSQLiteTransaction();
		// The truncate is queued ahead of the inserts in the same transaction, so the table is
		// emptied and refilled at commit.
		transaction.appendTruncate("ECOMMERCE_CATEGORIES");

		JSONArray categories = data.getJSONObject("result").getJSONArray("category");

		// An entry that fails, for example one without an id (getString throws), is logged and
		// skipped while the rest are still inserted.
		for (int i = 0; i < categories.length(); i++) {
			try {
				JSONObject category = categories.getJSONObject(i);

				ContentValues values = new ContentValues();

				values.put(ECommerceCategoriesData.ID.fieldName,
						category.getString(ECommerceCategoriesData.ID.fieldName));
				values.put(ECommerceCategoriesData.NAME.fieldName,
						category.optString(ECommerceCategoriesData.NAME.fieldName));
				String description = category.optString(ECommerceCategoriesData.DESCRIPTION.fieldName);
				// optString returns an empty string when the key is absent, so trim and HTML
				// decoding never see null.
				values.put(ECommerceCategoriesData.DESCRIPTION.fieldName, CustomHtml.decodeHtml(description.trim()));
				values.put(ECommerceCategoriesData.PARENT.fieldName,
						category.optString(ECommerceCategoriesData.PARENT.fieldName));
				values.put(ECommerceCategoriesData.SOURCE_STORE.fieldName, mStoreKey);

				transaction.appendInsert("ECOMMERCE_CATEGORIES", null, values, true);

			} catch (Exception e) {
				error(e);
			}
		}

		// at the end, call commit
		transaction.commit();
		
	}

	private void getProducts() throws Exception {

		String finalUrl = String.format(PRODUCTS_LIST, mApiKey, mStoreKey);

		// The null check comes second, but equalsIgnoreCase(null) already returns false. Example:
		// mParent "12" appends "&category_id=12", while "-1" or null fetches all products.
		if (!DEFAULT_CATEGORY_ID.equalsIgnoreCase(mParent) && mParent != null) {
			finalUrl += PRODUCTS_LIST_CAT + mParent;
		}

		JSONObject data = new JSONObject(Net.get(finalUrl));
		int retCode = data.optInt("return_code");
		String retMsg = data.optString("return_message");

		if (retCode != 0) {
			throw new Exception("Error obtaining ECommerce's products: " + retMsg);
		}

		final SQLiteTransaction transaction = DBManager.getInstance(getContext()).newSQLiteTransaction();
		// Both tables are emptied, so images belonging to products outside this page are removed
		// as well.
		transaction.appendTruncate("ECOMMERCE_PRODUCTS");
		transaction.appendTruncate("ECOMMERCE_PRODUCT_IMAGES");

		JSONArray categories = data.getJSONObject("result").getJSONArray("product");

		for (int i = 0; i < categories.length(); i++) {
			try {
				JSONObject category = categories.getJSONObject(i);

				ContentValues values = new ContentValues();

				final String id = category.getString(ECommerceProductsData.ID.fieldName);
				values.put(ECommerceProductsData.ID.fieldName, id);
				values.put(ECommerceProductsData.NAME.fieldName,
						category.optString(ECommerceProductsData.NAME.fieldName));
				values.put(ECommerceProductsData.PRICE.fieldName,
						category.optString(ECommerceProductsData.PRICE.fieldName));
				String description = category.optString(ECommerceProductsData.DESCRIPTION.fieldName);
				values.put(ECommerceProductsData.DESCRIPTION.fieldName, CustomHtml.decodeHtml(description.trim()));

				String[] categoriesIds = PATTERN_CATEGORIESIDS_SEP.split(category
						.optString(ECommerceProductsData.CATEGORY.fieldName));
				// Each id is wrapped in pipes: "3,7" becomes "|3||7|". An empty categories_ids
				// splits into one empty string and becomes "||".
				StringBuilder formatedCatIds = new StringBuilder(categoriesIds.length);
				for (String catId : categoriesIds)
					formatedCatIds.append(String.format("|%s|", catId));
				values.put(ECommerceProductsData.CATEGORY.fieldName, formatedCatIds.toString());

				values.put(ECommerceProductsData.SOURCE_STORE.fieldName, mStoreKey);

				JSONArray images = null;
				try {
					// Only the item list of the first images element is read. A missing key throws
					// JSONException, which is ignored, so the product is still stored without
					// images.
					images = category.getJSONArray("images").getJSONObject(0).getJSONArray("item");
				} catch (JSONException noimg) {
				}

				if (images != null) {
					for (int j = 0; j < images.length(); j++) {
						try {
							JSONObject img = images.getJSONObject(j);
							ContentValues imageValues = new ContentValues();

							imageValues.put(ECommerceProductImages.PID.fieldName, id);
							imageValues.put(ECommerceProductImages.URL.fieldName,
									img.optString(ECommerceProductImages.URL.fieldName));
							imageValues.put(ECommerceProductImages.TYPE.fieldName,
									img.optString(ECommerceProductImages.TYPE.fieldName));

							transaction.appendInsert("ECOMMERCE_PRODUCT_IMAGES", null, imageValues,
									true);
						} catch (Exception e) {
							error(e);
						}
					}
				}
				// The product row is queued after its image rows; a failure in one image does not
				// stop the product insert.
				transaction.appendInsert("ECOMMERCE_PRODUCTS", null, values, true);

			} catch (Exception e) {
				error(e);
			}
		}

		// at the end, call commit
		transaction.commit();
	}

	private void getProductDetail() throws Exception {

		// The int productId fills the third %s.
		String finalUrl = String.format(PRODUCT_DETAILS, mApiKey, mStoreKey, productId);

		JSONObject data = new JSONObject(Net.get(finalUrl));
		int retCode = data.optInt("return_code");
		String retMsg = data.optString("return_message");

		if (retCode != 0) {
			throw new Exception("Error obtaining ECommerce's products: " + retMsg);
		}

		final SQLiteTransaction transaction = DBManager.getInstance(getContext()).newSQLiteTransaction();
		// Both tables are truncated even before the response is checked for options.
		transaction.appendTruncate("ECOMMERCE_PRODUCT_OPTIONS");
		transaction.appendTruncate("ECOMMERCE_PRODUCT_OPTIONS_VALUES");

		try {

			JSONObject category = data.getJSONObject("result");

			// The commit sits inside this branch, so the queued truncation and inserts are
			// committed only when the result has product_options.
			if (category.has("product_options")) {
				JSONArray options = category.getJSONArray("product_options").getJSONObject(0).getJSONArray("option");

				for (int j = 0; j < options.length(); j++) {
					try {
						JSONObject option = options.getJSONObject(j);
						ContentValues values2 = new ContentValues();

						// Builds the key from the product id and the option's index: product 42,
						// first option gives "42.0". This key links the option to its value rows.
						String optionGeneratedId = productId + "." + j;
						values2.put(ECommerceProductOptions.ID.fieldName, optionGeneratedId);
						values2.put(ECommerceProductOptions.PRODUCT_ID.fieldName, productId);
						values2.put(ECommerceProductOptions.OPTION_ID.fieldName, option.optString("id"));
						values2.put(ECommerceProductOptions.OPTION_NAME.fieldName, option.optString("name"));
						values2.put(ECommerceProductOptions.OPTION_TYPE.fieldName, option.optString("type"));

						// The value rows are queued before their option row, inside the same
						// transaction.
						insertProductOptionsValues(option, optionGeneratedId, transaction);

						transaction.appendInsert("ECOMMERCE_PRODUCT_OPTIONS", null, values2, true);

					} catch (Exception e) {
						error(e);
					}
				}

				// at the end, call commit
				transaction.commit();
			}
		} catch (Exception e) {
			error(e);
		}
	}

	private void insertProductOptionsValues(JSONObject option, String optionGeneratedId,
			SQLiteTransaction transaction) throws JSONException {

		if (option.has("option_value")) {
			// Only the value list of the first option_value element is read. An option without
			// option_value adds no value rows.
			JSONArray ovalues = option.getJSONArray("option_value").getJSONObject(0).getJSONArray("value");

			for (int k = 0; k < ovalues.length(); k++) {
				try {
					JSONObject ovalue = ovalues.getJSONObject(k);
					ContentValues values3 = new ContentValues();

					values3.put(ECommerceProductOptionsValues.OPTION_ID.fieldName, optionGeneratedId);
					// getString throws for a value without an id; that value is logged and
					// skipped, and the remaining values still go in.
					values3.put(ECommerceProductOptionsValues.VALUE_ID.fieldName, ovalue.getString("id"));
					values3.put(ECommerceProductOptionsValues.VALUE_NAME.fieldName, ovalue.optString("name"));
					values3.put(ECommerceProductOptionsValues.PRICE.fieldName, ovalue.optString("price"));
					values3.put(ECommerceProductOptionsValues.PRICE_TYPE.fieldName, ovalue.optString("type_price"));

					transaction.appendInsert("ECOMMERCE_PRODUCT_OPTIONS_VALUES", null, values3,
							true);
				} catch (Exception e) {
					error(e);
				}
			}
		}
	}

	/**
	 * Logs at debug level under the class name, with the stack trace attached; the exception is
	 * not rethrown.
	 */
	public void error(Exception e) {
		Log.d(getClass().getCanonicalName(), "Error while retrieving ecommerce data: " + e.getLocalizedMessage(), e);
	}

}
