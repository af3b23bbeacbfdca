/*
 * Shows the signed-in user's cart in a RecyclerView and keeps it in step with the server through
 * Volley requests built by VollyCommon. onCreate sets up the toolbar and adapter, then
 * CallAddtoCart fetches the cart with a GET to ADdtoCart. It fills cartArray and the two total
 * fields, and shows the price section and place-order button only when rows exist. The adapter
 * reports plus, minus, remove, wishlist and image taps through OnAddtocartClickListner. Quantity
 * changes and removals are posted to the server, edit cartArray in place on success, and then
 * refetch only the totals through callCartPriceDetail. progressBar is made visible before every
 * request and hidden again when its response arrives.
 */
package com.welrolin.bookstore.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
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

public class AddtoCartActivity extends AppCompatActivity implements CartListAdapter.OnAddtocartClickListner {

    private Toolbar toolbar;
    TextView toolbar_title;
    RecyclerView addtoCartRecyclerview;
    /**
     * NodataFound and progressBar are overlays that are only ever shown or hidden, never rebuilt;
     * progressBar also consumes touches, set in onCreate.
     */
    private RelativeLayout NodataFound , progressBar;
    TextView priceDetail;
    TableLayout priceTable;
    TextView btn_PlaceOrder;
    CartListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so rows are added, removed and edited on it
     * directly and then notifyDataSetChanged is called; assigning a new list would leave the
     * adapter showing the old one.
     */
    ArrayList<AddtoCartModel> cartArray;
    /**
     * Bag_total shows the server's total and Order_Total its grand_total, both as the text given
     * in the response, with no local arithmetic.
     */
    TextView Bag_total , Order_Total;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addto_cart);
        init();
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            toolbar.setNavigationIcon(R.drawable.drawer_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Returning true consumes every touch that lands on the progress overlay, so touches on it
        // are not handled further while a request is running.
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The list must exist before the adapter is built around it, because CallAddtoCart and
        // every click handler mutate this one instance.
        cartArray = new ArrayList<>();
        OrderListRecyclerviewMargin decoration = new OrderListRecyclerviewMargin(30);
        addtoCartRecyclerview.addItemDecoration(decoration);
        // The activity is passed both as the context and as the OnAddtocartClickListner, so row
        // taps in the adapter arrive in the on...Click methods below.
        adapter = new CartListAdapter(this, cartArray , AddtoCartActivity.this);
        addtoCartRecyclerview.setAdapter(adapter);
        // The first fetch runs only after the adapter is attached, so notifyDataSetChanged in its
        // callback has a RecyclerView to refresh.
        CallAddtoCart();
        // The button is hidden until CallAddtoCart finds at least one row, and it opens
        // PlaceorderActivity with no extras.
        btn_PlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddtoCartActivity.this , PlaceorderActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Must run right after setContentView and before any listener or request touches these views;
     * it also sets the toolbar title text.
     */
    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("My Cart");
        addtoCartRecyclerview = findViewById(R.id.addtoCartRecyclerview);
        NodataFound = findViewById(R.id.NodataFound);
        progressBar = findViewById(R.id.progressBar);
        priceDetail = findViewById(R.id.priceDetail);
        priceTable = findViewById(R.id.priceTable);
        btn_PlaceOrder = findViewById(R.id.btn_PlaceOrder);
        Bag_total = findViewById(R.id.Bag_total);
        Order_Total = findViewById(R.id.Order_Total);
    }

    /**
     * Fetches the whole cart for the user id stored in ShardPref, which is sent both in the query
     * string and in params. The price section and place-order button are hidden first and shown
     * again only when contents is non-empty. An empty contents array shows NodataFound, and status
     * false also toasts the server message. Rows are appended to cartArray, which is empty only at
     * start, so this runs once from onCreate and later refreshes go through callCartPriceDetail.
     */
    private void CallAddtoCart() {
        progressBar.setVisibility(View.VISIBLE);
        priceDetail.setVisibility(View.GONE);
        priceTable.setVisibility(View.GONE);
        btn_PlaceOrder.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
        String APICALL = ApiConstant.ADdtoCart+"?id="+ShardPref.getloginDetail(getApplicationContext(), "id");
        VollyCommon.RequestApi(Request.Method.GET, Objects.requireNonNull(getApplicationContext()), APICALL, params, new APICallback() {
            @Override
            public void onResponse(String result) {
                progressBar.setVisibility(View.GONE);
                // An empty body only hides the progress overlay and leaves every other view as it
                // was.
                if (!result.isEmpty()) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        boolean status = obj.getBoolean("status");
                        if (status) {
                            JSONObject jsonOBJ = obj.getJSONObject("data");
                            final JSONArray jsonArray = jsonOBJ.getJSONArray("contents");
                            if (jsonArray.length() > 0) {
                                // totals is the same data object as jsonOBJ, read again for its
                                // total and grand_total.
                                JSONObject totals = obj.getJSONObject("data");
                                Bag_total.setText(totals.getString("total"));
                                Order_Total.setText(totals.getString("grand_total"));
                                // Every contents entry must carry all twelve keys read below; a
                                // missing key throws JSONException, which is only logged, so rows
                                // added before it stay in cartArray and the adapter is not
                                // notified.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String product_id = jsonObject.getString("product_id");
                                    String brand_name = jsonObject.getString("brand_name");
                                    String qty = jsonObject.getString("qty");
                                    String name = jsonObject.getString("name");
                                    String price = jsonObject.getString("price");
                                    String tax = jsonObject.getString("tax");
                                    String image = jsonObject.getString("image");
                                    String row_tax = jsonObject.getString("row_tax");
                                    String subtotal = jsonObject.getString("subtotal");
                                    String rowid = jsonObject.getString("rowid");
                                    String mrp = jsonObject.getString("mrp");
                                    String discount = jsonObject.getString("discount");
                                    cartArray.add(new AddtoCartModel(product_id, brand_name, qty,name,price,tax,image,row_tax,subtotal,rowid,mrp,discount));
                                }
                                adapter.notifyDataSetChanged();
                                priceDetail.setVisibility(View.VISIBLE);
                                priceTable.setVisibility(View.VISIBLE);
                                btn_PlaceOrder.setVisibility(View.VISIBLE);
                            } else {
                                NodataFound.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_SHORT).show();
                            NodataFound.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onfavouriteClick(AddtoCartModel item) {
        Map<String, String> params = new HashMap<>();
        params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
        params.put("product_id", item.getId());
        progressBar.setVisibility(View.VISIBLE);
        VollyCommon.RequestApi(Request.Method.POST, getApplicationContext(), ApiConstant.WishlistUrl , params, new APICallback() {
            @Override
            public void onResponse(String result) {
                progressBar.setVisibility(View.GONE);
                if (!result.isEmpty()) {
                    try {
                        JSONObject jsonOBJECT = new JSONObject(result);
                        boolean status = jsonOBJECT.getBoolean("status");
                        if (status) {
                            Toast.makeText(getApplicationContext(), jsonOBJECT.getString("message"), Toast.LENGTH_SHORT).show();
                        } else{
                            Toast.makeText(getApplicationContext(), jsonOBJECT.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onPlusClick(int position, AddtoCartModel item, TextView quantity, TextView plusbtn) {
        // 0 selects the branch in callAddtoCart that sends the shown quantity plus one.
        callAddtoCart(0,plusbtn,position,item,quantity);
    }

    @Override
    public void onMinusClick(int position, AddtoCartModel item, TextView quantity, TextView plusbtn) {
        // Any non-zero value, here 1, selects the branch that sends the shown quantity minus one.
        callAddtoCart(1,plusbtn,position,item,quantity);
    }

    /**
     * The row is dropped only when the server reports status true. The stored cart_length then
     * becomes the number of rows left, and the totals are fetched again.
     */
    @Override
    public void onRemoveClick(int adapterPosition, AddtoCartModel item) {
        Map<String, String> params = new HashMap<>();
        params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
        params.put("rowid", item.getRowid());
        progressBar.setVisibility(View.VISIBLE);
        VollyCommon.RequestApi(Request.Method.POST, getApplicationContext(), ApiConstant.ADdtoCartDelete, params, new APICallback() {
            @Override
            public void onResponse(String result) {
                progressBar.setVisibility(View.GONE);
                if (!result.isEmpty()) {
                    try {
                        JSONObject jsonOBJECT = new JSONObject(result);
                        boolean status = jsonOBJECT.getBoolean("status");
                        if (status) {
                            // adapterPosition is the index captured when the row was tapped, and
                            // it is used only after the server confirms the delete.
                            cartArray.remove(adapterPosition);
                            adapter.notifyDataSetChanged();
                            // cart_length is stored as text: the number of rows left, e.g. "2"
                            // after one of three is removed.
                            String cartLength=String.valueOf(cartArray.size());
                            ShardPref.setcartDetail(getApplicationContext(),"cart_length",cartLength);

                            Toast.makeText(getApplicationContext(), jsonOBJECT.getString("message"), Toast.LENGTH_SHORT).show();
                            // Removing the last row swaps the price section and button for
                            // NodataFound, the same state CallAddtoCart shows for an empty cart.
                            if (cartArray.size() == 0) {
                                priceDetail.setVisibility(View.GONE);
                                priceTable.setVisibility(View.GONE);
                                btn_PlaceOrder.setVisibility(View.GONE);
                                NodataFound.setVisibility(View.VISIBLE);
                            }
                            callCartPriceDetail();
                        } else {
                            Toast.makeText(getApplicationContext(), jsonOBJECT.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onImageClick(AddtoCartModel addtoCartModel) {
        ArrayList<String> images = new ArrayList<>();
        images.add(addtoCartModel.getImage());
        Intent intent = new Intent(AddtoCartActivity.this, FullImageActivity.class);
        intent.putStringArrayListExtra("IMAGE", images);
        startActivity(intent);
    }

    /**
     * Sets a row's quantity on the server by posting to ADdtoCart, the same URL that CallAddtoCart
     * reads with GET. For example, a row showing "3" sends qty "4" on plus and "2" on minus. The
     * TextView must hold a plain integer, or parseInt throws NumberFormatException before any
     * request is sent. The button passed as finalPlusbtn stays unclickable until a response comes
     * back.
     */
    private void callAddtoCart(int plus_minus, TextView finalPlusbtn, int position, AddtoCartModel item, TextView quantity) {
        progressBar.setVisibility(View.VISIBLE);
        finalPlusbtn.setClickable(false);
        Map<String, String> params = new HashMap<>();
        params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
        params.put("product_id", item.getId());
        if(plus_minus == 0){
            // The new qty is computed from the text the user currently sees, not from the model in
            // cartArray.
            params.put("qty", String.valueOf(Integer.parseInt(quantity.getText().toString().trim()) + 1));
        }else{
            params.put("qty", String.valueOf(Integer.parseInt(quantity.getText().toString().trim()) - 1));
        }
        params.put("option", "");
        VollyCommon.RequestApi(Request.Method.POST, Objects.requireNonNull(getApplicationContext()), ApiConstant.ADdtoCart, params, new APICallback() {
            @Override
            public void onResponse(String result) {
                progressBar.setVisibility(View.GONE);
                // Clickability is restored as soon as any response arrives, before the body is
                // checked, so an empty body or failed status still re-enables the button.
                finalPlusbtn.setClickable(true);
                if (!result.isEmpty()) {
                    try {
                        JSONObject jsonOBJECT = new JSONObject(result);
                        boolean status = jsonOBJECT.getBoolean("status");
                        if (status) {
                            Toast.makeText(getApplicationContext(), jsonOBJECT.getString("message"), Toast.LENGTH_SHORT).show();
                            // The new quantity is computed again from the TextView in the same way
                            // as the qty that was sent, and stored on the model at position.
                            if(plus_minus == 0){
                                cartArray.get(position).setQuantity(String.valueOf(Integer.parseInt(quantity.getText().toString().trim()) + 1));
                            }else{
                                cartArray.get(position).setQuantity(String.valueOf(Integer.parseInt(quantity.getText().toString().trim()) - 1));
                            }
                            adapter.notifyDataSetChanged();
                            // The tapped TextView is then set from item's quantity, and only the
                            // totals are refetched; the rows are not reloaded from the server.
                            quantity.setText(item.getQuantity());
                            callCartPriceDetail();
                        } else {
                            Toast.makeText(getApplicationContext(), jsonOBJECT.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Repeats CallAddtoCart's GET but only rewrites Bag_total and Order_Total from data. Rows,
     * NodataFound and the price section are left alone, and status false or an empty body changes
     * nothing except hiding the overlay.
     */
    private void callCartPriceDetail() {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
        String APICALL = ApiConstant.ADdtoCart+"?id="+ShardPref.getloginDetail(getApplicationContext(), "id");
        VollyCommon.RequestApi(Request.Method.GET, Objects.requireNonNull(getApplicationContext()), APICALL, params, new APICallback() {
            @Override
            public void onResponse(String result) {
                progressBar.setVisibility(View.GONE);
                if (!result.isEmpty()) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        boolean status = obj.getBoolean("status");
                        if (status) {
                            JSONObject jsonOBJ = obj.getJSONObject("data");
                            Bag_total.setText(jsonOBJ.getString("total"));
                            Order_Total.setText(jsonOBJ.getString("grand_total"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
