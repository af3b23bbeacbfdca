/*
 * Searches the product catalogue page by page and shows the results in a two-column grid, with
 * autocomplete suggestions, a sort sheet and a variant filter sheet. Each edit of the search box
 * resets the paging state and calls getProducts, which posts the keyword, sort and filter with a
 * start offset and appends each returned page to the list shared with the adapter. Scrolling to
 * the last fully visible item fetches the next page. The fields count, current_size and isLoading
 * carry paging state between getProducts, its response handlers, the scroll listener and the
 * sheets' buttons, and every reset zeroes the first two before calling getProducts so that it
 * cancels stale requests. Item callbacks from the adapter open details, toggle wishlist entries or
 * show the image, and the cart badge is refreshed from stored preferences when the menu is built
 * and on each resume.
 */
package com.welrolin.bookstore.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welrolin.bookstore.Adapter.ProductListAdapter;
import com.welrolin.bookstore.Common.APICallback;
import com.welrolin.bookstore.Common.ProductRecyclerviewDecoration;
import com.welrolin.bookstore.Common.VollyCommon;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Model.AutoCompletedModel;
import com.welrolin.bookstore.Model.ProductListModel;
import com.welrolin.bookstore.Model.SortModel;
import com.welrolin.bookstore.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives taps on grid items from ProductListAdapter through OnProductClickListner, so onClick,
 * onFavouriteClick and onImageClick below run for the items shown in the grid.
 */
public class SearchCommonActivity extends AppCompatActivity implements ProductListAdapter.OnProductClickListner {

    private RecyclerView productRecyclerview;
    private AutoCompleteTextView searchProduct;
    private ProductListAdapter productadapter;
    private RelativeLayout progressBar;
    RequestQueue requestQueue;
    private ImageView NodataFound;
    /**
     * Holds every product loaded for the current search across pages. onCreate replaces it once
     * before building the adapter, and all later resets clear and refill that same instance, which
     * is the one passed to the adapter.
     */
    private ArrayList<ProductListModel> isProductList = new ArrayList<>();
    /**
     * Sent as category_id and sub_category_id in every product request; nothing in this class
     * assigns them, so they stay empty.
     */
    private String SUB_CATEGOTY_ID = "";
    private String CATEGORY_ID = "";
    private String BRAND_ID = "";
    /**
     * Initial keyword from the launching intent's search_string extra; when non-empty it fills the
     * box and starts the first search.
     */
    private String search_string = "";
    /**
     * Set when the scroll listener asks for another page, and cleared when a non-empty page
     * arrives or the text changes; while it is set, scrolling requests nothing more. An empty page
     * or a failure leaves it set, which stops paging at the end of the results.
     */
    private boolean isLoading = false;
    /**
     * Start offset sent as the start parameter: 0 for the first page, then 10 * count + 1 after
     * each non-empty page, e.g. 11 after one page and 21 after two. The handlers also treat 0 as
     * meaning that no page of the current search has loaded yet.
     */
    private int current_size = 0;
    /**
     * Number of non-empty pages received for the current search; getProducts treats 0 as the start
     * of a new search.
     */
    private int count = 0;
    ImageView sortButton;
    /**
     * Sort key and variant id sent with each product request. sort_by starts as id-desc (New-Old
     * in the sort sheet), and each spinner's listener overwrites its value with the selected
     * entry's id, including the empty id of the placeholder at index 0.
     */
    String sort_by = "id-desc", filter_by = "";
    TextView toolbar_title, textCartItemCount;
    private BottomSheetDialog mBottomSheetDialog_Sort,mBottomSheetDialog_Filter;
    /**
     * Filter spinner entries: index 0 is the Select placeholder with an empty id, added in
     * onCreate, and getVariant appends one entry per variant after it.
     */
    ArrayList<SortModel> isFilter = new ArrayList<>();
    /**
     * Kept so that getVariant's callback can refresh the filter spinner after appending to
     * isFilter.
     */
    private ArrayAdapter<SortModel> filterAdapter;
    /**
     * The autocomplete watcher added in onResume, kept so the next onResume can remove it before
     * adding a new one.
     */
    private TextWatcher suggestionWatcher;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_common);
        // Views must be bound before setSupportActionBar and the listeners below use them.
        init();
        setSupportActionBar(toolbar);
        // Swallow touches while the progress overlay is shown
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        if (getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            toolbar.setNavigationIcon(R.drawable.drawer_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (getIntent() != null && getIntent().getStringExtra("search_string") != null) {
            search_string = getIntent().getStringExtra("search_string");
        }
        // The placeholder goes in before getVariant and filter_View, so variants fetched later
        // land after it and index 0 maps to an empty filter id. getVariant's callback notifies
        // filterAdapter, which filter_View assigns two lines further down.
        isFilter.add(new SortModel("", "Select"));
        getVariant();
        sort_View();
        filter_View();
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog_Sort.show();
            }
        });
        isProductList = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(SearchCommonActivity.this);
        productRecyclerview.setHasFixedSize(true);
        // Two columns per row. The scroll listener casts this manager to LinearLayoutManager,
        // which GridLayoutManager extends.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(SearchCommonActivity.this, 2);
        productRecyclerview.setLayoutManager(gridLayoutManager);
        productadapter = new ProductListAdapter(SearchCommonActivity.this, isProductList, SearchCommonActivity.this, "0");
        productRecyclerview.addItemDecoration(new ProductRecyclerviewDecoration(3));
        productRecyclerview.setAdapter(productadapter);
        initScrollListener();
        // Raises the progress overlay in its parent's drawing order, so it sits above the grid
        // when both are shown.
        progressBar.bringToFront();
        // The placeholder stays visible until a non-empty page arrives.
        NodataFound.setVisibility(View.VISIBLE);
        // setText runs before either text watcher is attached (this one just below, the suggestion
        // watcher in onResume), so it triggers neither the reset nor an autocomplete request; the
        // first search is started directly instead.
        if (search_string != null && !search_string.isEmpty()) {
            searchProduct.setText(search_string);
            getProducts(searchProduct.getText().toString().trim());
        }
        searchProduct.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the normal touch handling, such as focus and caret
                // placement, go on after the cursor is shown.
                searchProduct.setCursorVisible(true);
                return false;
            }
        });
        searchProduct.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The cursor is hidden while the box is empty and shown otherwise; the same check
                // runs in all three callbacks.
                if (s.toString().isEmpty()) {
                    searchProduct.setCursorVisible(false);
                } else {
                    searchProduct.setCursorVisible(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    searchProduct.setCursorVisible(false);
                } else {
                    searchProduct.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    searchProduct.setCursorVisible(false);
                } else {
                    searchProduct.setCursorVisible(true);
                }
                // Any text change starts a new search. Paging state is zeroed and the list emptied
                // before the request, so results for the old keyword cannot mix with results for
                // the new one.
                isLoading = false;
                current_size = 0;
                count = 0;
                isProductList.clear();
                productadapter.notifyDataSetChanged();
                // Cancels every request in this activity's queue, including a page for the
                // previous keyword that is still in flight, whose reply would otherwise be
                // appended.
                requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
                // Text made only of whitespace counts as empty: the list stays hidden behind the
                // placeholder and no request is sent.
                if (!searchProduct.getText().toString().trim().isEmpty()) {
                    productRecyclerview.setVisibility(View.GONE);
                    NodataFound.setVisibility(View.VISIBLE);
                    getProducts(searchProduct.getText().toString().trim());
                } else {
                    NodataFound.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    productRecyclerview.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Posts the trimmed box text as the keyword. When the reply has status true and a non-empty
     * data array, the box's suggestion adapter is replaced and its dropdown opened. An empty
     * reply, a false status, an empty array or unparsable JSON leave the earlier suggestions in
     * place. The keyword is read when the request is made, so a reply can arrive after the text
     * has changed again.
     */
    private void getAutocompletedItem() {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", searchProduct.getText().toString().trim());
        VollyCommon.RequestApi(Request.Method.POST, SearchCommonActivity.this, ApiConstant.auto_product_url, params, new APICallback() {
            @Override
            public void onResponse(String response) {
                if (!response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean("status")) {
                            final ArrayList<AutoCompletedModel> isItem = new ArrayList<>();
                            // data is read as a string and parsed again, so this path accepts
                            // either a JSON array or an array sent as JSON text.
                            JSONArray data = new JSONArray(jsonObject.getString("data"));
                            if (data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject object = data.getJSONObject(i);
                                    // getString turns a JSON null into the text null, so this
                                    // check catches a null brand as well as the literal string.
                                    // The third field then gets only a line break; otherwise it
                                    // holds the brand in brackets on a second line.
                                    if (object.getString("brandName").equals("null")) {
                                        isItem.add(new AutoCompletedModel(object.getString("id") ,
                                                object.getString("name"), "\n"));
                                    } else {
                                        isItem.add(new AutoCompletedModel(object.getString("id") ,
                                                object.getString("name"), "\n" + "(" + object.getString("brandName") + ")"));
                                    }
                                }
                                ArrayAdapter<AutoCompletedModel> adapter = new ArrayAdapter<>(SearchCommonActivity.this, R.layout.spinner_item_for_filter, isItem);
                                // A threshold of 1 lets the dropdown filter suggestions from the
                                // first typed character onward.
                                searchProduct.setThreshold(1);
                                searchProduct.setAdapter(adapter);
                                searchProduct.showDropDown();
                                // The clicked suggestion is taken from the adapter, since the
                                // dropdown may show only the suggestions matching the typed text.
                                searchProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(SearchCommonActivity.this, BookDetailActivity.class);
                                        // A suggestion opens the detail screen with only the
                                        // product id, unlike onClick below, which passes the whole
                                        // model in a bundle.
                                        intent.putExtra("product_id", ((AutoCompletedModel) parent.getItemAtPosition(position)).getId());
                                        startActivity(intent);

                                    }

                                });

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        });
    }

    /**
     * Builds the filter bottom sheet once. Its spinner is backed by isFilter, so variants that
     * getVariant appends later show up once filterAdapter is notified. Apply and Clear both
     * restart the search from the first page using the current filter_by.
     */
    private void filter_View() {
        mBottomSheetDialog_Filter = new BottomSheetDialog(SearchCommonActivity.this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_for_filter, null);
        AppCompatSpinner spinnerFilter = sheetView.findViewById(R.id.spinnerFilter);
        TextView clearButton = sheetView.findViewById(R.id.clearButton);
        TextView applyButton = sheetView.findViewById(R.id.applyButton);
        ArrayAdapter<SortModel> adapter = new ArrayAdapter<>(this, R.layout.spinner_item_for_filter, isFilter);
        adapter.setDropDownViewResource(R.layout.spinner_item_for_filter);
        spinnerFilter.setAdapter(adapter);
        filterAdapter = adapter;
        spinnerFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i maps straight into isFilter, which the adapter shows in the same order;
                // picking the placeholder gives an empty filter.
                filter_by = isFilter.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zeroing count and current_size makes getProducts treat this as a new search,
                // cancelling in-flight pages and requesting start 0 with the new filter. The list
                // is cleared here, but the adapter is notified only when a reply arrives, so the
                // grid is hidden first.
                count = 0;
                current_size = 0;
                isProductList.clear();
                productRecyclerview.setVisibility(View.GONE);
                mBottomSheetDialog_Filter.dismiss();
                getProducts(searchProduct.getText().toString().trim());
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter_by = "";
                // Resetting the spinner can report index 0 again, which also yields an empty
                // filter_by, so the field and the spinner agree.
                spinnerFilter.setSelection(0);
                count = 0;
                current_size = 0;
                isProductList.clear();
                productRecyclerview.setVisibility(View.GONE);
                mBottomSheetDialog_Filter.dismiss();
                getProducts(searchProduct.getText().toString().trim());
            }
        });
        mBottomSheetDialog_Filter.setContentView(sheetView);
        // Lets the sheet's window draw under a translucent status bar on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            Objects.requireNonNull(mBottomSheetDialog_Filter.getWindow()).addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Builds the sort sheet, whose spinner offers fixed server sort keys written as
     * field-direction pairs such as price-asc. The entry list exists only inside this method and
     * is reached through the listeners that capture it.
     */
    private void sort_View() {
        mBottomSheetDialog_Sort = new BottomSheetDialog(SearchCommonActivity.this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_for_sorting, null);
        AppCompatSpinner spinnerSort = sheetView.findViewById(R.id.spinnerSort);
        TextView clearButton = sheetView.findViewById(R.id.clearButton);
        TextView applyButton = sheetView.findViewById(R.id.applyButton);
        ArrayList<SortModel> isSort = new ArrayList<>();
        // Index 0 has an empty key; choosing it or pressing Clear sends an empty sort_by in place
        // of the id-desc default.
        isSort.add(new SortModel("", "Select Type"));
        isSort.add(new SortModel("name-asc", "A-Z"));
        isSort.add(new SortModel("name-desc", "Z-A"));
        isSort.add(new SortModel("price-asc", "₹ Low-High"));
        isSort.add(new SortModel("price-desc", "₹ High-Low"));
        isSort.add(new SortModel("id-desc", "New-Old"));
        isSort.add(new SortModel("id-asc", "Old-New"));
        isSort.add(new SortModel("views-desc", "Popular-First"));
        isSort.add(new SortModel("views-asc", "Popular-Last"));
        ArrayAdapter<SortModel> adapter = new ArrayAdapter<>(this, R.layout.spinner_item_for_filter, isSort);
        adapter.setDropDownViewResource(R.layout.spinner_item_for_filter);
        spinnerSort.setAdapter(adapter);
        spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinners report their initial selection when first laid out, which for this
                // sheet happens when it is first shown. Opening the sheet therefore sets sort_by
                // to the empty key of index 0 even if the user picks nothing, replacing id-desc.
                sort_by = isSort.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as the filter sheet's Apply: a new search from start 0 with the
                // chosen sort.
                count = 0;
                current_size = 0;
                isProductList.clear();
                productRecyclerview.setVisibility(View.GONE);
                mBottomSheetDialog_Sort.dismiss();
                getProducts(searchProduct.getText().toString().trim());
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sort_by = "";
                spinnerSort.setSelection(0);
                count = 0;
                current_size = 0;
                isProductList.clear();
                productRecyclerview.setVisibility(View.GONE);
                mBottomSheetDialog_Sort.dismiss();
                getProducts(searchProduct.getText().toString().trim());
            }
        });
        mBottomSheetDialog_Sort.setContentView(sheetView);
        if (Build.VERSION.SDK_INT >= 21) {
            Objects.requireNonNull(mBottomSheetDialog_Sort.getWindow()).addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Fetches the variant list with a GET carrying an empty id and appends each id and name to
     * isFilter after the placeholder. The progress overlay is shown for the call and hidden on any
     * reply; a false status, empty data or bad JSON leave only the placeholder.
     */
    private void getVariant() {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("id", "");
        VollyCommon.RequestApi(Request.Method.GET, SearchCommonActivity.this, ApiConstant.VariantUrl, params, new APICallback() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                if (!response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean("status")) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            if (data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject object = data.getJSONObject(i);
                                    String id = object.getString("id");
                                    String name = object.getString("name");
                                    isFilter.add(new SortModel(id, name));
                                }
                                // Without this notify the filter spinner would keep showing only
                                // the placeholder.
                                filterAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        });
    }

    /**
     * Binds the views used throughout the activity and sets the toolbar title. onCreate calls it
     * first because every later setup step touches these fields.
     */
    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Search");
        productRecyclerview = findViewById(R.id.productRecyclerview);
        searchProduct = findViewById(R.id.searchProduct);
        progressBar = findViewById(R.id.progressBar);
        NodataFound = findViewById(R.id.NodataFound);
        sortButton =  findViewById(R.id.sortButton);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu_second, menu);
        // The first menu item carries a custom action view that contains the cart badge.
        final MenuItem menuItem = menu.getItem(0);
        View actionView = MenuItemCompat.getActionView(menuItem);
        textCartItemCount = actionView.findViewById(R.id.cart_badge);
        if (textCartItemCount != null) {
            // The badge is hidden when the stored cart length is 0 or empty, and otherwise shows
            // that stored text, e.g. 3.
            if (ShardPref.getcartDetail(getApplicationContext(), "cart_length").equals("0") || ShardPref.getcartDetail(getApplicationContext(), "cart_length").equals("")) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(ShardPref.getcartDetail(getApplicationContext(), "cart_length"));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
        // A custom action view does not pass its clicks on to the menu, so they are forwarded to
        // onOptionsItemSelected by hand.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The notification and checkout items open their screens and consume the event; any other
        // item falls through to the default handling.
        int id = item.getItemId();
        if (id == R.id.notification) {
            startActivity(new Intent(this, NotificationActivity.class));
            return true;
        } else if (id == R.id.checkOut) {
            startActivity(new Intent(this, AddtoCartActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // textCartItemCount stays null until onCreateOptionsMenu has run, so this refresh applies
        // only once the menu exists; it picks up cart changes made on other screens, such as the
        // cart screen opened from this toolbar.
        if (textCartItemCount != null) {
            if (ShardPref.getcartDetail(getApplicationContext(), "cart_length").equals("0") || ShardPref.getcartDetail(getApplicationContext(), "cart_length").equals("")) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(ShardPref.getcartDetail(getApplicationContext(), "cart_length"));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
        // Each edit also requests autocomplete suggestions, separately from the paged search
        // started by the watcher in onCreate. The watcher of the previous resume is removed first,
        // so each edit sends one request.
        searchProduct.removeTextChangedListener(suggestionWatcher);
        suggestionWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                getAutocompletedItem();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        searchProduct.addTextChangedListener(suggestionWatcher);
    }

    /**
     * Implements endless paging. When nothing is loading and the last item is fully visible, the
     * next page is requested with the current text, and isLoading blocks repeat requests until a
     * non-empty page clears it.
     */
    private void initScrollListener() {
        productRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll hides the overlay. Page requests started from here also run without
                // it, because getProducts shows it and the line after the call hides it again.
                progressBar.setVisibility(View.GONE);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!isLoading) {
                    // Example: with 10 items loaded, index 9 becoming fully visible triggers the
                    // request for start 11. With an empty list, size() - 1 is -1, the same value
                    // RecyclerView returns when no item is fully visible.
                    if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == isProductList.size() - 1) {
                        getProducts(searchProduct.getText().toString().trim());
                        progressBar.setVisibility(View.GONE);
                        isLoading = true;
                    }
                }
            }
        });
    }

    /**
     * Requests one page of up to 10 products for the given keyword at offset current_size, using
     * the current sort_by and filter_by, and appends the results to isProductList. The success
     * handler advances count and current_size only for a non-empty page; empty pages, a false
     * status and errors show the placeholder only when no page of this search has loaded.
     */
    private void getProducts(final String searched_data) {
        progressBar.setVisibility(View.VISIBLE);
        // count is 0 only before the first page of the current search arrives, so only then is the
        // list hidden behind the placeholder while loading, and a page of the previous search or
        // sort still in flight is dropped so it neither appends its items nor cancels this request.
        if (count == 0) {
            NodataFound.setVisibility(View.VISIBLE);
            productRecyclerview.setVisibility(View.GONE);
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConstant.ProductsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                // Once this page arrives, everything else still in the queue is cancelled.
                requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
                progressBar.setVisibility(View.GONE);
                Log.e("Response", response);
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    if (object.getBoolean("status")) {
                        // The page sits in data.data. Each item's pro_gallery array is kept as its
                        // JSON text, and both prices get a rupee prefix, e.g. a net_price of 250
                        // becomes ₹ 250.
                        JSONObject data_object = object.getJSONObject("data");
                        JSONArray data_array = data_object.getJSONArray("data");
                        if (data_array.length() > 0) {
                            for (int i = 0; i < data_array.length(); i++) {
                                JSONObject obj = data_array.getJSONObject(i);
                                String id = obj.getString("id");
                                String image_url = obj.getString("image_url");
                                String product_details = obj.getString("product_details");
                                String pro_gallery = obj.getJSONArray("pro_gallery").toString();
                                String net_price = "₹ " + obj.getString("net_price");
                                String name = obj.getString("name");
                                String wishlist = obj.getString("wishlist");
                                String type = obj.getString("type");
                                String brand_name = obj.getString("brand_name");
                                String rate_type = obj.getJSONObject("tax_rate").getString("type");
                                String tax_method = obj.getString("tax_method");
                                String unit = obj.getJSONObject("unit").getString("name");
                                String in_stock = obj.getString("in_stock");
                                String brand_id = obj.getString("brand_id");
                                String category_id = obj.getString("category_id");
                                String sub_category_id = obj.getString("sub_category_id");
                                String mrp_price = "₹ " + obj.getString("mrp");
                                String discount = obj.getString("discount");
                                boolean inWishlist = false;
                                int icon = 0;

                                // A wishlist value of 0 means the item is not wishlisted and gets
                                // the light favourite icon; any other value marks it wishlisted
                                // with the dark icon.
                                if (wishlist.equals("0")) {
                                    icon = R.drawable.favourite_light_icon;
                                } else {
                                    icon = R.drawable.favourite_dark_icon;
                                    inWishlist = true;
                                }
                                isProductList.add(new ProductListModel(false, id, image_url, product_details, pro_gallery,
                                        net_price, name, type, brand_name, rate_type, tax_method, unit, in_stock, brand_id,
                                        category_id, sub_category_id, inWishlist, icon, mrp_price, discount));
                            }

                            productadapter.notifyDataSetChanged();
                            productRecyclerview.setVisibility(View.VISIBLE);
                            NodataFound.setVisibility(View.GONE);
                            // If the box was emptied while this page was loading, the items are
                            // still added, but the grid is hidden behind the placeholder again.
                            if (searchProduct.getText().toString().trim().isEmpty()) {
                                productRecyclerview.setVisibility(View.GONE);
                                NodataFound.setVisibility(View.VISIBLE);
                            }
                            // isLoading is cleared only after a non-empty page is shown, so the
                            // scroll listener can then ask for the next one.
                            isLoading = false;
                            count++;
                            current_size = 10 * count + 1;
                        } else {
                            // An empty page after earlier pages just ends paging and keeps the
                            // loaded list; only an empty first page shows the placeholder.
                            if (current_size == 0) {
                                productadapter.notifyDataSetChanged();
                                NodataFound.setVisibility(View.VISIBLE);
                                productRecyclerview.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A false status is handled like an empty page: the placeholder appears
                        // only if nothing has loaded for this search.
                        if (current_size == 0) {
                            productadapter.notifyDataSetChanged();
                            NodataFound.setVisibility(View.VISIBLE);
                            productRecyclerview.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON leaves the list, the counters and isLoading as they were; the
                    // overlay was already hidden above.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors cancel queued requests and show the placeholder only if nothing has
                // loaded. isLoading stays set, so scrolling does not retry until the text changes
                // or another non-empty page arrives.
                requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
                productadapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                if (current_size == 0) {
                    NodataFound.setVisibility(View.VISIBLE);
                    productRecyclerview.setVisibility(View.GONE);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", ShardPref.getloginDetail(SearchCommonActivity.this, "id"));
                params.put("category_id", CATEGORY_ID);
                params.put("sub_category_id", SUB_CATEGOTY_ID);
                params.put("start", String.valueOf(current_size));
                params.put("limit", "10");
                params.put("search_keyword", searched_data);
                params.put("sort_by", sort_by);
                params.put("filter_by", filter_by);
                Log.e("my_param", params.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("api-key", ApiConstant.API_KEY);
                return headers;
            }
        };
        // With response caching off and the queue's cache cleared, each page is fetched from the
        // network instead of being served from an earlier reply.
        stringRequest.setShouldCache(false);
        requestQueue.getCache().clear();
        requestQueue.add(stringRequest);
    }

    @Override

    public void onClick(final int position, ProductListModel productListModel) {
        Intent intent = new Intent(SearchCommonActivity.this, BookDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PRODUCT_MODEL",  productListModel);
        intent.putExtra("product_details",bundle);
        startActivity(intent);
    }

    @Override
    public void onFavouriteClick(final ProductListModel productListModel) {
        // Guests are logged out instead: the LOGIN_PREF preferences are cleared, the login screen
        // is opened, and finishAffinity finishes this activity along with those below it in the
        // task that share its affinity.
        if(ShardPref.getloginDetail(SearchCommonActivity.this , "login_status").equals("guest")) {
            SharedPreferences pref = getSharedPreferences("LOGIN_PREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            editor.apply();
            startActivity(new Intent(SearchCommonActivity.this, LoginActivity.class));
            setResult(RESULT_CANCELED);
            finishAffinity();
        }else{
            final String ApiUrl;
            // The model's status flag picks the call: a wishlisted item is removed, and any other
            // is added. The same choice, read back from ApiUrl, decides how the model is updated
            // on success.
            if(productListModel.isStatus()) {
                ApiUrl = ApiConstant.WishlistDelete;
            }else {
                ApiUrl = ApiConstant.WishlistUrl;
            }
            Map<String ,String> params  =  new HashMap<>();
            params.put("id" , ShardPref.getloginDetail(SearchCommonActivity.this , "id"));
            params.put("product_id" , productListModel.getId());
            progressBar.setVisibility(View.VISIBLE);
            VollyCommon.RequestApi(Request.Method.POST, SearchCommonActivity.this, ApiUrl, params, new APICallback() {
                @Override
                public void onResponse(String response) {
                    progressBar.setVisibility(View.GONE);
                    if(!response.isEmpty()) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("status")) {
                                if(ApiUrl.equals(ApiConstant.WishlistUrl)) {
                                    // The passed model is updated in place, and the adapter is
                                    // notified afterwards so its icon is redrawn.
                                    productListModel.setIcon(R.drawable.favourite_dark_icon);
                                    productListModel.setStatus(true);
                                    Toast.makeText(SearchCommonActivity.this ,"Product added in wishlist!" , Toast.LENGTH_SHORT).show();
                                }else{
                                    productListModel.setIcon(R.drawable.favourite_light_icon);
                                    productListModel.setStatus(false);
                                    Toast.makeText(SearchCommonActivity.this ,"Product remove from wishlist!" , Toast.LENGTH_SHORT).show();
                                }
                                productadapter.notifyDataSetChanged();
                            } else {
                                // On a false status the server's message is shown and the model
                                // stays unchanged.
                                Toast.makeText(SearchCommonActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
    }

    @Override
    public void onImageClick(ProductListModel productListModel) {
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(productListModel.getImage_url());
        Intent intent = new Intent(SearchCommonActivity.this, FullImageActivity.class);
        intent.putStringArrayListExtra("IMAGE", imageList);
        startActivity(intent);
    }
}
