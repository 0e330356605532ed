/*
 * Runs the e-commerce module: a navigated frame whose items are chosen by DataType, a shared
 * header, and a cart held in memory. Items talk to it through notifyCall. GOTO and OPEN_DETAIL
 * call open, which swaps in the item and reloads with its arguments, and FILTER reloads with the
 * shown item's arguments plus the filter. Each load's cursor goes through onDataLoaded to the item
 * that is current when it arrives, after the item holding the previous rows lets them go. goBack
 * reloads the rows for the item it returns to, and checkout writes the cart lines as purchase rows
 * and empties the cart only when the transaction commits.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrofen.utils.Objects;
import com.fenrofen.utils.db.SQLiteTransaction;
import com.fenrofen.utils.graphics.Colors;
import com.fenrofen.utils.widget.anim.FadeAnimationWrapper;
import com.fenrofen.utils.widget.anim.ViewAnimationWrapper;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.loader.ecommerce.ECommerceTypesLoader;
import com.syrovia.CLUB_ACONCAGUA.model.DBManager;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.ECommerceTables;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.Navigable;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigableItemBaseFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigatedFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.items.ECommerceCategoriesFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.items.ECommerceCheckoutFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.items.ECommerceHistoricalFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.items.ECommerceProductDetailFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.tablet.ECommerceProductsCartTabletFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.tablet.ECommerceProductsListTabletFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The e-commerce page: the store's categories, a category's products, a product's detail, the
 * cart, checkout and purchase history, one at a time under a header with a search box and the
 * cart button. Data comes from the store service through ECommerceTypesLoader.
 */
public class ModuleECommerceFragment extends OANavigatedFragment {

    /** Loader parameter naming what to load. */
    public static final String DATATYPE_KEY = "com.syrovia.ecommerce.datatype_key";

    /**
     * Every load's parameters and every item's arguments carry one of these under DATATYPE_KEY.
     * performQuery turns extraArgs[0] back into one with valueOf, which throws on any other name.
     */
    public enum DataType { COVER, CATEGORIES, PRODUCTS, PRODUCT_DETAIL, HISTORICAL, CHECKOUT }

    /** A cart line: a product with its chosen options and quantity. */
    public static class Product implements Serializable {
        /**
         * options holds the chosen option values as one readable text; photo is kept so checkout
         * can record it with the purchase.
         */
        public String id, name, photo, options;
        /**
         * The price of one unit with the chosen options' changes already applied.
         */
        public double price;
        /**
         * Never below 1 through the shown cart and detail controls.
         */
        public int quantity = 1;

        /**
         * For example, price 12.5 and quantity 3 give 37.5; getCartTotal and checkout both use
         * this line total.
         */
        public double getTotal() {
            return price * quantity;
        }
    }

    /** The header's views. */
    public static class HeaderHolder {
        public View header;
        public EditText searchField;
        public TextView cartButton;
        public ViewAnimationWrapper searchBox;
    }

    /**
     * The cart lives only in this fragment's memory. getCart hands out this same list, which the
     * cart screen's adapter wraps, so changes made there are seen here at once.
     */
    private final ArrayList<Product> mCart = new ArrayList<Product>();
    private HeaderHolder mHeader;
    /**
     * The item that last received a cursor from onDataLoaded, so that its rows can be let go when
     * another item takes the next load.
     */
    private OANavigableItemBaseFragment mLoadedItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadMode(LoadMode.ONLINE);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ecommerce_module, container, false);
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
        // The header is built before super.viewCreated shows the initial item, so mHeader is set
        // by the time any item is swapped in.
        mHeader = new HeaderHolder();
        mHeader.header = view.findViewById(R.id.header);
        mHeader.searchField = (EditText) view.findViewById(R.id.search);
        mHeader.cartButton = (TextView) view.findViewById(R.id.cart_button);
        mHeader.searchBox = new FadeAnimationWrapper(mHeader.searchField);
        mHeader.header.setBackgroundColor(OAConfig.getColor(OAConfig.Color.MAIN));
        mHeader.cartButton.setTextColor(OAConfig.getColor(OAConfig.Color.HEADING));
        mHeader.cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search box's animation wrapper is started with false before the cart is
                // stacked with ADD, so back returns to the item below the cart.
                mHeader.searchBox.start(false);
                swap(new ECommerceProductsCartTabletFragment(), Action.ADD, null);
            }
        });
        initSearchFilterBox(mHeader.searchField, true);
        super.viewCreated(view, savedInstanceState);
    }

    public HeaderHolder getHeaderHolder() {
        return mHeader;
    }

    /** Sets the header's opacity, in percent (0 leaves only its text over the content). */
    public void setHeaderOpaque(int alphaPercent) {
        mHeader.header.setBackgroundColor(Colors.applyAlphaToColor(OAConfig.getColor(OAConfig.Color.MAIN), alphaPercent));
    }

    @Override
    public Class<? extends OANavigableItemBaseFragment> getInitialFragment() {
        return ECommerceCategoriesFragment.class;
    }

    @Override
    public String obtainSourceFromBundle(Bundle args) {
        // The store key is the STOREKEY field of the module's arguments; Bundle.getString gives
        // null when the key is missing.
        return args.getString(ECommerceTables.ECommerce.STOREKEY.fieldName);
    }

    @Override
    public Loader<Cursor> getDataLoader(boolean onlineMode, Bundle filter) {
        // A null filter means the first load, so it asks for CATEGORIES, matching
        // getInitialFragment. A filter that is given is used as-is and may gain DATATYPE_KEY.
        Bundle params = filter != null ? filter : new Bundle();
        if (!params.containsKey(DATATYPE_KEY)) params.putSerializable(DATATYPE_KEY, DataType.CATEGORIES);
        return new ECommerceTypesLoader(this, getActivity(), getSource(), getString(R.string.ecommerce_api_key), params, onlineMode);
    }

    @Override
    public Cursor performQuery(Context ctx, String storeKey, String userFilter, Integer limit, String... extraArgs) {
        // Needs at least two extra arguments; the first must be a DataType name, or valueOf throws
        // IllegalArgumentException.
        return DBManager.getInstance(ctx).getECommerceData(storeKey, DataType.valueOf(extraArgs[0]), extraArgs[1], userFilter);
    }

    @Override
    protected void onDataLoaded(Cursor data) {
        // The item that had the rows before (now stacked below) lets them go: the loader closes them.
        if (mLoadedItem != null && mLoadedItem != getCurrentFragment()) mLoadedItem.setDataCursor(null);
        // The rows go to whichever item is current when the load finishes, not to the item that
        // asked. open swaps before it reloads, so the new item is current by then.
        mLoadedItem = getCurrentFragment();
        getCurrentFragment().setDataCursor(data);
        notifyModuleLoaded();
    }

    @Override
    protected void onErrorLoadingData() {
        // A failed load still marks the module loaded, so loading ends even without rows.
        notifyModuleLoaded();
    }

    @Override
    public void notifyCall(Navigable.Calls call, Bundle extra) {
        switch (call) {
            case FILTER:
                // The filter's keys are laid over a copy of the shown item's arguments, so the
                // reload keeps that item's data type and row. For example, with products shown,
                // the same category's products are loaded again with the filter keys added.
                Bundle shown = getShownParams();
                shown.putAll(extra);
                reloadData(shown);
                break;
            case GOTO:
                // GOTO names the DataType under the call's own key and may choose ADD through
                // SWAP_ACTION_KEY; without that key the target replaces every stacked item.
                Action action = extra.containsKey(SWAP_ACTION_KEY) ? (Action) extra.getSerializable(SWAP_ACTION_KEY) : Action.REPLACE;
                open((DataType) extra.getSerializable(call.key), null, action);
                break;
            case OPEN_DETAIL:
                // The tapped row opens one level deeper, stacked with ADD so back returns. From
                // categories it becomes the product list's row; from any other item it becomes the
                // product detail's row.
                open(getCurrentFragment() instanceof ECommerceCategoriesFragment ? DataType.PRODUCTS : DataType.PRODUCT_DETAIL, extra, Action.ADD);
                break;
            case MODULE_LOADED:
                notifyModuleLoaded();
                break;
        }
    }

    /**
     * Nothing to do per item; loading is driven by open, goBack and FILTER.
     */
    @Override
    public void onItemLoaded(OANavigableItemBaseFragment item) {}

    /** The item shown again gets its own rows back (the loader closed them when the next item loaded). */
    @Override
    public boolean goBack() {
        if (!super.goBack()) return false;
        // onDataLoaded let the shown item's old rows go when the next item loaded, so they are
        // loaded again with its own arguments. For the first item, which has none, that means
        // CATEGORIES.
        reloadData(getShownParams());
        return true;
    }

    /** @return the load parameters of the item shown: its data type (the first item: categories) and row */
    private Bundle getShownParams() {
        // A copy, so FILTER's putAll never changes the item's own arguments.
        Bundle shown = getCurrentFragment() != null && getCurrentFragment().getArguments() != null
                ? new Bundle(getCurrentFragment().getArguments()) : new Bundle();
        if (!shown.containsKey(DATATYPE_KEY)) shown.putSerializable(DATATYPE_KEY, DataType.CATEGORIES);
        return shown;
    }

    /**
     * Shows the item for the data type, then loads its rows (row: the category or product chosen);
     * the item keeps the row and type as its arguments.
     */
    public void open(DataType type, Bundle row, Action action) {
        OANavigableItemBaseFragment item;
        // Any type not listed, COVER and CATEGORIES alike, shows the categories item.
        switch (type) {
            case PRODUCTS:
                item = new ECommerceProductsListTabletFragment();
                break;
            case PRODUCT_DETAIL:
                item = new ECommerceProductDetailFragment();
                break;
            case HISTORICAL:
                item = new ECommerceHistoricalFragment();
                break;
            case CHECKOUT:
                item = new ECommerceCheckoutFragment();
                break;
            default:
                item = new ECommerceCategoriesFragment();
                break;
        }
        // The row is copied into params, which become the item's arguments; the reload below gets
        // a further copy, so the loader never holds the bundle the item keeps.
        Bundle params = row != null ? new Bundle(row) : new Bundle();
        params.putSerializable(DATATYPE_KEY, type);
        swap(item, action, params);
        // Checkout shows the in-memory cart and needs no rows, so no load is started for it.
        if (type != DataType.CHECKOUT) reloadData(new Bundle(params));
    }

    public List<Product> getCart() {
        return mCart;
    }

    public void addToCart(Product p) {
        mCart.add(p);
    }

    /**
     * Sums the line totals: lines of 2 × 5.00 and 1 × 3.50 give 13.50.
     */
    public double getCartTotal() {
        double total = 0;
        for (Product p : mCart) total += p.getTotal();
        return total;
    }

    public static String formatPrice(double price) {
        // Always two decimals with a dot, whatever the device locale: 13.5 becomes "13.50".
        return String.format(Locale.ENGLISH, "%.2f", price);
    }

    public static double parsePrice(String price) {
        return Objects.parse(price, Double.class);
    }

    /** Records every cart line as a purchase of this store and empties the cart. */
    public boolean checkout() {
        // Inserts are appended to one transaction, and the cart is cleared only when commit
        // reports success, so a failed commit leaves the cart as it was.
        SQLiteTransaction tx = DBManager.getInstance(getActivity()).newSQLiteTransaction();
        // One timestamp for every line, so all lines of one checkout share the same date.
        String now = String.valueOf(System.currentTimeMillis());
        for (Product p : mCart) {
            ContentValues v = new ContentValues();
            v.put(ECommerceTables.ECommercePurchaseHistorical.NAME.fieldName, p.name);
            v.put(ECommerceTables.ECommercePurchaseHistorical.IMAGE.fieldName, p.photo);
            v.put(ECommerceTables.ECommercePurchaseHistorical.DATE.fieldName, now);
            v.put(ECommerceTables.ECommercePurchaseHistorical.DESC.fieldName, p.options);
            v.put(ECommerceTables.ECommercePurchaseHistorical.QUANTITY.fieldName, String.valueOf(p.quantity));
            // PRICE stores the line total (unit price × quantity) as two-decimal text, not the
            // unit price.
            v.put(ECommerceTables.ECommercePurchaseHistorical.PRICE.fieldName, formatPrice(p.getTotal()));
            v.put(ECommerceTables.ECommercePurchaseHistorical.SOURCE_STORE.fieldName, getSource());
            tx.appendInsert(ECommerceTables.ECommercePurchaseHistorical._tablename, null, v, false);
        }
        boolean done = tx.commit();
        if (done) mCart.clear();
        return done;
    }
}
