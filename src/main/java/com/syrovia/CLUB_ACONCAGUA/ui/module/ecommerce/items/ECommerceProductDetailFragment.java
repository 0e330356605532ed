/*
 * Shows one product from the row Bundle it received as arguments and builds a cart line from it.
 * Two ProductDetailsLoader loads fill it. The images load starts with the view, and the options
 * load restarts each time the module delivers rows through onDataChanged. Consecutive option rows
 * with the same option id become one title and one RadioGroup, so the cursor must list each
 * option's values together. addToCart reads each group's checked button, applies its price change
 * to the base price and adds the line with the chosen quantity.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.items;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrofen.utils.db.Table;
import com.squareup.picasso.Picasso;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.loader.ProductDetailsLoader;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.ECommerceTables.ECommerceProductImages;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.ECommerceTables.ECommerceProductOptions;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.ECommerceTables.ECommerceProductOptionsValues;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.ECommerceTables.ECommerceProductsData;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigableItemBaseFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.ModuleECommerceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A product: its images, name, price and description, a choice per option (each value with its
 * price change), the quantity, and a button that adds it to the cart.
 */
public class ECommerceProductDetailFragment extends OANavigableItemBaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private LinearLayout mImages, mOptions;
    private TextView mQuantity;
    /**
     * One RadioGroup per option, in cursor order; each group's tag is the option's title, and each
     * button's tag is its ValueType.
     */
    private final List<RadioGroup> mChoices = new ArrayList<RadioGroup>();
    /**
     * Kept by this fragment instance across view recreation; the quantity buttons never take it
     * below 1.
     */
    private int mQuantityValue = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ecommerce_product_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The arguments are the tapped product row plus DATATYPE_KEY, set by the module's open; a
        // missing column leaves its text empty.
        Bundle product = getArguments();
        view.setBackgroundColor(OAConfig.getColor(OAConfig.Color.BG));
        TextView name = (TextView) view.findViewById(R.id.title);
        name.setText(product.getString(ECommerceProductsData.NAME.fieldName));
        name.setTextColor(OAConfig.getColor(OAConfig.Color.HEADING));
        TextView price = (TextView) view.findViewById(R.id.date);
        price.setText(product.getString(ECommerceProductsData.PRICE.fieldName));
        price.setTextColor(OAConfig.getColor(OAConfig.Color.MAIN));
        ((TextView) view.findViewById(R.id.text)).setText(product.getString(ECommerceProductsData.DESCRIPTION.fieldName));
        mImages = (LinearLayout) view.findViewById(R.id.images);
        mOptions = (LinearLayout) view.findViewById(R.id.options);
        mQuantity = (TextView) view.findViewById(R.id.row_num);
        mQuantity.setText(String.valueOf(mQuantityValue));
        view.findViewById(R.id.qtty_add).setOnClickListener(mQuantityClick);
        view.findViewById(R.id.qtty_rmv).setOnClickListener(mQuantityClick);
        View add = view.findViewById(R.id.add_to_cart);
        add.setBackgroundColor(OAConfig.getColor(OAConfig.Color.MAIN));
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });
        // Loader ids are ProductDetail ordinals, so onCreateLoader maps an id back to its kind
        // with values()[id].
        getLoaderManager().initLoader(ProductDetailsLoader.ProductDetail.IMAGES.ordinal(), null, this);
        super.onViewCreated(view, savedInstanceState);
    }

    private final View.OnClickListener mQuantityClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Adds 1 or takes 1 away by button, with a floor of 1: minus at 1 stays 1, and plus at
            // 2 becomes 3.
            mQuantityValue = Math.max(1, mQuantityValue + (v.getId() == R.id.qtty_add ? 1 : -1));
            mQuantity.setText(String.valueOf(mQuantityValue));
        }
    };

    /** The stored options arrive with the store's product.info answer (the module's load). */
    @Override
    public void onDataChanged() {
        // restartLoader rather than initLoader, so each new delivery queries the options again
        // instead of returning the earlier result.
        getLoaderManager().restartLoader(ProductDetailsLoader.ProductDetail.OPTIONS.ordinal(), null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Every loader gets the product's arguments and picks its query by the kind.
        return new ProductDetailsLoader(getActivity(), getArguments(), ProductDetailsLoader.ProductDetail.values()[id]);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        // Images: one ImageView per row, three strip heights wide and as tall as the strip; a row
        // without a URL leaves its view empty.
        if (loader.getId() == ProductDetailsLoader.ProductDetail.IMAGES.ordinal()) {
            mImages.removeAllViews();
            for (boolean row = c.moveToFirst(); row; row = c.moveToNext()) {
                ImageView image = new ImageView(getActivity());
                mImages.addView(image, new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.tablet_strip_height) * 3, ViewGroup.LayoutParams.MATCH_PARENT));
                String url = Table.getStringWithNull(c, ECommerceProductImages.URL);
                if (!TextUtils.isEmpty(url)) Picasso.with(getActivity()).load(url).into(image);
            }
            return;
        }
        // Any other loader id is the options cursor. The views and mChoices are rebuilt from
        // scratch, so a repeated load does not add the groups twice.
        mOptions.removeAllViews();
        mChoices.clear();
        String option = null;
        RadioGroup group = null;
        for (boolean row = c.moveToFirst(); row; row = c.moveToNext()) {
            String optionId = Table.getStringWithNull(c, ECommerceProductOptions.ID);
            // A new option id starts a title and a RadioGroup, and the group's tag keeps the title
            // text for the cart's options text.
            if (!optionId.equals(option)) {
                option = optionId;
                TextView title = new TextView(getActivity());
                title.setText(Table.getStringWithNull(c, ECommerceProductOptions.OPTION_NAME));
                title.setTextColor(OAConfig.getColor(OAConfig.Color.HEADING));
                mOptions.addView(title);
                group = new RadioGroup(getActivity());
                group.setTag(title.getText());
                mOptions.addView(group);
                mChoices.add(group);
            }
            String valueName = Table.getStringWithNull(c, ECommerceProductOptionsValues.VALUE_NAME);
            // A row without a value name still gives its option a title and a group, but no
            // button.
            if (valueName == null) continue;
            ECommerceProductOptionsValues.ValueType value = new ECommerceProductOptionsValues.ValueType();
            value.type = ECommerceProductOptionsValues.ValueType.Type.byName(Table.getStringWithNull(c, ECommerceProductOptionsValues.PRICE_TYPE));
            // The parsed price is cast to int, so 2.75 is kept as 2.
            value.price = (int) ModuleECommerceFragment.parsePrice(Table.getStringWithNull(c, ECommerceProductOptionsValues.PRICE));
            RadioButton choice = new RadioButton(getActivity());
            // The button text is the value name followed by the ValueType's own text, and
            // addToCart copies this text into the options.
            choice.setText(valueName + value);
            choice.setTag(value);
            group.addView(choice);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {}

    /** Adds the product with the chosen values (their price changes applied) and quantity to the cart. */
    private void addToCart() {
        ModuleECommerceFragment.Product p = new ModuleECommerceFragment.Product();
        p.id = getArguments().getString(ECommerceProductsData.ID.fieldName);
        p.name = getArguments().getString(ECommerceProductsData.NAME.fieldName);
        p.photo = getArguments().getString("photo");
        double base = ModuleECommerceFragment.parsePrice(getArguments().getString(ECommerceProductsData.PRICE.fieldName));
        double price = base;
        StringBuilder options = new StringBuilder();
        for (RadioGroup g : mChoices) {
            // -1 means nothing is checked in that group; an unchosen option adds nothing to the
            // price or the text.
            RadioButton chosen = g.getCheckedRadioButtonId() == -1 ? null : (RadioButton) g.findViewById(g.getCheckedRadioButtonId());
            if (chosen == null) continue;
            ECommerceProductOptionsValues.ValueType v = (ECommerceProductOptionsValues.ValueType) chosen.getTag();
            // PERCENT changes scale the base price, not the running one: base 20 with +10 percent
            // and +3 fixed gives 20 + 2 + 3 = 25.
            price += v.type == ECommerceProductOptionsValues.ValueType.Type.PERCENT ? base * v.price / 100 : v.price;
            // Entries are joined with ", " in group order, each written as "title: button text".
            options.append(options.length() > 0 ? ", " : "").append(g.getTag()).append(": ").append(chosen.getText());
        }
        p.price = price;
        p.options = options.toString();
        // The line keeps the unit price, and Product.getTotal multiplies it by this quantity.
        p.quantity = mQuantityValue;
        ((ModuleECommerceFragment) mNavigableListener.getInstance()).addToCart(p);
    }
}
