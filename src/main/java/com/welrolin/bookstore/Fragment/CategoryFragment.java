/*
 * Shows a category screen: a vertical list of categories, a three-column grid of the selected
 * category's subcategories or of brands, and a search box with server suggestions. Once the view
 * exists, getCategory fills the category list, appends a final "Brands" row and loads the first
 * category through getProduct. A category tap reaches oncategoryClick, which sends the last
 * position to getBrand and any other to getProduct. Both clear the shared isProductDataList, send
 * a Volley request tagged with this fragment, and pass the reply to addProduct or myBrand, which
 * refill the list and switch between the grid and NodataFound. A grid tap opens ProductActivity;
 * the search box opens SearchCommonActivity on Done, or BookDetailActivity for a picked
 * suggestion.
 */
package com.welrolin.bookstore.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.welrolin.bookstore.Activity.BookDetailActivity;
import com.welrolin.bookstore.Activity.ProductActivity;
import com.welrolin.bookstore.Activity.SearchCommonActivity;
import com.welrolin.bookstore.Adapter.CategoryListAdapter;
import com.welrolin.bookstore.Adapter.SubCategoryListAdapter;
import com.welrolin.bookstore.Common.APICallback;
import com.welrolin.bookstore.Common.RecyclerviewMargin;
import com.welrolin.bookstore.Common.VollyCommon;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Helper.VollyHelper;
import com.welrolin.bookstore.Model.AutoCompletedModel;
import com.welrolin.bookstore.Model.CategoryListModel;
import com.welrolin.bookstore.Model.SubCategoryModel;
import com.welrolin.bookstore.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for both adapters: each adapter gets this fragment in its
 * constructor and calls oncategoryClick or onproductClick on it.
 */
public class CategoryFragment extends Fragment implements CategoryListAdapter.OnCategoryClickListner, SubCategoryListAdapter.OnProductClickListner {

    /**
     * Host set in onAttach and used for every intent, toast, adapter and request queue, so the
     * methods here expect the fragment to be attached.
     */
    private Context mContext;
    private RecyclerView category_Recyclerview, category_Product_Recyclerview;
    private CategoryListAdapter categoryListAdapter;
    /**
     * The same list object is handed to categoryListAdapter, so rows change by editing this list
     * and then calling notifyDataSetChanged. After getCategory it holds the server categories
     * followed by one "Brands" row.
     */
    private ArrayList<CategoryListModel> iscategoryDataList;
    /**
     * Shared with productListAdapterNew. It holds either the selected category's subcategories or
     * the brands, not both, because getProduct and getBrand clear it before each request.
     */
    private ArrayList<SubCategoryModel> isProductDataList;
    private SubCategoryListAdapter productListAdapterNew;
    /**
     * progressBar is an overlay that takes touches. NodataFound is shown in place of the grid when
     * a load returns no rows or fails.
     */
    private RelativeLayout progressBar,NodataFound;
    private AutoCompleteTextView searchBooks;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The false argument leaves attaching the inflated view to container to the fragment
        // manager.
        return inflater.inflate(R.layout.fragment_category, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because every listener and adapter below uses the views that init looks
        // up.
        init(view);

        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes each touch, so taps on the overlay do not reach the
                // views behind it.
                return true;
            }
        });

        //Enable Searching box---------------------------------------------------------------------
        searchBooks.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchBooks.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // A search starts only on Done with non-blank text. Otherwise false is returned
                // and the key gets its usual handling.
                if (actionId == EditorInfo.IME_ACTION_DONE && !searchBooks.getText().toString().trim().isEmpty()) {
                    Intent intent = new Intent(mContext, SearchCommonActivity.class);
                    intent.putExtra("search_string", searchBooks.getText().toString().trim());
                    startActivity(intent);
                    // Clearing the box fires the text watcher below, which sends one more
                    // suggestion request with an empty keyword.
                    searchBooks.setText("");
                    handled = true;
                }
                return handled;
            }
        });


        //Set Category Adapter----------------------------------------------------------------------
        iscategoryDataList = new ArrayList<>();
        category_Recyclerview.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        category_Recyclerview.setLayoutManager(layoutManager);
        // The adapter keeps iscategoryDataList by reference, so getCategory only has to fill the
        // list and notify.
        categoryListAdapter = new CategoryListAdapter(this, iscategoryDataList, mContext);
        category_Recyclerview.setAdapter(categoryListAdapter);


        //Set ProductList Adapter-----------------------------------------------------------------
        isProductDataList = new ArrayList<>();
        category_Product_Recyclerview.setHasFixedSize(true);
        // Subcategory or brand tiles are laid out three to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        category_Product_Recyclerview.setLayoutManager(gridLayoutManager);
        productListAdapterNew = new SubCategoryListAdapter(this, isProductDataList, mContext);
        category_Product_Recyclerview.addItemDecoration(new RecyclerviewMargin(35));
        category_Product_Recyclerview.setAdapter(productListAdapterNew);


        // onAttach runs before onViewCreated, so mContext is normally set here. The check guards
        // only the first category load.
        if (mContext != null) {
            getCategory();
        }


        searchBooks.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchBooks.setCursorVisible(true);
                // Returning false leaves the touch to the widget, so focus and the keyboard still
                // work; this listener only turns the cursor on.
                return false;
            }
        });

        searchBooks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The cursor is hidden while the box is empty and shown once it holds text. The
                // same check runs in all three callbacks.
                if (s.toString().isEmpty()) {
                    searchBooks.setCursorVisible(false);
                } else {
                    searchBooks.setCursorVisible(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    searchBooks.setCursorVisible(false);
                } else {
                    searchBooks.setCursorVisible(true);
                }
                // Every text change, whether typing or clearing, sends a new suggestion request.
                getAutocompletedItem();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    searchBooks.setCursorVisible(false);
                } else {
                    searchBooks.setCursorVisible(true);
                }
            }
        });

    }


    //Get Autocompleted data------------------------------------------------------------------------------
    private void getAutocompletedItem() {
        // The keyword is the trimmed text, so "  war " is sent as "war".
        Map<String, String> Params = new HashMap<>();
        Params.put("keyword", searchBooks.getText().toString().trim());

        VollyCommon.RequestApi(Request.Method.POST, mContext, ApiConstant.auto_product_url, Params, new APICallback() {
            @Override
            public void onResponse(String response) {
                // An empty reply, status false, an empty data array or a JSON error all leave the
                // current adapter and dropdown unchanged.
                if (!response.isEmpty()) {
                    try {
                        JSONObject resObj = new JSONObject(response);
                        if (resObj.getBoolean("status")) {
                            ArrayList<AutoCompletedModel> isItem = new ArrayList<>();
                            // data is read as text and parsed again, so its array value becomes a
                            // JSONArray here.
                            JSONArray jsonarray = new JSONArray(resObj.getString("data"));
                            if (jsonarray.length() > 0) {
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonObject2 = jsonarray.getJSONObject(i);
                                    // The brand name is shown on its own line in parentheses, e.g.
                                    // "\n(Acme)" for brandName "Acme". A null brandName (read as the
                                    // text "null") gives no brand line.
                                    isItem.add(new AutoCompletedModel(jsonObject2.getString("id"),jsonObject2.getString("name"),jsonObject2.getString("brandName").equals("null") ? "\n" : "\n("+jsonObject2.getString("brandName")+")"));
                                }

                                // ArrayAdapter shows each AutoCompletedModel through its
                                // toString(), in the given row layout. Each reply with results
                                // replaces the previous adapter.
                                ArrayAdapter adapter = new ArrayAdapter(mContext, R.layout.spinner_item_for_filter, isItem);
                                searchBooks.setThreshold(1);//will start working from first character
                                searchBooks.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView
                                searchBooks.showDropDown();

                                // The clicked suggestion is taken from the adapter: once typing
                                // narrows the dropdown, position counts only the ones still shown.
                                searchBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Opens the book page with the suggestion's id passed as
                                        // product_id.
                                        Intent intent = new Intent(mContext, BookDetailActivity.class);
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

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both onAttach overloads store the host in the same field, so whichever one runs,
        // mContext is set before the view is created.
        mContext = context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }


    /*  ................................................Product webservice start here.................................................*/
    private void getProduct(String category_id) {
        // The list is emptied now, but the adapter is notified only after addProduct refills it.
        // Grid and NodataFound both stay hidden until the reply decides which one to show.
        isProductDataList.clear();
        Log.d("rwerrwer",category_id);
        NodataFound.setVisibility(View.GONE);
        category_Product_Recyclerview.setVisibility(View.GONE);
        // The category id goes in the URL query string: for id 7, "?category_id=7" is appended to
        // categoryProduct.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiConstant.categoryProduct+"?category_id="+category_id,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("88duusfudsyfs", "111111111");
                        // Passes category_id along, so every row built from this reply records the
                        // category it was loaded for.
                        addProduct(response, category_id);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        final NetworkResponse networkResponse = error.networkResponse;
                        // A server error that has a body is parsed as JSON and run through
                        // addProduct, so a body such as {"status":false} shows NodataFound. A body
                        // that is not JSON only prints the trace, and both views stay hidden.
                        if (error instanceof ServerError && networkResponse != null) {
                            Log.d("88duusfudsyfs", "error111");
                            try {
                                String responseBody = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                                JSONObject obj = new JSONObject(responseBody);
                                Log.e("Product_Error_Response", obj.toString());
                                addProduct(obj.toString(), category_id);
                            } catch (UnsupportedEncodingException | JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.d("88duusfudsyfs", "error222");
                            // Errors without a server body, such as a timeout or no connection,
                            // show a toast and the empty state.
                            Toast.makeText(mContext, "Error! Please try again.", Toast.LENGTH_SHORT).show();
                            NodataFound.setVisibility(View.VISIBLE);
                            category_Product_Recyclerview.setVisibility(View.GONE);
                        }


                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("category_id", category_id);
                // user_id is the value ShardPref.getloginDetail returns for the key "id".
                params.put("user_id", ShardPref.getloginDetail(mContext,"id"));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                // Every request carries the api-key header from ApiConstant.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("api-key", ApiConstant.API_KEY);
                return headers;
            }
        };

        // The response is not cached, so each tap fetches fresh data.
        stringRequest.setShouldCache(false);
        // Each attempt times out after 30 seconds, using Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (mContext.getPackageName() != null) {
            RequestQueue requestQueue = VollyHelper.getInstance(mContext).getRequestQueue();
            // Clears the whole cache of the shared queue, not only entries for this request.
            requestQueue.getCache().clear();
            // A list still loading for an earlier tap is dropped, so its rows never join these.
            requestQueue.cancelAll(this);
            // getBrand uses the same tag, so switching between brands and a category also cancels
            // the other's pending request.
            stringRequest.setTag(this);
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Appends rows to isProductDataList and relies on getProduct having cleared it first. It
     * receives both normal replies and parsed server-error bodies.
     */
    private void addProduct(String response, String categoryId) {
        Log.e("Product_response", response);
        if (!response.isEmpty()) {
            try {
                JSONObject obj = new JSONObject(response);
                // A status of false goes straight to the empty state.
                if (obj.getBoolean("status")) {//category Success
                    Log.d("88duusfudsyfs", "statuss1111");
                    JSONArray dataArray = obj.getJSONArray("data");

                    if (dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.getJSONObject(i);
                            String productName = object.getString("subcategory");
                            String product_Id = object.getString("id");
                            String image = object.getString("image");
                            String isBulk;
                            // A missing is_bulk falls back to "0" instead of dropping the whole
                            // reply.
                            try{
                                 isBulk = object.getString("is_bulk");
                            }catch (JSONException e){
                                e.printStackTrace();
                                isBulk= "0";
                            }
                            boolean isBulkValue;
                            // Only the exact string "1" marks a bulk item; "0", "true" or any
                            // other value gives false.
                            if (isBulk.equals("1")) {
                                isBulkValue = true;
                            } else {
                                isBulkValue = false;
                            }
                            // The first argument is left empty here. myBrand puts the brand id in
                            // that slot and leaves categoryId and the item id empty.
                            isProductDataList.add(new SubCategoryModel("", categoryId, isBulkValue, productName, product_Id, image));

                        }
                        // The grid is shown only after the adapter has been told about the new
                        // rows.
                        productListAdapterNew.notifyDataSetChanged();
                        NodataFound.setVisibility(View.GONE);
                        category_Product_Recyclerview.setVisibility(View.VISIBLE);

                    } else {
                        NodataFound.setVisibility(View.VISIBLE);
                        category_Product_Recyclerview.setVisibility(View.GONE);
                    }

                } else {// category False
                    Log.d("88duusfudsyfs", "statuss222222");
                    NodataFound.setVisibility(View.VISIBLE);
                    category_Product_Recyclerview.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                // A malformed reply, or a row missing subcategory, id or image, stops parsing.
                // Rows added before it stay in the list without a notify, and both views remain
                // hidden.
                Log.d("88duusfudsyfs", String.valueOf(e));
                e.printStackTrace();
            }
        }
    }
    /*  ................................................Product webservice End here.................................................*/

    //Category Api--------------------------------------------------------------------------------------
    private void getCategory() {
        Map<String, String> Params = new HashMap<>();
        // Sends the id parameter with an empty value.
        Params.put("id", "");

        VollyCommon.RequestApi(Request.Method.GET, mContext, ApiConstant.CategoryUrl, Params, new APICallback() {
            @Override
            public void onResponse(String response) {
                // An empty reply, status false or no rows leave the category list empty, with no
                // Brands row.
                if (!response.isEmpty()) {
                    try {
                        JSONObject resObj = new JSONObject(response);

                        if (resObj.getBoolean("status")) {
                            JSONArray jsonArray = resObj.getJSONArray("data");
                            if (jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String id = jsonObject.getString("id");
                                    String code = jsonObject.getString("code");
                                    String name = jsonObject.getString("name");
                                    String image = jsonObject.getString("image");
                                    String parent_id = jsonObject.getString("parent_id");
                                    String slug = jsonObject.getString("slug");
                                    String description = jsonObject.getString("description");
                                    String subcategory = jsonObject.getString("subcategory");
                                    boolean status = false;
                                    // The first category is loaded and marked selected right away,
                                    // so the grid fills without a tap.
                                    if (i==0) {
                                        getProduct(id);
                                        status=true;
                                    }
                                    iscategoryDataList.add(new CategoryListModel(id, code, name, image, parent_id, slug, description, subcategory,status));
                                    // The synthetic "Brands" entry is appended, unselected, after the
                                    // last real category. oncategoryClick identifies it by being the
                                    // last position.
                                    if (i==jsonArray.length()-1){
                                        iscategoryDataList.add(new CategoryListModel("", "", "Brands", "", "", "", "", "",false));
                                    }
                                }
                                // Notifies once, after all rows including Brands are in. With
                                // three categories the list has four rows: positions 0–2 are real
                                // and position 3 is Brands.
                                categoryListAdapter.notifyDataSetChanged();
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
     * Looks up each view once. This must run before any method that touches these fields.
     */
    private void init(View view) {
        category_Recyclerview = view.findViewById(R.id.category_Recyclerview);
        progressBar = view.findViewById(R.id.progressBar);
        category_Product_Recyclerview = view.findViewById(R.id.category_Product_Recyclerview);
        NodataFound = view.findViewById(R.id.NodataFound);
        searchBooks = view.findViewById(R.id.searchBooks);

    }

    @Override
    public void oncategoryClick(int position, String categoryId) {
        // Position, not id, picks the branch. With three categories a tap on position 3 loads
        // brands, and the Brands row's empty id is never sent.
        if (position == iscategoryDataList.size() - 1) {
            getBrand();
        } else {
            getProduct(categoryId);
        }
        // Clears every row's flag before setting the tapped one, so exactly one row ends up
        // checked.
        for(int i=0;i<iscategoryDataList.size();i++){
            iscategoryDataList.get(i).setChecked_status(false);
        }
        iscategoryDataList.get(position).setChecked_status(true);
        categoryListAdapter.notifyDataSetChanged();

    }



    @Override
    public void onproductClick(SubCategoryModel subCategoryModel, int position) {
        // Passes the tile's title, category, subcategory and brand ids to the product list screen.
        // Which ids are empty depends on whether addProduct or myBrand built the tile.
        Intent intent = new Intent(mContext, ProductActivity.class);
        intent.putExtra("Toolbar_Title",subCategoryModel.getSubcategory());
        intent.putExtra("CATEGORY_ID", subCategoryModel.getMy_category_id());
        intent.putExtra("SUB_CATEGORY_ID", subCategoryModel.getSub_id());
        intent.putExtra("BRAND_ID", subCategoryModel.getBrandId());
        // Bulk is passed as the string "1" or "0", not as a boolean extra.
        if (subCategoryModel.isIs_bulk()) {
            intent.putExtra("IS_BULK", "1");
        } else {
            intent.putExtra("IS_BULK", "0");

        }
        startActivity(intent);
    }


    /**
     * Works like getProduct but for the Brands row: same header, timeout, cache and tag handling,
     * with no category in the URL.
     */
    private void getBrand() {
        isProductDataList.clear();
        NodataFound.setVisibility(View.GONE);
        category_Product_Recyclerview.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiConstant.BrandUrl,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply goes to myBrand, which builds the brand tiles.
                        myBrand(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        final NetworkResponse networkResponse = error.networkResponse;
                        // As in getProduct, a JSON error body is parsed like a normal reply.
                        if (error instanceof ServerError && networkResponse != null) {
                            try {
                                String responseBody = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                                JSONObject obj = new JSONObject(responseBody);
                                Log.e("Product_Error_Response", obj.toString());
                                myBrand(obj.toString());
                            } catch (UnsupportedEncodingException | JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(mContext, "Error! Please try again.", Toast.LENGTH_SHORT).show();
                            NodataFound.setVisibility(View.VISIBLE);
                            category_Product_Recyclerview.setVisibility(View.GONE);
                        }


                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", ShardPref.getloginDetail(mContext,"id"));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("api-key", ApiConstant.API_KEY);
                return headers;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (mContext.getPackageName() != null) {
            RequestQueue requestQueue = VollyHelper.getInstance(mContext).getRequestQueue();
            requestQueue.getCache().clear();
            requestQueue.cancelAll(this);
            stringRequest.setTag(this);
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Appends one tile per brand and relies on getBrand having cleared isProductDataList first.
     */
    private void myBrand(String response) {
        Log.e("BrandResponse", response);

        if (!response.isEmpty()) {
            try {
                JSONObject resObj = new JSONObject(response);

                if (resObj.getBoolean("status")) {
                    JSONArray jsonArray = resObj.getJSONArray("data");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String name = jsonObject.getString("name");
                            String id = jsonObject.getString("id");
                            String image = jsonObject.getString("image");
                            // Brand tiles are never bulk and have no category. The brand id is the
                            // first argument, and the subcategory id slot is empty.
                            isProductDataList.add(new SubCategoryModel(id, "", false, name, "", image));

                        }
                        productListAdapterNew.notifyDataSetChanged();
                        NodataFound.setVisibility(View.GONE);
                        category_Product_Recyclerview.setVisibility(View.VISIBLE);

                    } else {
                        NodataFound.setVisibility(View.VISIBLE);
                        category_Product_Recyclerview.setVisibility(View.GONE);
                    }
                } else {
                    // A status of false shows the empty state. A JSON error skips this and leaves
                    // both views hidden.
                    NodataFound.setVisibility(View.VISIBLE);
                    category_Product_Recyclerview.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
