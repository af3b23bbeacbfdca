/*
 * Address list screen that loads in onResume rather than onCreate, so it also refreshes after the
 * add or edit screen returns. onCreate builds the empty shared addressList and the adapter from
 * newAdapter(), a hook that SavedAddressActivity overrides. getAddressList clears and refills that
 * list in place. The adapter reports taps back through the three listener methods, which pick,
 * edit or delete the address at a position in addressList. Delete posts to the server and reloads
 * only when the server reports success.
 */
package com.welrolin.bookstore.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.welrolin.bookstore.Adapter.SavedAddressAdapter2;
import com.welrolin.bookstore.Common.APICallback;
import com.welrolin.bookstore.Common.OrderListRecyclerviewMargin;
import com.welrolin.bookstore.Common.VollyCommon;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Model.SavedAddressModel;
import com.welrolin.bookstore.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Address picker for PlaceorderActivity: a tap on an address returns RESULT_OK with id, fullname,
 * phone, line1, line2, state, country, city and postal_code. Add and edit go through
 * AddAddressActivity, delete is done here; the list reloads on every resume so it shows their
 * outcome. SavedAddressActivity is this screen without the pick.
 */
public class SavedAddressActivity2 extends AppCompatActivity implements SavedAddressAdapter2.OnAddressItemClicklistner {

    private Toolbar toolbar;
    TextView toolbar_title, btn_AddAddress;
    RecyclerView addressRecyclerview;
    private RelativeLayout progressBar, NodataFound;
    ArrayList<SavedAddressModel> addressList;
    /**
     * The field is typed loosely so a subclass's newAdapter can supply a different adapter class.
     * Only notifyDataSetChanged is used on it here.
     */
    RecyclerView.Adapter<?> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_address);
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
        // Swallow touches while the progress overlay is shown
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // This must be assigned before newAdapter() runs, because both adapters are built over
        // this list instance.
        addressList = new ArrayList<>();
        addressRecyclerview.addItemDecoration(new OrderListRecyclerviewMargin(30));
        adapter = newAdapter();
        addressRecyclerview.setAdapter(adapter);

        btn_AddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is awaited. The new address shows because onResume reloads the list
                // when this screen comes back to the front.
                startActivity(new Intent(SavedAddressActivity2.this, AddAddressActivity.class));
            }
        });
    }

    /**
     * The list's adapter, whose taps come back to this screen.
     */
    RecyclerView.Adapter<?> newAdapter() {
        // Called once from onCreate. The adapter keeps this list and this activity as its listener
        // for the rest of the screen's life.
        return new SavedAddressAdapter2(SavedAddressActivity2.this, addressList, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after the first onCreate, so it is the initial load too. Every
        // return to the screen repeats the request.
        getAddressList();
    }

    /**
     * GET addresses?id= replaces the list; none or status false shows NodataFound.
     */
    private void getAddressList() {
        progressBar.setVisibility(View.VISIBLE);
        // Hidden first so that a reload which finds addresses clears an earlier empty state.
        NodataFound.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        // The user id travels in the query string; GET sends no body.
        params.put("id", "");
        String url = ApiConstant.GetAddress + "?id=" + ShardPref.getloginDetail(getApplicationContext(), "id");
        VollyCommon.RequestApi(Request.Method.GET, getApplicationContext(), url, params, new APICallback() {
            @Override
            public void onResponse(String result) {
                progressBar.setVisibility(View.GONE);
                if (!result.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The list is cleared only after the reply parses and before status is
                        // checked. So status false empties the list, while an empty or unparsable
                        // reply leaves the old rows.
                        addressList.clear();
                        if (jsonObject.getBoolean("status")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // is_default is true only for the string "1"; any other value,
                                // such as "0" or "true", gives false.
                                addressList.add(new SavedAddressModel(object.getString("id"), object.getString("fullname"),
                                        object.getString("line1"), object.getString("line2"), object.getString("city"),
                                        object.getString("state"), object.getString("country"), object.getString("postal_code"),
                                        object.getString("phone"), object.getString("phone1"), object.getString("is_default").equals("1")));
                            }
                        }
                        // The adapter is notified even when the list ended empty, so removed rows
                        // disappear before NodataFound is shown.
                        adapter.notifyDataSetChanged();
                        if (addressList.isEmpty()) {
                            NodataFound.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Hands the picked address back to PlaceorderActivity (request code 19).
     */
    @Override
    public void onitemClick(int position) {
        // position indexes addressList as last loaded, which is the list the adapter was built
        // over.
        SavedAddressModel address = addressList.get(position);
        Intent intent = new Intent();
        // Only these nine fields go back; phone1 and the default flag are not passed to the
        // caller.
        intent.putExtra("id", address.getId());
        intent.putExtra("fullname", address.getFullname());
        intent.putExtra("phone", address.getPhone());
        intent.putExtra("line1", address.getLine1());
        intent.putExtra("line2", address.getLine2());
        intent.putExtra("state", address.getState());
        intent.putExtra("country", address.getCountry());
        intent.putExtra("city", address.getCity());
        intent.putExtra("postal_code", address.getPostal_code());
        // RESULT_OK with this intent is the whole reply. Leaving by the back icon finishes without
        // setting a result.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Opens AddAddressActivity prefilled; flag "1" makes it send address_id, i.e. update.
     */
    @Override
    public void oneditClick(int postion) {
        Intent intent = new Intent(SavedAddressActivity2.this, AddAddressActivity.class);
        Bundle bundle = new Bundle();
        // The whole model travels as a Serializable inside a nested bundle under address_detail.
        // The receiver must read that bundle first and then ADDRESS from it.
        bundle.putSerializable("ADDRESS", addressList.get(postion));
        intent.putExtra("address_detail", bundle);
        intent.putExtra("flag", "1");
        // This uses startActivity, not a request for a result. The edited address appears through
        // the reload in onResume.
        startActivity(intent);
    }

    /**
     * Deletes on the server, then reloads, since the server may move the default elsewhere.
     */
    @Override
    public void onDeleteClick(int postion) {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        // Both ids are sent: the user id from LOGIN_PREF and the id of the row at postion.
        params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
        // The address id is read when the tap happens. The row is not removed locally, so the list
        // changes only after the reload.
        params.put("address_id", addressList.get(postion).getId());
        VollyCommon.RequestApi(Request.Method.POST, getApplicationContext(), ApiConstant.DeleteAddress, params, new APICallback() {
            @Override
            public void onResponse(String result) {
                progressBar.setVisibility(View.GONE);
                if (!result.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The server's message is shown for both success and failure.
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        if (jsonObject.getBoolean("status")) {
                            // On failure nothing is reloaded and the row stays in the list.
                            getAddressList();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        // Default title; SavedAddressActivity replaces it after this runs.
        toolbar_title.setText("Select Address");
        btn_AddAddress = findViewById(R.id.btn_AddAddress);
        addressRecyclerview = findViewById(R.id.addressRecyclerview);
        progressBar = findViewById(R.id.progressBar);
        NodataFound = findViewById(R.id.NodataFound);
    }
}
