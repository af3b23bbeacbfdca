/*
 * Shows the logged-in user's wishlist in a grid and handles the actions the grid adapter reports
 * back. Items are fetched with a GET request and parsed by wishlistMethod into one shared list
 * that the adapter also holds, and the adapter is then told to redraw. A delete posts to the
 * server, clears the list and fetches it again. Add-to-cart first reads the cart, then posts the
 * product only if it is not already there and is in stock. A touch-blocking progress overlay is
 * shown while each request runs and hidden when its response arrives.
 */
package com.welrolin.bookstore.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
import com.welrolin.bookstore.Activity.DashboardActivity;
import com.welrolin.bookstore.Activity.FullImageActivity;
import com.welrolin.bookstore.Adapter.WishListAdapter;
import com.welrolin.bookstore.Common.APICallback;
import com.welrolin.bookstore.Common.VollyCommon;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Helper.VollyHelper;
import com.welrolin.bookstore.Model.ProductListModel;
import com.welrolin.bookstore.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the adapter's callbacks. It relies on onAttach setting mContext before onViewCreated
 * starts the first request.
 */
public class WishListFragment extends Fragment implements WishListAdapter.OnWhislistClickListner{

    /**
     * Set in onAttach and used for every request, toast and intent, so the fragment must be
     * attached before any of these run.
     */
    private Context mContext;
    private GridView WishListGridView;
    private RelativeLayout progressBar;
    /**
     * The adapter is given this same list instance, so responses append to it in place and then
     * notify the adapter instead of replacing it.
     */
    private ArrayList<ProductListModel> isDataList;
    private WishListAdapter adapter;
    private LinearLayout NodataFound;
    TextView goTOShipping;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wish_list, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // this code will disable all child click
                return true;
            }
        });

        // The list and adapter must exist before getWishList runs, because its response appends to
        // isDataList and notifies adapter.
        isDataList = new ArrayList<>();
        adapter = new WishListAdapter(  this,mContext, isDataList);
        WishListGridView.setAdapter(adapter);

        // Skips the first fetch when onAttach has not supplied a context, because the request
        // needs it for the login id and the queue.
        if (mContext != null) {
                getWishList();
        }

        goTOShipping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is finished before the dashboard starts, so pressing back from
                // the dashboard does not come back to this screen.
                Objects.requireNonNull(getActivity()).finish();
                Intent intent =new Intent(mContext, DashboardActivity.class);
                startActivity(intent);
            }
        });

    }

    private void getWishList(){
        progressBar.setVisibility(View.VISIBLE);

        // The user id travels in the query string. Volley writes a request body only for methods
        // such as POST, so the getParams map below is not sent with this GET.
        String url = ApiConstant.WishlistUrl+"?id="+ShardPref.getloginDetail(mContext, "id");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                wishlistMethod(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                // Volley reports an HTTP error status as a ServerError that can still carry a
                // body, so a JSON body is passed to wishlistMethod as usual, and a status of false
                // there shows the no-data panel.
                if (error instanceof ServerError && response != null) {
                    try {
                        // The charset comes from the response headers and falls back to utf-8 when
                        // they name none.
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        // A body that is not a JSON object throws here, and the catch below only
                        // hides the overlay, with no message shown.
                        JSONObject obj = new JSONObject(res);
                        wishlistMethod(obj.toString());
                    } catch (UnsupportedEncodingException | JSONException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }
                }else {
                    // Timeouts, missing network and error statuses without a body end here with a
                    // generic toast.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(mContext, "Error! Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("id", ShardPref.getloginDetail(mContext, "id"));
                return parameters;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("api-key", ApiConstant.API_KEY);
                return headers;
            }
        };
        stringRequest.setShouldCache(false);
        // Each attempt may wait up to 30000 ms, and Volley's default retry count and backoff
        // multiplier apply.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The app's one queue is used, and its cache is cleared before the request is added.
        RequestQueue requestQueue = VollyHelper.getInstance(mContext).getRequestQueue();
        requestQueue.getCache().clear();
        requestQueue.add(stringRequest);
    }

    /**
     * Parses a response of the form {status, data:[...]}. The overlay is hidden first, so it is
     * hidden even when parsing fails. Items are only appended, never cleared, so a caller that
     * fetches again must empty the list first. A missing key or wrong type in any item throws,
     * which skips the remaining items and the adapter notification, and the catch only logs it.
     */
    public void wishlistMethod(String response) {

        progressBar.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("status")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        String id = j.getString("product_id");
                        String image = j.getString("image");
                        String Product_detail = j.getString("product_details");
                        // The gallery is kept as JSON array text, not parsed into separate
                        // entries.
                        String pro_galary = j.getJSONArray("pro_gallery").toString();
                        // Both prices are stored as display strings with a rupee prefix, so a
                        // net_price of "250" becomes "₹ 250".
                        String Price = "₹ " + j.getString("net_price");
                        String Title = j.getString("name");
                        String wishlist = j.getString("wishlist");
                        String bookType = j.getString("type");
                        String author = j.getString("brand_name");
                        String rateType = j.getJSONObject("tax_rate").getString("type");
                        String rateMethod = j.getString("tax_method");
                        String unitName = j.getJSONObject("unit").getString("name");
                        String stock = j.getString("in_stock");
                        String brand_id = j.getString("brand_id");
                        String catId = j.getString("category_id");
                        String subCatId = j.getString("sub_category_id");
                        String mrp = "₹ " + j.getString("mrp");
                        String discount = j.getString("discount");
                        boolean isWishlist = false;
                        int image_fav = R.drawable.favourite_light_icon;

                        // Only the exact string "0" counts as not wishlisted. Any other value,
                        // such as "1", sets the flag and the dark heart icon, so the defaults set
                        // just above are always overwritten.
                        if (wishlist.equals("0")) {
                            isWishlist = false;
                            image_fav = R.drawable.favourite_light_icon;
                        } else {
                            isWishlist = true;
                            image_fav = R.drawable.favourite_dark_icon;
                        }
                        isDataList.add(new ProductListModel(false,id,image, Product_detail, pro_galary, Price, Title, bookType, author, rateType, rateMethod, unitName, stock, brand_id, catId, subCatId, isWishlist, image_fav, mrp, discount));
                    }

                    adapter.notifyDataSetChanged();

                }else {
                    NodataFound.setVisibility(View.VISIBLE);
                }

            } else {
                NodataFound.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before anything touches the views, which is why onViewCreated calls it before
     * setting any listener.
     */
    private void init(View view) {
        WishListGridView = view.findViewById(R.id.WishListGridView);
        progressBar = view.findViewById(R.id.progressBar);
        NodataFound = view.findViewById(R.id.NodataFound);
        goTOShipping = view.findViewById(R.id.goTOShipping);
    }


    /**
     * The wishList argument comes from the adapter and is expected to be the same list the adapter
     * shows. The position must be a valid index, because the product id is read before the request
     * is sent. An empty response only hides the overlay.
     */
    @Override
    public void onDeleteClick(ArrayList<ProductListModel> wishList, final int position) {

        Map<String, String> parameters = new HashMap<>();
        parameters.put("id", ShardPref.getloginDetail(mContext, "id"));
        parameters.put("product_id", wishList.get(position).getId());

        progressBar.setVisibility(View.VISIBLE);

        VollyCommon.RequestApi(Request.Method.POST, mContext, ApiConstant.WishlistDelete, parameters, new APICallback() {
            @Override
            public void onResponse(String response) {

                progressBar.setVisibility(View.GONE);
                if (!response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean("status")) {
                            // The list is cleared before the fetch, because wishlistMethod
                            // appends. For example, with 3 items where one is deleted and the
                            // server then returns 2, skipping the clear would leave 5 rows, 3 of
                            // them stale.
                            wishList.clear();
                            adapter.notifyDataSetChanged();
                            getWishList();
                            Toast.makeText(mContext, "Product remove from wishlist!", Toast.LENGTH_SHORT).show();
                        } else {
                            // When status is false, the server's own message is shown and the list
                            // is left as it was.
                            Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Adding always goes through the cart check, so the duplicate and stock rules there apply
     * before any add request.
     */
    @Override
    public void onCartClick(ProductListModel productListModel) {
        checkApiforCart(productListModel);

    }

    /**
     * The model is put as a Serializable inside a Bundle stored under "product_details", so the
     * detail screen must read that bundle and then the "PRODUCT_MODEL" key.
     */
    @Override
    public void onClick(ProductListModel productListModel) {

        Intent intent =new Intent(mContext,BookDetailActivity.class);
        Bundle bundle =new Bundle();
        bundle.putSerializable("PRODUCT_MODEL", productListModel);
        intent.putExtra("product_details",bundle);
        startActivity(intent);
    }

    @Override
    public void onImageClick(ProductListModel productListModel) {

        // Only the main image is passed as a one-item list, not the gallery.
        ArrayList<String> array = new ArrayList<>();
        array.add(productListModel.getImage_url());

        Intent intent = new Intent(mContext, FullImageActivity.class);
        intent.putStringArrayListExtra("IMAGE", array);
        startActivity(intent);
    }

    /**
     * Posts the product with a quantity of 1 and an empty option. Success and failure both show
     * the server's message, so the user sees the server's own text either way.
     */
    private void callAddtoCart(final int cartLength, ProductListModel productListModel) {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("id", ShardPref.getloginDetail(mContext, "id"));
        parameters.put("product_id", productListModel.getId());
        parameters.put("qty", "1");
        parameters.put("option", "");
        VollyCommon.RequestApi(Request.Method.POST, Objects.requireNonNull(mContext), ApiConstant.ADdtoCart, parameters, new APICallback() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                if (!response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean("status")) {
                            Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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

    /**
     * Reads the current cart with a GET on the add-to-cart URL. When status is true, it scans
     * data.contents for a matching product_id. For example, with a cart holding ids "5" and "9",
     * tapping product "9" shows the already-in-cart toast, while an in-stock product "7" is
     * posted. When status is false, the cart is treated as empty and the add goes ahead.
     */
    private void checkApiforCart(ProductListModel productListModel) {
        progressBar.setVisibility(View.VISIBLE);

        Map<String, String> parameters = new HashMap<>();
        parameters.put("id", ShardPref.getloginDetail(mContext, "id"));

        String url = ApiConstant.ADdtoCart + "?id=" + ShardPref.getloginDetail(mContext, "id");
        VollyCommon.RequestApi(Request.Method.GET, Objects.requireNonNull(mContext), url, parameters, new APICallback() {
            @Override
            public void onResponse(String response) {

                progressBar.setVisibility(View.GONE);
                if (!response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean("status")) {

                            // A true status whose body has no data.contents throws here, and the
                            // catch only logs it, with the overlay already hidden.
                            JSONObject mainObject = jsonObject.getJSONObject("data");
                            JSONArray jsonArray = mainObject.getJSONArray("contents");
                            boolean alreadyInCart = false;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                if (productListModel.getId().equals(jsonObject1.getString("product_id"))) {
                                    alreadyInCart = true;
                                    break;
                                }

                            }
                            if (!alreadyInCart) {
                                // Only the exact value "No" blocks the add. Any other stock value,
                                // including a different case, lets the add go ahead.
                                if (!productListModel.getIn_stock().equals("No")) {
                                    callAddtoCart(jsonArray.length(), productListModel);
                                } else {

                                    Toast.makeText(mContext, "Restocking Soon", Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                Toast.makeText(mContext, "This item already in add to cart!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // This branch applies the same stock rule as above but skips the
                            // duplicate check, since there is no cart contents to scan.
                            if (!productListModel.getIn_stock().equals("No")) {
                                callAddtoCart(0, productListModel);
                            } else {
                                Toast.makeText(mContext, "Restocking Soon", Toast.LENGTH_SHORT).show();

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
     * Declares a single callback that takes an integer count.
     */
    public interface Callback {

        void onBudgeClick(int count);
    }
}
