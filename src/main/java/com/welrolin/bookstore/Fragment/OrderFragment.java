/*
 * Loads the signed-in user's orders into a list. onViewCreated binds the views, attaches an empty
 * list to OrderListAdapter and sends the order request. The reply callback appends one
 * OrderListModel per order, each carrying its products, and then notifies the adapter. An empty
 * data array or a false status shows the no-data view instead.
 */
package com.welrolin.bookstore.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.welrolin.bookstore.Adapter.OrderListAdapter;
import com.welrolin.bookstore.Common.APICallback;
import com.welrolin.bookstore.Common.OrderListRecyclerviewMargin;
import com.welrolin.bookstore.Common.VollyCommon;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Model.AllProductListModel;
import com.welrolin.bookstore.Model.OrderListModel;
import com.welrolin.bookstore.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends Fragment {
    private RecyclerView orderRecyclerview;
    private Context mContext;
    private ArrayList<OrderListModel> orderList;
    private OrderListAdapter orderListAdapter;
    private RelativeLayout progressBar, NodataFound;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        // The adapter holds this same list, so appending to it and notifying is how orders appear.
        orderList = new ArrayList<>();
        OrderListRecyclerviewMargin decoration = new OrderListRecyclerviewMargin(30);
        // Adds spacing between order rows, built with the value 30.
        orderRecyclerview.addItemDecoration(decoration);
        orderListAdapter = new OrderListAdapter(mContext, orderList);
        orderRecyclerview.setAdapter(orderListAdapter);
        getOrderList();
    }

    private void getOrderList() {
        // Shown before the request and hidden first thing in the callback, whatever the reply
        // turns out to be.
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        // The map carries an empty id, while the user's real id goes in the URL query below.
        map.put("id", "");

        // For a stored id of 42 this is OrderListUrl followed by "?id=42".
        String UrlApi = ApiConstant.OrderListUrl + "?id=" + ShardPref.getloginDetail(mContext, "id");
        VollyCommon.RequestApi(Request.Method.GET, mContext, UrlApi, map, new APICallback() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                if (!response.isEmpty()) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getBoolean("status")) {
                            JSONArray jsonArray = object.getJSONArray("data");
                            if (jsonArray.length() > 0) {
                                // If getString throws partway through, orders already added stay
                                // in orderList, but the notify below is skipped.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String id = jsonObject.getString("id");
                                    String date = jsonObject.getString("date");
                                    String setDate = "";
                                    try {
                                        // Turns the "yyyy-MM-dd HH:mm:ss" text into day, short
                                        // month name and year, using the device locale for both
                                        // parsing and the month name.
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                        Date d = simpleDateFormat.parse(date);
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                                        if (d != null) {
                                            // If parsing fails, setDate stays empty and the order
                                            // is still added.
                                            setDate = sdf.format(d);
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    String total = jsonObject.getString("total");
                                    String attachment = jsonObject.getString("attachment");
                                    String sale_status = jsonObject.getString("sale_status");
                                    String reference_no = jsonObject.getString("reference_no");
                                    String customer = jsonObject.getString("customer");
                                    ArrayList<AllProductListModel> products = new ArrayList<>();
                                    JSONArray productArray = jsonObject.getJSONArray("product");
                                    for (int k = 0; k < productArray.length(); k++) {
                                        JSONObject product = productArray.getJSONObject(k);
                                        // Each product keeps its id, name, image, unit price and
                                        // return flag as raw text.
                                        products.add(new AllProductListModel(product.getString("product_id"), product.getString("product_name"),
                                                product.getString("image"), product.getString("unit_price"), product.getString("is_return"), false, false));
                                    }
                                    // A JSON null reads as the text "null", which the adapter
                                    // shows blank.
                                    orderList.add(new OrderListModel(id, setDate, attachment, reference_no, customer,
                                            jsonObject.getString("delivery_status"), jsonObject.getString("isreturn"), jsonObject.getString("tracking_url"),
                                            jsonObject.getString("tracking_no"), jsonObject.getString("delivery_date"), products));
                                }
                                // Notified once, after all orders have been appended.
                                orderListAdapter.notifyDataSetChanged();
                            } else
                                NodataFound.setVisibility(View.VISIBLE);
                        } else
                            NodataFound.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // Databinding all view in this method
    private void init(View view) {
        orderRecyclerview = view.findViewById(R.id.orderRecyclerview);
        progressBar = view.findViewById(R.id.progressBar);
        // Shown when the reply has no orders or reports failure.
        NodataFound = view.findViewById(R.id.NodataFound);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both onAttach overloads store the context that the adapter and request use.
        this.mContext = context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }
}
