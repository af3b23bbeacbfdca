/*
 * Fetches the signed-in user's orders with a GET to OrderListUrl. It lists in a RecyclerView the
 * products of each order whose id equals the order_id extra read in init. The data array is
 * scanned in full; every entry in a matching order's product array becomes an AllProductListModel
 * appended to orderList, which is the list shared with the adapter. The adapter is notified once
 * for each matching order.
 */
package com.welrolin.bookstore.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.welrolin.bookstore.Adapter.AllProductListAdapter;
import com.welrolin.bookstore.Common.APICallback;
import com.welrolin.bookstore.Common.OrderListRecyclerviewMargin;
import com.welrolin.bookstore.Common.VollyCommon;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Model.AllProductListModel;
import com.welrolin.bookstore.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the products of a single order. That order is picked by the id passed in the "order_id"
 * intent extra.
 */
public class AllProductListActivity extends AppCompatActivity {

    private Toolbar toolbar;
    TextView toolbar_title;

    private RecyclerView orderRecyclerview;
    private ArrayList<AllProductListModel> orderList;
    private AllProductListAdapter orderListAdapter;
    private RelativeLayout progressBar , NodataFound;
    private ArrayList<String> PRODUCT_LIST;
    private ArrayList<String> PRODUCT_LIST_IMG;
    /**
     * init replaces this with the order_id extra, and getOrderList compares each order's id
     * against it.
     */
    String orderId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_order_list);
        init();
        setSupportActionBar(toolbar);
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
        // orderList is created before the adapter so both share one instance that getOrderList
        // appends to.
        orderList = new ArrayList<>();
        OrderListRecyclerviewMargin decoration = new OrderListRecyclerviewMargin(30);
        orderRecyclerview.addItemDecoration(decoration);
        orderListAdapter = new AllProductListAdapter(this, orderList);
        orderRecyclerview.setAdapter(orderListAdapter);
        getOrderList();

    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Product List");
        orderRecyclerview = findViewById(R.id.orderRecyclerview);
        progressBar = findViewById(R.id.progressBar);
        NodataFound = findViewById(R.id.NodataFound);
        // This is read here, before onCreate calls getOrderList, so the id comparison sees the
        // extra.
        orderId = getIntent().getStringExtra("order_id");
    }

    /**
     * The user id travels only in the query string; params carries an id key with no value. Rows
     * are appended without clearing orderList, so this is called once from onCreate.
     */
    private void getOrderList() {
        Log.d("sdfuiyye",ShardPref.getloginDetail(this,"id"));
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("id", "");
        String  orderListUrl=ApiConstant.OrderListUrl+"?id="+ShardPref.getloginDetail(this,"id");
        Log.d("999yyyyy",orderListUrl);
        VollyCommon.RequestApi(Request.Method.GET, this, orderListUrl, params, new APICallback() {
            @Override
            public void onResponse(String result) {
                progressBar.setVisibility(View.GONE);
                if (!result.isEmpty()) {
                    try {
                        JSONObject jsonOBJECT = new JSONObject(result);
                        boolean status = jsonOBJECT.getBoolean("status");
                        if (status) {
                            JSONArray jsonArray_data = jsonOBJECT.getJSONArray("data");
                            Log.d("final8888888",String.valueOf(jsonArray_data));
                            // NodataFound is shown only when data is empty or status is false; a
                            // non-empty data array with no matching id leaves the list empty and
                            // does not touch NodataFound.
                            if(jsonArray_data.length()>0) {
                                for (int i = 0; i < jsonArray_data.length(); i++) {
                                    JSONObject jsonOBJ = jsonArray_data.getJSONObject(i);
                                    // Reading id here throws JSONException for an entry that lacks
                                    // it, which ends the whole scan.
                                    jsonOBJ.getString("id");
                                    // only the products of the order passed in the intent are listed
                                    if (orderId.equals(jsonOBJ.getString("id"))) {
                                        JSONArray products=jsonOBJ.getJSONArray("product");
                                        for (int k=0; k<products.length(); k++){
                                            JSONObject jsonOBJ_for = products.getJSONObject(k);
                                            // Each field is read with getString, which turns a
                                            // numeric value such as unit_price into its text form.
                                            String product_id = jsonOBJ_for.getString("product_id");
                                            String product_name = jsonOBJ_for.getString("product_name");
                                            String image = jsonOBJ_for.getString("image");
                                            String unit_price = jsonOBJ_for.getString("unit_price");
                                            String is_return = jsonOBJ_for.getString("is_return");
                                            orderList.add(new AllProductListModel(product_id, product_name, image, unit_price, is_return,false,false));
                                        }
                                        // Called once for each matching order, after all of that
                                        // order's products are appended.
                                        orderListAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            else {
                                NodataFound.setVisibility(View.VISIBLE);
                            }
                        } else {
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

}
