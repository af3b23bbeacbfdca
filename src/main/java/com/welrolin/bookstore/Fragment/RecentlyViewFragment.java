/*
 * Lists the books the user recently viewed, newest first, from a JSON array stored under "my_book"
 * through ShardPref.getBookDetail, and handles the grid adapter's callbacks. Deleting rewrites the
 * stored array and reloads the list. A tap opens the book details, an image tap opens a
 * full-screen view, and the cart button runs two requests. The first is a GET of the server cart
 * to look for duplicates, and the second is a POST that adds the item only when it is absent, the
 * user is not a guest and the item is in stock. isDataList is the same instance the adapter holds,
 * so it is changed in place and then the adapter is notified.
 */
package com.welrolin.bookstore.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.welrolin.bookstore.Activity.BookDetailActivity;
import com.welrolin.bookstore.Activity.DashboardActivity;
import com.welrolin.bookstore.Activity.FullImageActivity;
import com.welrolin.bookstore.Activity.LoginActivity;
import com.welrolin.bookstore.Adapter.RecentlyViewAdapter;
import com.welrolin.bookstore.Common.APICallback;
import com.welrolin.bookstore.Common.VollyCommon;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Model.ProductListModel;
import com.welrolin.bookstore.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentlyViewFragment extends Fragment implements RecentlyViewAdapter.OnRecentlyViewClickListner {

    private GridView WishListGridView;
    private RecentlyViewAdapter adapter;
    private Context mContext;
    /**
     * Kept in display order, which is the reverse of storage order; onDeleteClick depends on this
     * mapping.
     */
    private ArrayList<ProductListModel> isDataList;
    String image_url;
    TextView goTOShipping;
    private RelativeLayout progressBar;
    private LinearLayout NodataFound;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment_wish_list layout; attachToRoot is false so the fragment manager
        // attaches the view.
        return inflater.inflate(R.layout.fragment_wish_list, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        // Swallow touches so the views behind the progress overlay can't be used
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        isDataList = new ArrayList<>();
        // This fragment is passed as the click listener that receives the adapter's delete, cart,
        // tap and image callbacks.
        adapter = new RecentlyViewAdapter(this, mContext, isDataList);
        WishListGridView.setAdapter(adapter);

        // The overlay starts hidden. Only the cart requests show it, since loading the list reads
        // local preferences and makes no network call.
        progressBar.setVisibility(View.GONE);
        getRecentlyViewProduct();

        goTOShipping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the host activity and opens DashboardActivity in its place.
                Objects.requireNonNull(getActivity()).finish();
                Intent intent = new Intent(mContext, DashboardActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Appends the stored entries to isDataList without clearing it, so a reload must clear the
     * list first. A missing key or a stored value that is not a JSON array throws JSONException,
     * which is caught at the end; the loop stops there and notifyDataSetChanged is skipped.
     */
    private void getRecentlyViewProduct() {
        try {
            JSONArray jsonArray = new JSONArray(ShardPref.getBookDetail(mContext, "my_book"));
            Log.e("jsonArray", jsonArray.toString());
            if (jsonArray.length() > 0) {
                // Newest entries are stored last, so list them in reverse
                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                    // For example, stored [A, B, C] is shown as C, B, A.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    Log.d("dwkrlkrekwerr", String.valueOf(jsonObject));
                    String imageUrl = jsonObject.getString("image_url");
                    String product_details = jsonObject.getString("product_details");

                    String pro_gallery = jsonObject.getString("pro_gallery");
                    // An empty gallery string skips parsing. A malformed one is caught by the
                    // inner try, so the item keeps image_url and is still listed.
                    if (pro_gallery.length() > 0) {
                        try {
                            // Use the first gallery image, if there is one, in place of image_url.
                            // The gallery is JSON array text, so it is parsed (which also undoes
                            // the escaped slashes of its URLs).
                            JSONArray galleryImages = new JSONArray(pro_gallery);
                            if (galleryImages.length() > 0) {
                                imageUrl = galleryImages.getString(0);
                                Log.d("sdklakdsalfksalfkalf", imageUrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String net_price = jsonObject.getString("net_price");
                    String name = jsonObject.getString("name");
                    // Read as a boolean and used to pick the heart icon: true gives the dark icon
                    // and false the light one.
                    boolean status = jsonObject.getBoolean("status");
                    String type = jsonObject.getString("type");
                    String brandName = jsonObject.getString("brand_name");
                    String tax_rate = jsonObject.getString("tax_rate");
                    String tax_method = jsonObject.getString("tax_method");
                    String unit = jsonObject.getString("unit");
                    String in_stock = jsonObject.getString("in_stock");
                    String brand_id = jsonObject.getString("brand_id");
                    String category_id = jsonObject.getString("category_id");
                    String sub_category_id = jsonObject.getString("sub_category_id");
                    // The model's price is taken from "mrp", kept apart from net_price.
                    String price = jsonObject.getString("mrp");
                    String discount = jsonObject.getString("discount");

                    int InWishList = status ? R.drawable.favourite_dark_icon : R.drawable.favourite_light_icon;
                    isDataList.add(new ProductListModel(false, id, imageUrl, product_details, pro_gallery, net_price, name, type, brandName, tax_rate, tax_method, unit, in_stock, brand_id, category_id, sub_category_id, status, InWishList, price, discount));
                }
                // The adapter is notified once, after the whole array has been added.
                adapter.notifyDataSetChanged();
            } else {
                NodataFound.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init(View view) {
        WishListGridView = view.findViewById(R.id.WishListGridView);
        progressBar = view.findViewById(R.id.progressBar);
        NodataFound = view.findViewById(R.id.NodataFound);
        goTOShipping = view.findViewById(R.id.goTOShipping);
    }

    @Override
    public void onDeleteClick(int pos) {
        try {
            JSONArray jsonArray = new JSONArray(ShardPref.getBookDetail(mContext, "my_book"));
            // Positions are shown in reverse order of storage
            jsonArray.remove(jsonArray.length() - 1 - pos);
            ShardPref.setBookDetail(mContext, "my_book", jsonArray.toString());
            // Cleared because getRecentlyViewProduct only appends.
            isDataList.clear();
            adapter.notifyDataSetChanged();
            getRecentlyViewProduct();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCartClick(ProductListModel item) {
        checkApiforCart(item);
    }

    @Override
    public void onClick(ProductListModel item) {
        Intent intent = new Intent(mContext, BookDetailActivity.class);
        Bundle product_details = new Bundle();
        // The model goes into a Bundle under PRODUCT_MODEL, and that Bundle is put into the intent
        // under product_details, so a reader needs both keys.
        product_details.putSerializable("PRODUCT_MODEL", item);
        intent.putExtra("product_details", product_details);
        startActivity(intent);
    }

    @Override
    public void onImageClick(ProductListModel item) {
        // A one-item list holding the image picked at load time, which is the first gallery image
        // or otherwise image_url.
        ArrayList<String> IMAGE = new ArrayList<>();
        IMAGE.add(item.getImage_url());
        Intent intent = new Intent(mContext, FullImageActivity.class);
        intent.putStringArrayListExtra("IMAGE", IMAGE);
        startActivity(intent);
    }

    private void callAddtoCart(int incCartBadgeValue, ProductListModel item) {
        // Shown here and hidden in the response callback; its touch listener blocks input behind
        // it while the request is pending.
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> param = new HashMap<>();
        param.put("id", ShardPref.getloginDetail(mContext, "id"));
        param.put("product_id", item.getId());
        // Adds one unit of the product for the stored user id, with an empty option.
        param.put("qty", "1");
        param.put("option", "");
        VollyCommon.RequestApi(Request.Method.POST, Objects.requireNonNull(mContext), ApiConstant.ADdtoCart, param, new APICallback() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                // The server's message is toasted whether status is true or false; an empty
                // response only hides the overlay.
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

    private void checkApiforCart(ProductListModel item) {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> param = new HashMap<>();
        param.put("id", ShardPref.getloginDetail(mContext, "id"));
        // The user id goes both in the query string and in the parameter map.
        String totalURL = ApiConstant.ADdtoCart + "?id=" + ShardPref.getloginDetail(mContext, "id");
        VollyCommon.RequestApi(Request.Method.GET, Objects.requireNonNull(mContext), totalURL, param, new APICallback() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                if (!response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean("status")) {
                            // Looks for the product among data.contents by exact string match of
                            // product_id.
                            JSONArray cartArrayList = jsonObject.getJSONObject("data").getJSONArray("contents");
                            boolean alreadyInCart = false;
                            for (int i = 0; i < cartArrayList.length(); i++) {
                                if (item.getId().equals(cartArrayList.getJSONObject(i).getString("product_id"))) {
                                    alreadyInCart = true;
                                    break;
                                }
                            }
                            if (!alreadyInCart) {
                                // A guest adds nothing: LOGIN_PREF is cleared, login is opened and
                                // the task's lower activities are closed.
                                if (ShardPref.getloginDetail(getActivity(), "login_status").equals("guest")) {
                                    SharedPreferences preferences = getActivity().getSharedPreferences("LOGIN_PREF", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.clear();
                                    editor.apply();
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                    Objects.requireNonNull(getActivity()).setResult(Activity.RESULT_CANCELED);
                                    getActivity().finishAffinity();
                                } else {
                                    // Any in_stock value other than exactly "No", including an
                                    // empty one, counts as in stock.
                                    if (!item.getIn_stock().equals("No")) {
                                        // The current cart size is passed as the badge count
                                        // argument.
                                        callAddtoCart(cartArrayList.length(), item);
                                    } else {
                                        Toast.makeText(mContext, "Restocking Soon", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(mContext, "This item already in add to cart!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A false status skips the duplicate check but applies the same guest
                            // and stock rules, passing 0 as the count.
                            if (ShardPref.getloginDetail(getActivity(), "login_status").equals("guest")) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finishAffinity();
                                SharedPreferences preferences = getActivity().getSharedPreferences("LOGIN_PREF", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.clear();
                                editor.apply();
                            } else {
                                if (!item.getIn_stock().equals("No")) {
                                    callAddtoCart(0, item);
                                } else {
                                    Toast.makeText(mContext, "Restocking Soon", Toast.LENGTH_SHORT).show();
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
     * Delivers a new cart badge count as an int to whatever implements it.
     */
    public interface Callback {
        void onBudgeClick(int incCartBadgeValue);
    }
}
