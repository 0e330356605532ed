/*
 * Drives the e-commerce module end to end against a StandInServer serving store.json. The store
 * has two categories and two products, one of which has a priced size option. shown polls until
 * the module's current navigable fragment has the wanted type, has a view and passes an extra
 * readiness check; categories and products build on it. buy chains those steps to put one product
 * in the cart, so the main test can shop twice, open the cart, check out and reach the order
 * history. The second test checks that stored category rows survive a store key the server does
 * not know.
 */
package com.syrovia.CLUB_ACONCAGUA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrovia.CLUB_ACONCAGUA.stubs.StandInServer;
import com.syrovia.CLUB_ACONCAGUA.ui.OAMainActivity;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigableItemBaseFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.ModuleECommerceFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.items.ECommerceCategoriesFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.items.ECommerceCheckoutFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.items.ECommerceHistoricalFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.items.ECommerceProductDetailFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.tablet.ECommerceProductsCartTabletFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.tablet.ECommerceProductsListTabletFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** J8: the e-commerce page against the stand-in store. */
@RunWith(RobolectricTestRunner.class)
public class ECommerceTest {

    /**
     * A fresh folder for each test; store.json is written into it before the server starts on it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // The top-level key "s" matches the store_key that shop("s", ..) puts in the page. Shirts
        // holds only Home shirt, and Scarves holds only Scarf.
        NetTest.write(tmp.getRoot(), "store.json", "{\"s\":{\"categories\":[{\"id\":\"1\",\"name\":\"Shirts\",\"parent_id\":\"0\"},{\"id\":\"2\",\"name\":\"Scarves\",\"parent_id\":\"0\"}],"
                + "\"products\":[{\"id\":\"10\",\"name\":\"Home shirt\",\"price\":\"40.00\",\"categories_ids\":\"1\",\"options\":[{\"id\":\"1\",\"name\":\"Size\",\"type\":\"select\","
                + "\"values\":[{\"id\":\"s\",\"name\":\"S\",\"price\":\"0\",\"type_price\":\"value\"},{\"id\":\"xl\",\"name\":\"XL\",\"price\":\"5\",\"type_price\":\"value\"}]}]},"
                + "{\"id\":\"11\",\"name\":\"Scarf\",\"price\":\"15.00\",\"categories_ids\":\"2\"}]}}");
        server = StandInServer.start(tmp.getRoot());
    }

    @After
    public void stopServer() {
        // Runs after every test, pass or fail, so each test starts its own server.
        server.close();
    }

    private static String shop(String storeKey, String extra) {
        // One ecommerce page whose single data row names the store key. extra adds top-level
        // tables such as stored categories.
        return AppHarness.document("NAV_FBSTYLE", "{\"page\":{\"page\":\"sh\",\"data_type\":\"ecommerce\"},\"data\":[{\"store_key\":\"" + storeKey + "\"}]}", extra);
    }

    private static OANavigableItemBaseFragment shown(final ModuleECommerceFragment m, final Class<?> type, final Callable<Boolean> ready) throws Exception {
        // Every condition is checked against the current fragment at each poll. A fragment that is
        // replaced while loading therefore cannot satisfy the wait.
        Waits.until(() -> type.isInstance(m.getCurrentFragment()) && m.getCurrentFragment().getView() != null && ready.call());
        return m.getCurrentFragment();
    }

    private static void tap(AdapterView<?> list, int position) {
        // A freshly built row view from the adapter is enough for performItemClick, so the list
        // need not be laid out. The position is also passed as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static ListView rows(OANavigableItemBaseFragment f) {
        return (ListView) f.getView().findViewById(R.id.module_list);
    }

    private static OANavigableItemBaseFragment categories(final ModuleECommerceFragment m) throws Exception {
        // Ready once the list shows both categories.
        return shown(m, ECommerceCategoriesFragment.class,
                () -> rows(m.getCurrentFragment()).getAdapter() != null && rows(m.getCurrentFragment()).getAdapter().getCount() == 2);
    }

    private static OANavigableItemBaseFragment products(final ModuleECommerceFragment m) throws Exception {
        // Each category holds one product, so a grid of exactly one means the chosen category's
        // products have loaded.
        return shown(m, ECommerceProductsListTabletFragment.class,
                () -> ((GridView) m.getCurrentFragment().getView().findViewById(R.id.products_grid)).getCount() == 1);
    }

    /** A view laid out at 480x800 has a width and lies inside the screen. */
    private static void onScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Fails on zero width or on a view that reaches past either side of the 480-pixel screen.
        // Vertical position is not checked.
        assertTrue(v.getWidth() > 0 && at[0] >= 0 && at[0] + v.getWidth() <= 480);
    }

    /**
     * From the categories shown, opens the category's first product and adds it to the cart, with
     * the option value and quantity given; the product stays shown.
     */
    private static OANavigableItemBaseFragment buy(OAMainActivity a, ModuleECommerceFragment m, int category, final int optionValue, int extraQuantity) throws Exception {
        // Tapping a category row and then the first product cell opens that product's detail.
        tap(rows(categories(m)), category);
        tap((GridView) products(m).getView().findViewById(R.id.products_grid), 0);
        final OANavigableItemBaseFragment detail = shown(m, ECommerceProductDetailFragment.class,
                () -> optionValue < 0 || ((android.view.ViewGroup) m.getCurrentFragment().getView().findViewById(R.id.options)).getChildCount() == 2);
        if (optionValue >= 0) {
            RadioGroup values = (RadioGroup) ((android.view.ViewGroup) detail.getView().findViewById(R.id.options)).getChildAt(1);
            // Value 1 is XL, and its label shows the +5 price.
            assertEquals("XL (+5)", ((RadioButton) values.getChildAt(1)).getText().toString());
            values.check(values.getChildAt(optionValue).getId());
        }
        // Lays the window out first, so onScreen has a measured quantity button to check.
        AppHarness.layout(a);
        onScreen(detail.getView().findViewById(R.id.qtty_add));
        // Each extra click raises the quantity by one.
        for (int i = 0; i < extraQuantity; i++) detail.getView().findViewById(R.id.qtty_add).performClick();
        detail.getView().findViewById(R.id.add_to_cart).performClick();
        return detail;
    }

    @Test
    public void categoriesProductsOptionsCartCheckoutAndHistory() throws Exception {
        OAMainActivity a = AppHarness.start(shop("s", ""));
        final ModuleECommerceFragment m = (ModuleECommerceFragment) a.getModule();
        // categories come by name: Scarves, Shirts
        buy(a, m, 1, 1, 1);
        // a search typed on a product reloads that product
        ((TextView) m.getView().findViewById(R.id.search)).setText("x");
        // The options box holding two children again shows that the product detail was reloaded.
        Waits.until(() -> ((ViewGroup) m.getCurrentFragment().getView().findViewById(R.id.options)).getChildCount() == 2);
        // back walks the steps in reverse, and the cart keeps what was added
        a.onBackPressed();
        // Each back press returns to the previous step, and the helpers wait until that step is
        // shown again.
        products(m);
        a.onBackPressed();
        categories(m);
        // Scarf has no options, so -1 skips option handling, and it goes in at the default
        // quantity.
        buy(a, m, 0, -1, 0);

        onScreen(m.getView().findViewById(R.id.search));
        onScreen(m.getView().findViewById(R.id.cart_button));
        m.getView().findViewById(R.id.cart_button).performClick();
        OANavigableItemBaseFragment cart = shown(m, ECommerceProductsCartTabletFragment.class, () -> true);
        // The cart's background colour is fully opaque.
        assertEquals(255, ((ColorDrawable) cart.getView().getBackground()).getAlpha());
        GridView lines = (GridView) cart.getView().findViewById(R.id.cart_list);
        assertEquals(2, lines.getCount());
        // 105.00 is two XL shirts at 40 + 5 each (90) plus one scarf at 15.
        assertEquals("105.00", ((TextView) cart.getView().findViewById(R.id.cart_total)).getText().toString());
        AppHarness.layout(a);
        // The first cart line's title, quantity button and remove button must all lie within the
        // screen width.
        for (int id : new int[]{R.id.row_title, R.id.qtty_add, R.id.close_button}) onScreen(lines.getChildAt(0).findViewById(id));

        cart.getView().findViewById(R.id.checkout_button).performClick();
        OANavigableItemBaseFragment checkout = shown(m, ECommerceCheckoutFragment.class, () -> true);
        // The checkout page's own button completes the order and moves on to the history.
        checkout.getView().findViewById(R.id.checkout_button).performClick();
        final OANavigableItemBaseFragment history = shown(m, ECommerceHistoricalFragment.class,
                () -> rows(m.getCurrentFragment()).getAdapter() != null && rows(m.getCurrentFragment()).getAdapter().getCount() == 2);
        // A completed checkout leaves the cart empty.
        assertTrue(m.getCart().isEmpty());
        // The navigated frame holds only the history view, so earlier steps were replaced rather
        // than stacked.
        assertEquals(1, ((ViewGroup) m.getView().findViewById(R.id.navigated_frame)).getChildCount());
        assertEquals(history.getView(), ((ViewGroup) m.getView().findViewById(R.id.navigated_frame)).getChildAt(0));
    }

    @Test
    public void aStoreErrorKeepsTheStoredRows() throws Exception {
        // Stores one category for store key "unknown", which store.json does not contain.
        OAMainActivity a = AppHarness.start(shop("unknown", "\"ECOMMERCE_CATEGORIES\":[{\"id\":7,\"name\":\"Kept\",\"parent_id\":\"0\",\"source_store\":\"unknown\"}]"));
        final ModuleECommerceFragment m = (ModuleECommerceFragment) a.getModule();
        // Exactly one row is listed: the failed store load neither cleared nor added rows.
        OANavigableItemBaseFragment categories = shown(m, ECommerceCategoriesFragment.class,
                () -> rows(m.getCurrentFragment()).getAdapter() != null && rows(m.getCurrentFragment()).getAdapter().getCount() == 1);
        // The row title confirms that the listed row is the stored category.
        assertEquals("Kept", ((TextView) rows(categories).getAdapter().getView(0, null, rows(categories)).findViewById(R.id.row_title)).getText().toString());
    }
}
