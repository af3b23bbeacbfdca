/*
 * Shows the logged-in user's cart from the server and lets them change quantities, remove lines,
 * add a product to the wishlist, view a product image or move on to placing the order. onAttach
 * stores the context, and onViewCreated binds the views, attaches a CartListAdapter over cartArray
 * and starts the first GET of the cart. The adapter reports row taps back through the listener
 * methods, and each one sends a request through VollyCommon. A successful quantity change or
 * removal edits cartArray, notifies the adapter and then refetches the totals with
 * callCartPriceDetail. The progress overlay is shown while these requests run, and each response
 * handler hides it.
 */
package com.welrolin.bookstore.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.welrolin.bookstore.Activity.FullImageActivity;
import com.welrolin.bookstore.Activity.PlaceorderActivity;
import com.welrolin.bookstore.Adapter.CartListAdapter;
import com.welrolin.bookstore.Common.APICallback;
import com.welrolin.bookstore.Common.OrderListRecyclerviewMargin;
import com.welrolin.bookstore.Common.VollyCommon;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Model.AddtoCartModel;
import com.welrolin.bookstore.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's click listener, so the adapter sends row events (plus, minus, remove,
 * favourite, image) to the methods below.
 */
public class AddtoCartFragment extends Fragment implements CartListAdapter.OnAddtocartClickListner {

    /**
     * Assigned in onAttach and used for every request, toast and Intent; it stays null until the
     * fragment is attached.
     */
    private Context mContext;
    private RecyclerView addtoCartRecyclerview;
    /**
     * progressBar is a full-screen overlay rather than a bare spinner. NodataFound is the
     * empty-state view, shown when the cart has no contents or the server returns a false status.
     */
    private RelativeLayout progressBar, NodataFound;
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by a
     * notify call. The click positions the adapter passes in index into this list.
     */
    private ArrayList<AddtoCartModel> cartArray;
    private CartListAdapter adapter;
    /**
     * The price views show the server's strings verbatim, with no parsing or formatting here.
     */
    private TextView priceDetail, Bag_total, Tax, Delivery_Charge, Order_Total, btn_PlaceOrder;
    private TableLayout priceTable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_addto_cart, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //binding component
        init(view);

        /* Block touches while the progress overlay is shown */
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The list must exist before the adapter is built, because the adapter keeps this
        // reference and CallAddtoCart fills it later.
        cartArray = new ArrayList<>();
        OrderListRecyclerviewMargin orderListRecyclerviewMargin = new OrderListRecyclerviewMargin(30);
        addtoCartRecyclerview.addItemDecoration(orderListRecyclerviewMargin);
        // Passing this fragment as the listener routes the adapter's row clicks to the callbacks
        // below.
        adapter = new CartListAdapter(mContext, cartArray, AddtoCartFragment.this);
        addtoCartRecyclerview.setAdapter(adapter);
        // The fetch starts after the adapter is attached, so the notify in its response reaches a
        // RecyclerView that has an adapter.
        CallAddtoCart();

        /* Place Order button click listner */
        btn_PlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are put on this Intent, so the cart contents are not passed to
                // PlaceorderActivity.
                Intent placeorder = new Intent (mContext, PlaceorderActivity.class);
                startActivity(placeorder);
            }
        });

    }

    /* Keep the attached context */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both onAttach overloads store the host, so mContext is set whichever of them the
        // framework invokes.
        mContext = context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /* Binding component initilaization */
    private void init(View view) {
        // init must run before any listener or request touches these fields, or they would still
        // be null.
        addtoCartRecyclerview = view.findViewById(R.id.addtoCartRecyclerview);
        NodataFound = view.findViewById(R.id.NodataFound);
        progressBar = view.findViewById(R.id.progressBar);
        priceDetail = view.findViewById(R.id.priceDetail);
        priceTable = view.findViewById(R.id.priceTable);
        btn_PlaceOrder = view.findViewById(R.id.btn_PlaceOrder);
        Bag_total = view.findViewById(R.id.Bag_total);
        Tax = view.findViewById(R.id.Tax);
        Delivery_Charge = view.findViewById(R.id.Delivery_Charge);
        Order_Total = view.findViewById(R.id.Order_Total);
    }

    /* Add to Cart Data Api Call */
    private void CallAddtoCart() {
        // The price section and Place Order button stay hidden until a non-empty cart arrives, so
        // the order can't be started on a loading or empty cart.
        progressBar.setVisibility(View.VISIBLE);
        priceDetail.setVisibility(View.GONE);
        priceTable.setVisibility(View.GONE);
        btn_PlaceOrder.setVisibility(View.GONE);
        Map<String, String> param = new HashMap<>();
        // The user id goes both into the param map and into the query string. If the stored id is
        // 42, the URL is ApiConstant.ADdtoCart followed by ?id=42.
        param.put("id",ShardPref.getloginDetail(mContext, "id"));
        String url = ApiConstant.ADdtoCart + "?id=" + ShardPref.getloginDetail(mContext, "id");
        // requireNonNull throws a NullPointerException if the fragment is not attached when the
        // fetch starts.
        VollyCommon.RequestApi(Request.Method.GET, Objects.requireNonNull(mContext), url, param, new APICallback() {
            @Override
            public void onResponse(String output) {
                // Any response hides the progress overlay; an empty one changes nothing else.
                progressBar.setVisibility(View.GONE);
                if (!output.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(output);
                        // getBoolean throws JSONException when status is missing or not a boolean,
                        // which sends control to the catch block.
                        if (jsonObject.getBoolean("status")) {
                            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("contents");
                            // Totals and rows are filled only when contents is non-empty. An empty
                            // array shows the empty-state view and leaves the price section
                            // hidden.
                            if (jsonArray.length() > 0) {
                                Log.d("dskhsfh", String.valueOf(jsonObject.getJSONObject("data")));
                                JSONObject jsubObject = jsonObject.getJSONObject("data");
                                Bag_total.setText(jsubObject.getString("total"));
                                Tax.setText(jsubObject.getString("order_tax"));
                                Delivery_Charge.setText(jsubObject.getString("shipping"));
                                Order_Total.setText(jsubObject.getString("grand_total"));
                                // Each entry must contain all twelve keys read below. A missing
                                // key throws JSONException and jumps to the error toast in the
                                // catch block.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject mjsonObject = jsonArray.getJSONObject(i);
                                    String id = mjsonObject.getString("product_id");
                                    String brand_name = mjsonObject.getString("brand_name");
                                    String quantity = mjsonObject.getString("qty");
                                    String name = mjsonObject.getString("name");
                                    String price = mjsonObject.getString("price");
                                    String MRP = mjsonObject.getString("mrp");
                                    String discount = mjsonObject.getString("discount");
                                    String tax = mjsonObject.getString("tax");
                                    String image = mjsonObject.getString("image");
                                    String row_tax = mjsonObject.getString("row_tax");
                                    String Subprice = mjsonObject.getString("subtotal");
                                    String rowid = mjsonObject.getString("rowid");
                                    // The argument order differs from the order the keys are read:
                                    // mrp and discount are passed last, after rowid.
                                    cartArray.add(new AddtoCartModel(id, brand_name, quantity, name, price, tax, image, row_tax, Subprice, rowid, MRP, discount));
                                }
                                // A single full refresh after the loop, rather than one per row.
                                adapter.notifyDataSetChanged();
                                priceDetail.setVisibility(View.VISIBLE);
                                priceTable.setVisibility(View.VISIBLE);
                                btn_PlaceOrder.setVisibility(View.VISIBLE);
                            } else {
                                NodataFound.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A false status shows the server's message and the empty-state view,
                            // and the price section stays hidden.
                            Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            NodataFound.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // A parse failure only shows a generic toast, because the overlay was
                        // already hidden at the top of the handler.
                        e.printStackTrace();
                        Toast.makeText(mContext, "Error! Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /*  Wishlist favourite icon click listner  */
    @Override
    public void onfavouriteClick(AddtoCartModel addtoCartModel) {
        // Posts the user id and product id to the wishlist endpoint. The cart list itself is not
        // changed by this call.
        Map<String, String> param = new HashMap<>();
        param.put("id", ShardPref.getloginDetail(mContext, "id"));
        param.put("product_id", addtoCartModel.getId());
        progressBar.setVisibility(View.VISIBLE);
        VollyCommon.RequestApi(Request.Method.POST, mContext, ApiConstant.WishlistUrl, param, new APICallback() {
            @Override
            public void onResponse(String output) {
                progressBar.setVisibility(View.GONE);
                if (!output.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(output);
                        // Both branches show the server's message, so the status only decides
                        // nothing else here.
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

    /* Add to cart Plus icon click listner */
    @Override
    public void onPlusClick(int position, AddtoCartModel addtoCartModel, TextView quantity, TextView plus) {
        // Mode 0 tells callAddtoCart to send the shown quantity plus one.
        callAddtoCart(0, plus, position, addtoCartModel, quantity);
    }

    /*  Add to cart Minus icon click listner  */
    @Override
    public void onMinusClick(int position, AddtoCartModel addtoCartModel, TextView quantity, TextView minus) {
        // Mode 1 decrements. In callAddtoCart, any value other than 0 decrements.
        callAddtoCart(1, minus, position, addtoCartModel, quantity);
    }

    @Override
    public void onRemoveClick(int position, AddtoCartModel addtoCartModel) {
        // Removal is keyed by the cart line's rowid, not by product id.
        Map<String, String> param = new HashMap<>();
        param.put("id", ShardPref.getloginDetail(mContext, "id"));
        param.put("rowid", addtoCartModel.getRowid());
        progressBar.setVisibility(View.VISIBLE);
        VollyCommon.RequestApi(Request.Method.POST, mContext, ApiConstant.ADdtoCartDelete, param, new APICallback() {
            @Override
            public void onResponse(String output) {
                progressBar.setVisibility(View.GONE);
                if (!output.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(output);
                        if (jsonObject.getBoolean("status")) {
                            // The row is removed locally only after the server reports success.
                            cartArray.remove(position);
                            adapter.notifyDataSetChanged();
                            // The cart count is stored as a string: the number of lines left.
                            ShardPref.setcartDetail(mContext, "cart_length", String.valueOf(cartArray.size()));
                            Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            // Removing the last line hides the totals and button and shows the
                            // empty-state view, which matches the empty-fetch layout.
                            if (cartArray.size()==0){
                                priceDetail.setVisibility(View.GONE);
                                priceTable.setVisibility(View.GONE);
                                btn_PlaceOrder.setVisibility(View.GONE);
                                NodataFound.setVisibility(View.VISIBLE);
                            }
                            // Totals are refetched even when the cart is now empty.
                            callCartPriceDetail();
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

    /* Cart Add product image full view  */
    @Override
    public void onImageClick(AddtoCartModel addtoCartModel) {
        // FullImageActivity receives a list under "IMAGE", so this single image is wrapped in a
        // one-element list.
        ArrayList<String> images = new ArrayList<>();
        images.add(addtoCartModel.getImage());
        Intent intent = new Intent(mContext, FullImageActivity.class);
        intent.putStringArrayListExtra("IMAGE", images);
        startActivity(intent);
    }

    /* Add to cart api call here */
    private void callAddtoCart(int value, TextView button, int position, AddtoCartModel addtoCartModel, TextView quantity) {
        progressBar.setVisibility(View.VISIBLE);
        // The tapped button is disabled so repeated taps can't queue overlapping requests. It is
        // re-enabled when any response arrives.
        button.setClickable(false);
        Map<String, String> params = new HashMap<>();
        params.put("id", ShardPref.getloginDetail(mContext, "id"));
        params.put("product_id", addtoCartModel.getId());
        if (value == 0) {
            // The count comes from the TextView text, not the model. parseInt throws
            // NumberFormatException if the trimmed text is not an integer. Minus on "1" sends "0",
            // since nothing here checks the lower bound.
            params.put("qty", String.valueOf(Integer.parseInt(quantity.getText().toString().trim()) + 1));
        } else {
            params.put("qty", String.valueOf(Integer.parseInt(quantity.getText().toString().trim()) - 1));
        }
        // The option field is always sent empty.
        params.put("option", "");
        // Same endpoint as the cart fetch, but as a POST with qty, which updates the line.
        VollyCommon.RequestApi(Request.Method.POST, Objects.requireNonNull(mContext), ApiConstant.ADdtoCart, params, new APICallback() {
            @Override
            public void onResponse(String output) {
                progressBar.setVisibility(View.GONE);
                button.setClickable(true);
                if (!output.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(output);
                        if (jsonObject.getBoolean("status")) {
                            Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            if (value == 0) {
                                // The TextView still shows the old count at this point, so
                                // recomputing from it gives the same value that was sent.
                                cartArray.get(position).setQuantity(String.valueOf(Integer.parseInt(quantity.getText().toString().trim()) + 1));
                            } else {
                                cartArray.get(position).setQuantity(String.valueOf(Integer.parseInt(quantity.getText().toString().trim()) - 1));
                            }
                            adapter.notifyDataSetChanged();
                            // The text is set from the clicked model's quantity. When that model
                            // is the element at position, this shows the count just stored.
                            quantity.setText(addtoCartModel.getQuantity());
                            // Quantities change the totals, so these are refetched from the
                            // server.
                            callCartPriceDetail();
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

    /* Reloads the cart totals */
    private void callCartPriceDetail() {
        // Only the four total views are refreshed here. The contents array in the response is not
        // read, so cartArray and the rows stay as they are.
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> param = new HashMap<>();
        param.put("id", ShardPref.getloginDetail(mContext, "id"));
        // Same GET and same URL shape as the first load.
        String url = ApiConstant.ADdtoCart + "?id=" + ShardPref.getloginDetail(mContext, "id");
        VollyCommon.RequestApi(Request.Method.GET, Objects.requireNonNull(mContext), url, param, new APICallback() {
            @Override
            public void onResponse(String output) {
                // The overlay is hidden for any response. An empty one or a false status leaves the
                // previous totals in place.
                progressBar.setVisibility(View.GONE);
                if (!output.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(output);
                        if (jsonObject.getBoolean("status")) {
                            JSONObject jsubObject = jsonObject.getJSONObject("data");
                            Bag_total.setText(jsubObject.getString("total"));
                            Tax.setText(jsubObject.getString("order_tax"));
                            Delivery_Charge.setText(jsubObject.getString("shipping"));
                            Order_Total.setText(jsubObject.getString("grand_total"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
