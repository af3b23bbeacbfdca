/*
 * Shows a paged, searchable list of products for a category, sub-category, home list or brand, and
 * lets the user sort, filter, favourite, open or bulk-add them to the cart. onViewCreated wires
 * everything: it reads the five arguments set by newInstance, builds the sort and filter bottom
 * sheets, and loads the first page through getProducts, whose reply productResponse appends to
 * isProductList, the list shared with ProductListAdapter. Sorting, filtering and scrolling share
 * the paging state count, current_size and isLoading; the apply and clear buttons reset it and
 * reload from the first page. Replies are parsed as JSON whose boolean status decides success, and
 * a loading overlay covers the screen while requests run.
 */
package com.welrolin.bookstore.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welrolin.bookstore.Activity.BookDetailActivity;
import com.welrolin.bookstore.Activity.FullImageActivity;
import com.welrolin.bookstore.Activity.LoginActivity;
import com.welrolin.bookstore.Adapter.ProductListAdapter;
import com.welrolin.bookstore.Common.APICallback;
import com.welrolin.bookstore.Common.VollyCommon;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Helper.VollyHelper;
import com.welrolin.bookstore.Model.AutoCompletedModel;
import com.welrolin.bookstore.Model.ProductListModel;
import com.welrolin.bookstore.Model.SortModel;
import com.welrolin.bookstore.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is handed to the adapter as its listener, so taps on a row, its favourite icon or
 * its image come back to onClick, onFavouriteClick and onImageClick here.
 */
public class ProductFragment extends Fragment implements ProductListAdapter.OnProductClickListner {

    private RecyclerView productRecyclerview;
    /**
     * Backing list handed to ProductListAdapter; pages are appended to it and it is cleared on
     * sort or filter changes, so after onViewCreated it must stay the same instance the adapter
     * was built with.
     */
    private ArrayList<ProductListModel> isProductList = new ArrayList<>();
    private AutoCompleteTextView searchProduct;
    private RelativeLayout progressBar;
    private ProductListAdapter productadapter;
    private String SUB_CATEGOTY_ID = "";
    private String CATEGORY_ID = "";
    /**
     * "1" selects bulk mode, a single-column list with the add-to-cart button; any other value
     * gives a two-column grid with the button hidden.
     */
    private String IS_BULK = "";
    private String HOMELIST_ID = "", BRAND_ID = "";
    /**
     * True from the moment a scroll triggers a page request until productResponse appends a
     * non-empty page, so one burst of scrolling sends one request.
     */
    private boolean isLoading = false;
    /**
     * Offset sent as start with the next page request; 0 means the first page, which is also the
     * only case where the no-data image may be shown.
     */
    private int current_size = 0;
    /**
     * count is the number of pages received so far; total_bulk indexes the next entry of
     * isbulkArray to send to the cart.
     */
    private int count = 0, total_bulk = 0;
    private ImageView NodataFound;
    private TextView btn_AddtoCart, sortButton, filterButton;
    private ArrayList<ProductListModel> isbulkArray;
    private Context mContext;
    /**
     * Choices for the filter spinner: a "Select" entry with an empty id first, then the variants
     * returned by getVariant.
     */
    private ArrayList<SortModel> isFilter = new ArrayList<>();
    /**
     * Both are sent with every page request; the empty string from a clear button means no sort or
     * no filter.
     */
    private String sort_by = "id-desc", filter_by = "";
    private BottomSheetDialog mBottomSheetDialog_Filter, mBottomSheetDialog_Sort;

    /**
     * Values go into the arguments bundle rather than fields so the platform can restore them if
     * the fragment is recreated; onViewCreated reads them back under the same keys.
     */
    public static ProductFragment newInstance(String is_bulk, String sub_categoty_id, String category_id, String homeList, String brand_id) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putString("SUB_CATEGOTY_ID", sub_categoty_id);
        args.putString("CATEGORY_ID", category_id);
        args.putString("is_bulk", is_bulk);
        args.putString("HOMELIST_ID", homeList);
        args.putString("BRAND_ID", brand_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first, as every later step here touches them.
        init(view);
        // Without arguments the id fields keep their empty-string defaults, which also selects
        // grid mode.
        if (getArguments() != null) {
            SUB_CATEGOTY_ID = getArguments().getString("SUB_CATEGOTY_ID");
            CATEGORY_ID = getArguments().getString("CATEGORY_ID");
            IS_BULK = getArguments().getString("is_bulk");
            HOMELIST_ID = getArguments().getString("HOMELIST_ID");
            BRAND_ID = getArguments().getString("BRAND_ID");
        }
        // The placeholder is added before getVariant so it stays at position 0, the entry the
        // filter clear button selects.
        isFilter.add(new SortModel("", "Select"));
        // The variant request is asynchronous; its entries are appended to isFilter when the reply
        // arrives, after filter_View has built the spinner's adapter over that same list.
        getVariant();
        sort_View();
        filter_View();
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog_Sort.show();
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog_Filter.show();
            }
        });
        btn_AddtoCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests cannot add to the cart: they are sent to the login screen and the whole
                // task is finished, so back does not return here.
                if (ShardPref.getloginDetail(getActivity(), "login_status").equals("guest")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finishAffinity();
                } else {
                    // The selection is rebuilt on every tap and total_bulk restarts at 0, so
                    // callAddtoCart always sends the current selection from its first item.
                    isbulkArray = new ArrayList<>();
                    total_bulk = 0;
                    for (int i = 0; i < productadapter.idDataListFilterble.size(); i++) {
                        // Only rows with their radio flag set and an in_stock value other than
                        // "No" are sent; three ticked rows, one with in_stock "No", give two cart
                        // requests.
                        if (productadapter.idDataListFilterble.get(i).getRadio() == true && !productadapter.idDataListFilterble.get(i).getIn_stock().equals("No")) {
                            isbulkArray.add(productadapter.idDataListFilterble.get(i));
                        }
                    }
                    // With nothing eligible the tap does nothing and shows no message.
                    if (isbulkArray.size() > 0) {
                        callAddtoCart();
                    }
                }
            }
        });

        // A fresh list is made just before the adapter is built so the adapter and this fragment
        // hold one shared instance.
        isProductList = new ArrayList<>();
        productRecyclerview.setHasFixedSize(true);
        // GridLayoutManager extends LinearLayoutManager, so the cast in initScrollListener works
        // in both modes.
        if (IS_BULK.equals("1")) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            productRecyclerview.setLayoutManager(layoutManager);
            btn_AddtoCart.setVisibility(View.VISIBLE);
        } else {
            btn_AddtoCart.setVisibility(View.GONE);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
            productRecyclerview.setLayoutManager(layoutManager);
        }
        productadapter = new ProductListAdapter(this, isProductList, mContext, IS_BULK);
        productRecyclerview.setAdapter(productadapter);
        // Loading and paging only start when onAttach has supplied a context.
        if (mContext != null) {
            getProducts();
            initScrollListener();
        }
        // Consuming every touch makes the loading overlay block taps on the views beneath it while
        // it is visible.
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Returning false lets the field still handle the touch normally, taking focus and opening
        // the keyboard, after the cursor is shown.
        searchProduct.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchProduct.setCursorVisible(true);
                return false;
            }
        });
        // Each edit both asks the server for suggestions and filters the already loaded rows
        // locally; the cursor is shown only while the field holds text.
        searchProduct.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString().isEmpty()) {
                    searchProduct.setCursorVisible(false);
                } else {
                    searchProduct.setCursorVisible(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One suggestion request is sent per change, including when the apply or clear
                // buttons empty the field.
                getAutocompletedItem();
                if (s.toString().isEmpty()) {
                    searchProduct.setCursorVisible(false);
                } else {
                    searchProduct.setCursorVisible(true);
                }
                // The local filter uses the trimmed text, so leading or trailing spaces do not
                // change which rows match.
                productadapter.getFilter().filter(searchProduct.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    searchProduct.setCursorVisible(false);
                } else {
                    searchProduct.setCursorVisible(true);
                }
            }
        });
    }

    /**
     * Builds the filter sheet once; its spinner only records the choice in filter_by, and nothing
     * is fetched until apply or clear is pressed.
     */
    private void filter_View() {
        mBottomSheetDialog_Filter = new BottomSheetDialog(mContext);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_for_filter, null);
        AppCompatSpinner spinnerFilter = sheetView.findViewById(R.id.spinnerFilter);
        TextView clearButton = sheetView.findViewById(R.id.clearButton);
        TextView applyButton = sheetView.findViewById(R.id.applyButton);
        ArrayAdapter arrayAdapterFilter = new ArrayAdapter(mContext, R.layout.spinner_item_for_filter, isFilter);
        arrayAdapterFilter.setDropDownViewResource(R.layout.spinner_item_for_filter);
        spinnerFilter.setAdapter(arrayAdapterFilter);
        spinnerFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes isFilter directly, which matches the spinner because its
                // adapter was built over that same list.
                filter_by = isFilter.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the search text, both page counters and the list makes the next
                // getProducts call fetch page one with the new filter; the list stays hidden until
                // productResponse shows it again.
                searchProduct.setText("");
                count = 0;
                current_size = 0;
                isProductList.clear();
                productRecyclerview.setVisibility(View.GONE);
                mBottomSheetDialog_Filter.dismiss();
                getProducts();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchProduct.setText("");
                // Clear differs from apply only in first resetting filter_by and moving the
                // spinner back to the "Select" entry.
                filter_by = "";
                spinnerFilter.setSelection(0);
                count = 0;
                current_size = 0;
                isProductList.clear();
                productRecyclerview.setVisibility(View.GONE);
                mBottomSheetDialog_Filter.dismiss();
                getProducts();
            }
        });
        mBottomSheetDialog_Filter.setContentView(sheetView);
        // On API 21 and above the sheet's window is given a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Objects.requireNonNull(mBottomSheetDialog_Filter.getWindow()).addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Posts the trimmed search text as keyword and, on a status true reply with at least one item,
     * replaces the suggestion adapter with the returned products and opens the drop-down.
     */
    private void getAutocompletedItem() {
        Map<String, String> isParam = new HashMap<>();
        isParam.put("keyword", searchProduct.getText().toString().trim());
        VollyCommon.RequestApi(Request.Method.POST, mContext, ApiConstant.auto_product_url, isParam, new APICallback() {
            @Override
            public void onResponse(String response) {
                // An empty reply, status false or an empty data array leaves the previous
                // suggestions in place.
                if (!response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            ArrayList<AutoCompletedModel> isItem = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String id = object.getString("id");
                                    String name = object.getString("name");
                                    // The brand name goes on its own line under the product name
                                    // in the suggestion list; a null brandName (read as the text
                                    // "null") gives none.
                                    String suffix = object.getString("brandName").equals("null") ? "\n" : "\n(" + object.getString("brandName") + ")";
                                    isItem.add(new AutoCompletedModel(id, name, suffix));
                                }
                                ArrayAdapter<AutoCompletedModel> adapter = new ArrayAdapter<>(mContext, R.layout.spinner_item_for_filter, isItem);
                                // A threshold of 1 lets the suggestion drop-down show from the
                                // first typed character.
                                searchProduct.setThreshold(1);
                                searchProduct.setAdapter(adapter);
                                searchProduct.showDropDown();
                                searchProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(mContext, BookDetailActivity.class);
                                        // Only the product id is passed from a suggestion. A tap
                                        // in the list passes the whole model instead. The clicked
                                        // suggestion is taken from the adapter, as typing may have
                                        // narrowed the ones shown.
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
     * Builds the sort sheet; each option's id is a field name and direction joined by a dash, sent
     * unchanged as sort_by, while the second value is the label shown.
     */
    private void sort_View() {
        mBottomSheetDialog_Sort = new BottomSheetDialog(mContext);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_for_sorting, null);
        AppCompatSpinner spinnerSort = sheetView.findViewById(R.id.spinnerSort);
        TextView clearButton = sheetView.findViewById(R.id.clearButton);
        TextView applyButton = sheetView.findViewById(R.id.applyButton);

        ArrayList<SortModel> isSort = new ArrayList<>();
        // Position 0 carries an empty id; the clear button returns the spinner to it.
        isSort.add(new SortModel("", "Select Type"));
        isSort.add(new SortModel("name-asc", "A-Z"));
        isSort.add(new SortModel("name-desc", "Z-A"));
        isSort.add(new SortModel("price-asc", "₹ Low-High"));
        isSort.add(new SortModel("price-desc", "₹ High-Low"));
        isSort.add(new SortModel("id-desc", "New-Old"));
        isSort.add(new SortModel("id-asc", "Old-New"));
        isSort.add(new SortModel("views-desc", "Popular-First"));
        isSort.add(new SortModel("views-asc", "Popular-Last"));

        ArrayAdapter mTypeAdapter = new ArrayAdapter(mContext, R.layout.spinner_item_for_filter, isSort);
        mTypeAdapter.setDropDownViewResource(R.layout.spinner_item_for_filter);
        spinnerSort.setAdapter(mTypeAdapter);
        spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Until the spinner reports a selection, sort_by keeps its initial "id-desc", the
                // same value as the New-Old option.
                sort_by = isSort.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as the filter apply button: page one is fetched again with the chosen
                // sort and the current filter.
                searchProduct.setText("");
                count = 0;
                current_size = 0;
                isProductList.clear();
                productRecyclerview.setVisibility(View.GONE);
                mBottomSheetDialog_Sort.dismiss();
                getProducts();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchProduct.setText("");
                // Clear sends an empty sort_by rather than returning to the initial "id-desc".
                sort_by = "";
                spinnerSort.setSelection(0);
                count = 0;
                current_size = 0;
                isProductList.clear();
                productRecyclerview.setVisibility(View.GONE);
                mBottomSheetDialog_Sort.dismiss();
                getProducts();
            }
        });
        mBottomSheetDialog_Sort.setContentView(sheetView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Objects.requireNonNull(mBottomSheetDialog_Sort.getWindow()).addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * Loads the filter variants for CATEGORY_ID, passed in the query string, and appends each id
     * and name pair to isFilter after the placeholder.
     */
    private void getVariant() {
        // This callback never hides the overlay it shows; productResponse does when the first page
        // replies.
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        Map<String, String> isParam = new HashMap<>();
        isParam.put("id", "");
        VollyCommon.RequestApi(Request.Method.GET, mContext, ApiConstant.VariantUrl + "?category_id=" + CATEGORY_ID, isParam, new APICallback() {
            @Override
            public void onResponse(String response) {
                if (!response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String id = object.getString("id");
                                    String name = object.getString("name");
                                    isFilter.add(new SortModel(id, name));
                                }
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
     * Products are added one request at a time. Each success advances total_bulk and calls this
     * method again, and once every selected item is sent the host activity is finished. A status
     * false shows the server message and stops the chain. Each tap on the button starts again at
     * the first item of the rebuilt list.
     */
    private void callAddtoCart() {
        // With three items selected, requests go out for indexes 0, 1 and 2; the fourth call finds
        // size 3 not greater than total_bulk 3, shows the success toast and finishes the host
        // activity.
        if (isbulkArray.size() > total_bulk) {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // The button stays unclickable while a request is in flight so a second tap cannot
            // start a parallel chain.
            btn_AddtoCart.setClickable(false);
            Map<String, String> isParam = new HashMap<>();
            isParam.put("id", ShardPref.getloginDetail(mContext, "id"));
            isParam.put("product_id", isbulkArray.get(total_bulk).getId());
            // Each product is added with quantity 1 and an empty option.
            isParam.put("qty", "1");
            isParam.put("option", "");
            VollyCommon.RequestApi(Request.Method.POST, Objects.requireNonNull(mContext), ApiConstant.ADdtoCart, isParam, new APICallback() {
                @Override
                public void onResponse(String response) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    btn_AddtoCart.setClickable(true);
                    if (!response.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                total_bulk = total_bulk + 1;
                                // The stored cart count starts from "0" if it was never set, then
                                // rises by one per product added, so parseInt is not handed an
                                // empty string.
                                if (ShardPref.getcartDetail(mContext, "cart_length").equals("")) {
                                    ShardPref.setcartDetail(mContext, "cart_length", "0");
                                }
                                ShardPref.setcartDetail(mContext, "cart_length", String.valueOf(Integer.parseInt(ShardPref.getcartDetail(mContext, "cart_length")) + 1));
                                callAddtoCart();
                            } else {
                                Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        } else {
            Toast.makeText(mContext, "Product Added Successfully!", Toast.LENGTH_SHORT).show();
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    /**
     * Requests the next page once the last loaded row is fully visible, guarded by isLoading.
     */
    private void initScrollListener() {
        productRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                if (!isLoading) {
                    // With an empty list the last fully visible position is
                    // RecyclerView.NO_POSITION, -1, which equals size - 1, so the check can pass
                    // before any row exists.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == isProductList.size() - 1) {
                        if (mContext != null) {
                            getProducts();
                        }
                        // Setting the flag after the call still blocks repeats: getProducts only
                        // queues the request, and Volley delivers the reply on the main thread
                        // after this callback returns.
                        isLoading = true;
                    }
                }
            }
        });
    }

    /**
     * mContext is set here and used for every request, toast, dialog and intent; onViewCreated
     * only starts loading when it is non-null.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    /**
     * Sends one page request as form fields built from the current sort, filter, ids and offset,
     * and routes success and failure alike into productResponse.
     */
    private void getProducts() {
        // The no-data image is hidden for every request and shown again by productResponse only
        // when the first page comes back empty or with status false.
        NodataFound.setVisibility(View.GONE);
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConstant.ProductsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                productResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                // A server error that carries a body is decoded with its declared charset, falling
                // back to UTF-8. It is passed through productResponse, so a JSON status false on
                // an error code is handled like a normal reply. Any other failure (with a toast
                // unless the server sent a body) passes an empty reply, which hides the overlay and
                // shows the list again; an unreadable body also lets a later scroll ask again.
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        String res = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        JSONObject object = new JSONObject(res);
                        productResponse(object.toString());
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                        isLoading = false;
                        productResponse("");
                    }
                } else {
                    Toast.makeText(mContext, "Error! Please try again.", Toast.LENGTH_SHORT).show();
                    productResponse("");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // getParams is read when Volley builds the request body, so the values are those
                // current at send time; with current_size 0 and the default sort the request asks
                // from start 0, at most 30 rows, sorted "id-desc".
                Map<String, String> params = new HashMap<>();
                params.put("user_id", ShardPref.getloginDetail(mContext, "id"));
                params.put("category_id", CATEGORY_ID);
                params.put("sub_category_id", SUB_CATEGOTY_ID);
                params.put("start", String.valueOf(current_size));
                params.put("limit", "30");
                params.put("sort_by", sort_by);
                params.put("filter_by", filter_by);
                params.put("homelist", HOMELIST_ID);
                params.put("brand_id", BRAND_ID);
                Log.e("PRODUCT_PARAM", String.valueOf(params));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                // The api-key header goes with the form-encoded content type on every page
                // request.
                headers.put("api-key", ApiConstant.API_KEY);
                return headers;
            }
        };
        // Caching is turned off and the queue's cache is cleared before adding, so each page is
        // fetched from the network.
        stringRequest.setShouldCache(false);
        // Each attempt may wait up to 30 seconds, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (mContext.getPackageName() != null) {
            // Every page request goes through the app's one request queue.
            RequestQueue queue = VollyHelper.getInstance(mContext).getRequestQueue();
            queue.getCache().clear();
            queue.add(stringRequest);
        }
    }

    /**
     * Handles both real replies and the empty string passed on failure; the overlay is hidden and
     * the list shown in every case before anything is parsed.
     */
    private void productResponse(String response) {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        productRecyclerview.setVisibility(View.VISIBLE);
        Log.e("Product_Response", response);
        if (!response.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                boolean status = jsonObject.getBoolean("status");
                if (status) {
                    // Rows sit in data.data; each becomes one ProductListModel appended to the
                    // list, so earlier pages stay in place.
                    JSONObject object = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = object.getJSONArray("data");
                    Log.d("kskljwefkewyr", String.valueOf(jsonArray));
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsObj = jsonArray.getJSONObject(i);

                            String id = jsObj.getString("id");
                            String image_url = jsObj.getString("image_url");
                            String product_details = jsObj.getString("product_details");
                            // The gallery array is kept in the model as its JSON text.
                            JSONArray jsonGallery = jsObj.getJSONArray("pro_gallery");
                            String pro_gallery = jsonGallery.toString();
                            // Prices are stored already prefixed with the rupee sign and a space,
                            // so a net_price of 250 becomes "₹ 250"; mrp is treated the same way.
                            String net_price = "₹ " + jsObj.getString("net_price");
                            String name = jsObj.getString("name");
                            String in_stock = jsObj.getString("in_stock");
                            String wishlist = jsObj.getString("wishlist");
                            String type = jsObj.getString("type");
                            String brand_name = jsObj.getString("brand_name");
                            // Only the type field of the tax_rate object and the name field of the
                            // unit object are kept.
                            JSONObject taxRate = jsObj.getJSONObject("tax_rate");
                            String tax_rate_type = taxRate.getString("type");
                            String tax_method = jsObj.getString("tax_method");
                            JSONObject unitObject = jsObj.getJSONObject("unit");
                            String unit_name = unitObject.getString("name");
                            String brand_id = jsObj.getString("brand_id");
                            String category_id = jsObj.getString("category_id");
                            String sub_category_id = jsObj.getString("sub_category_id");
                            String mrp = "₹ " + jsObj.getString("mrp");
                            String discount = jsObj.getString("discount");

                            boolean status1;
                            int icon;
                            // A wishlist value of "0" means not favourited with the light icon;
                            // any other value, such as "1", gives the dark icon and status true,
                            // which onFavouriteClick reads to pick the remove call.
                            if (wishlist.equals("0")) {
                                status1 = false;
                                icon = R.drawable.favourite_light_icon;
                            } else {
                                status1 = true;
                                icon = R.drawable.favourite_dark_icon;
                            }
                            // Every row starts with its radio flag false, so nothing counts toward
                            // the bulk cart until that flag is changed.
                            isProductList.add(new ProductListModel(false, id, image_url, product_details, pro_gallery, net_price, name, type, brand_name, tax_rate_type, tax_method, unit_name, in_stock, brand_id, category_id, sub_category_id, status1, icon, mrp, discount));
                        }
                        productadapter.notifyDataSetChanged();
                        // isLoading is cleared here, after a non-empty page, and after an error
                        // body that is not JSON. An empty page, a status false or no connection
                        // leaves it true, so scrolling sends no further page requests after that.
                        isLoading = false;
                        count++;
                        // Next offset: after the first page count is 1 and the next request sends
                        // start 31, after the second page 61.
                        current_size = (count * 30) + 1;
                    } else {
                        // An empty page after the first keeps the rows already shown and shows no
                        // image.
                        if (current_size == 0) {
                            NodataFound.setVisibility(View.VISIBLE);
                            productadapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A status false is treated like an empty page: the image appears only if no
                    // page has arrived yet.
                    if (current_size == 0) {
                        NodataFound.setVisibility(View.VISIBLE);
                        productadapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                // A missing key or malformed reply ends parsing here; rows read before the failing
                // one stay in the list.
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the views used throughout the fragment from the fragment_product layout.
     */
    private void init(View view) {
        productRecyclerview = view.findViewById(R.id.productRecyclerview);
        searchProduct = view.findViewById(R.id.searchProduct);
        progressBar = view.findViewById(R.id.progressBar);
        NodataFound = view.findViewById(R.id.NodataFound);
        btn_AddtoCart = view.findViewById(R.id.btn_AddtoCart);
        sortButton = view.findViewById(R.id.sortButton);
        filterButton = view.findViewById(R.id.filterButton);
    }

    /**
     * Opens the detail screen with the whole model, serialised into a bundle nested under the
     * "product_details" extra.
     */
    @Override
    public void onClick(int position, ProductListModel productlist) {
        Intent intent = new Intent(mContext, BookDetailActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("PRODUCT_MODEL", productlist);
        intent.putExtra("product_details", b);
        startActivity(intent);
    }

    @Override
    public void onFavouriteClick(ProductListModel productListModel) {
        // A guest tapping the heart has the LOGIN_PREF preferences wiped, is sent to login, and
        // the task is finished with RESULT_CANCELED.
        if (ShardPref.getloginDetail(getActivity(), "login_status").equals("guest")) {
            SharedPreferences prefrence = mContext.getSharedPreferences("LOGIN_PREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefrence.edit();
            editor.clear();
            editor.apply();
            startActivity(new Intent(mContext, LoginActivity.class));
            Objects.requireNonNull(getActivity()).setResult(Activity.RESULT_CANCELED);
            getActivity().finishAffinity();
        } else {
            String ApiUrl;
            // The model's status picks the call: a favourited product is removed, any other is
            // added.
            if (productListModel.isStatus()) {
                ApiUrl = ApiConstant.WishlistDelete;
            } else {
                ApiUrl = ApiConstant.WishlistUrl;
            }

            Map<String, String> isParam = new HashMap<>();
            isParam.put("id", ShardPref.getloginDetail(mContext, "id"));
            isParam.put("product_id", productListModel.getId());
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            VollyCommon.RequestApi(Request.Method.POST, mContext, ApiUrl, isParam, new APICallback() {
                @Override
                public void onResponse(String response) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (!response.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                // The URL chosen before the request decides which way the model is
                                // flipped, so the icon and status change only after the server
                                // confirms.
                                if (ApiUrl.equals(ApiConstant.WishlistUrl)) {
                                    productListModel.setIcon(R.drawable.favourite_dark_icon);
                                    productListModel.setStatus(true);
                                    Toast.makeText(mContext, "Product added in wishlist!", Toast.LENGTH_SHORT).show();
                                } else {
                                    productListModel.setIcon(R.drawable.favourite_light_icon);
                                    productListModel.setStatus(false);
                                    Toast.makeText(mContext, "Product remove from wishlist!", Toast.LENGTH_SHORT).show();
                                }
                                // The whole adapter is refreshed since only the model, not its
                                // position, is known here.
                                productadapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
        // Only the main image is sent, as a one-item list, not the gallery.
        ArrayList<String> mImageList = new ArrayList<>();
        mImageList.add(productListModel.getImage_url());
        Intent intent = new Intent(mContext, FullImageActivity.class);
        intent.putStringArrayListExtra("IMAGE", mImageList);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
