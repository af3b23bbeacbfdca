/*
 * Order-history list screen that subclasses can point at other orders. onCreate reads
 * screenTitle() and listUrl(), both overridable, sets up the list with an empty shared ArrayList
 * behind ReturnListAdapter, and calls getReturnList once. The request fills that same list in
 * place and notifies the adapter. Nothing reloads the list on resume.
 */
package com.welrolin.bookstore.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.welrolin.bookstore.Adapter.ReturnListAdapter;
import com.welrolin.bookstore.Common.APICallback;
import com.welrolin.bookstore.Common.OrderListRecyclerviewMargin;
import com.welrolin.bookstore.Common.VollyCommon;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Model.ReturenOrderListModel;
import com.welrolin.bookstore.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's returned orders (Product_Return_List). CancelbookActivity shows the cancelled ones
 * by giving another title and list URL.
 */
public class ReturnbookActivity extends AppCompatActivity {

    private Toolbar toolbar;
    TextView toolbar_title;
    RecyclerView returnRecyclerview;
    private RelativeLayout progressBar, NodataFound;
    ArrayList<ReturenOrderListModel> returnList;
    ReturnListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_returnbook);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        // Because this is called from onCreate, a subclass override is already in effect here;
        // CancelbookActivity depends on this to rename the screen.
        toolbar_title.setText(screenTitle());
        returnRecyclerview = findViewById(R.id.returnRecyclerview);
        progressBar = findViewById(R.id.progressBar);
        NodataFound = findViewById(R.id.NodataFound);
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
        // The adapter is given this list instance, so adding to it later and calling
        // notifyDataSetChanged is enough to update the view. Replacing the field with a new list
        // would cut that link.
        returnList = new ArrayList<>();
        // Spacing decoration for the order cards, added once because onCreate runs once per
        // instance.
        returnRecyclerview.addItemDecoration(new OrderListRecyclerviewMargin(30));
        adapter = new ReturnListAdapter(this, returnList);
        returnRecyclerview.setAdapter(adapter);
        getReturnList();
    }

    /**
     * Default title. Override it together with listUrl() to show another kind of order with the
     * same layout and parsing.
     */
    protected String screenTitle() {
        return "Returned Orders";
    }

    protected String listUrl() {
        return ApiConstant.Product_Return_List;
    }

    /**
     * GET listUrl()?id=user. An empty list or status false shows NodataFound.
     */
    private void getReturnList() {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        // The user id travels in the query string; GET sends no body.
        params.put("id", "");
        // The id is appended as stored, without encoding. For example, id 42 gives listUrl()
        // followed by ?id=42.
        String url = listUrl() + "?id=" + ShardPref.getloginDetail(getApplicationContext(), "id");
        VollyCommon.RequestApi(Request.Method.GET, getApplicationContext(), url, params, new APICallback() {
            @Override
            public void onResponse(String result) {
                // The overlay is hidden before the empty-result check, so it also clears when
                // nothing came back.
                progressBar.setVisibility(View.GONE);
                if (!result.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // && short-circuits, so data is not read when status is false. A reply
                        // without data then shows NodataFound instead of throwing.
                        if (jsonObject.getBoolean("status") && jsonObject.getJSONArray("data").length() > 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // The server sends a bare number; the rupee sign is added here.
                                returnList.add(new ReturenOrderListModel(object.getString("date"), object.getString("reference_no"),
                                        object.getString("customer"), "\u20B9 " + object.getString("total"), object.getString("delivery_status")));
                            }
                            // Entries are appended to what the list already holds. The list starts
                            // empty because the request runs once per onCreate.
                            adapter.notifyDataSetChanged();
                        } else {
                            NodataFound.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // A parse failure is only logged. Progress is already hidden, no
                        // NodataFound appears, and notifyDataSetChanged is skipped for any rows
                        // added before the failure.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
