/*
 * Shows a product list by reading up to five optional filter strings from the launching Intent and
 * passing them to ProductFragment.newInstance, which fills the productFrame container. The
 * toolbar's back icon closes the screen. An inflated menu supplies a cart badge whose text and
 * visibility come from the stored cart_length value. The badge is set when the menu is built and
 * refreshed on each resume. Menu taps open the notification or cart screens.
 */
package com.welrolin.bookstore.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Fragment.ProductFragment;
import com.welrolin.bookstore.R;

import java.util.Objects;

public class ProductActivity extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * The badge stays null until onCreateOptionsMenu finds it in the cart action view, which is
     * why onResume checks for null first.
     */
    TextView toolbar_title,tv_product_detail_cart_badge;
    /**
     * These are the defaults when the Intent lacks a key: IS_BULK starts as "0" and the IDs as
     * empty strings, so the fragment always receives non-null arguments.
     */
    String IS_BULK = "0",
            CATEGORY_ID = "",
            SUB_CATEGORY_ID = "",
            HOMELIST_ID = "",
            BRAND_ID = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        init();
        // init must run first so toolbar is bound; making it the action bar is what lets the
        // options menu show on it.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            toolbar.setNavigationIcon(R.drawable.drawer_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        // Each extra is copied only when present, so a missing key keeps its default. For example,
        // an Intent with only CATEGORY_ID "5" gives IS_BULK "0", CATEGORY_ID "5" and empty strings
        // for the other three.
        if(getIntent()!=null){
            toolbar_title.setText("Similar Products");
            if (getIntent().getStringExtra("CATEGORY_ID") != null) {
                 CATEGORY_ID = getIntent().getStringExtra("CATEGORY_ID");
            }
            if (getIntent().getStringExtra("SUB_CATEGORY_ID") != null) {
                 SUB_CATEGORY_ID = getIntent().getStringExtra("SUB_CATEGORY_ID");
            }
            if (getIntent().getStringExtra("IS_BULK") != null) {
                 IS_BULK = getIntent().getStringExtra("IS_BULK");
            }
            if (getIntent().getStringExtra("HOMELIST_ID") != null) {
                 HOMELIST_ID = getIntent().getStringExtra("HOMELIST_ID");
            }
            if (getIntent().getStringExtra("BRAND_ID") != null) {
                BRAND_ID = getIntent().getStringExtra("BRAND_ID");
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace swaps out any fragment already in the frame. Mind the argument order: IS_BULK,
        // SUB_CATEGORY_ID, CATEGORY_ID, HOMELIST_ID, BRAND_ID.
        fragmentTransaction.replace(R.id.productFrame, ProductFragment.newInstance(IS_BULK,SUB_CATEGORY_ID,CATEGORY_ID,HOMELIST_ID,BRAND_ID), "ProductFragment");
        fragmentTransaction.commit();
    }
    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge when returning from another screen such as the cart. A stored "0" or
        // empty string hides it; any other value is shown as the count.
        if(tv_product_detail_cart_badge!=null){
            if (!ShardPref.getcartDetail(getApplicationContext(), "cart_length").equals("0") &&
                    !ShardPref.getcartDetail(getApplicationContext(), "cart_length").equals("")) {
                tv_product_detail_cart_badge.setText(ShardPref.getcartDetail(getApplicationContext(), "cart_length"));
                if (tv_product_detail_cart_badge.getVisibility() != View.VISIBLE) {
                    tv_product_detail_cart_badge.setVisibility(View.VISIBLE);
                }
            } else {
                if (tv_product_detail_cart_badge.getVisibility() != View.GONE) {
                    tv_product_detail_cart_badge.setVisibility(View.GONE);
                }
            }
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is treated like back, which falls through to the default back handling.
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu_second, menu);
        // Assumes the first menu item is the one whose action view holds the cart badge.
        final MenuItem menuItem = menu.getItem(0);
        View actionView = MenuItemCompat.getActionView(menuItem);
        tv_product_detail_cart_badge = actionView.findViewById(R.id.cart_badge);
        if(tv_product_detail_cart_badge!=null){
            if (!ShardPref.getcartDetail(getApplicationContext(), "cart_length").equals("0") &&
                    !ShardPref.getcartDetail(getApplicationContext(), "cart_length").equals("")) {
                tv_product_detail_cart_badge.setText(ShardPref.getcartDetail(getApplicationContext(), "cart_length"));
                if (tv_product_detail_cart_badge.getVisibility() != View.VISIBLE) {
                    tv_product_detail_cart_badge.setVisibility(View.VISIBLE);
                }
            } else {
                if (tv_product_detail_cart_badge.getVisibility() != View.GONE) {
                    tv_product_detail_cart_badge.setVisibility(View.GONE);
                }
            }
        }
        // A custom action view does not pass its clicks to the menu, so taps are routed by hand to
        // onOptionsItemSelected with item 0.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menu.getItem(0));
            }
        });
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true once a screen is started; any other id falls through to the default
        // handling.
        int itemId = item.getItemId();
        if (itemId == R.id.notification) {
            startActivity(new Intent(this, NotificationActivity.class));
        } else if (itemId == R.id.checkOut) {
            startActivity(new Intent(this, AddtoCartActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
