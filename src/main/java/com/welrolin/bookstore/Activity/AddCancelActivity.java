/*
 * Shows a cancel form for one order and sends the cancellation to the server. init wires the
 * views, fills the date field with today's date and calls getOrderList, which loads the user's
 * orders and lists the products of the order whose id came in the launching intent. onCreate then
 * sets up the toolbar, the reason spinner and the submit button. Submitting checks the date, the
 * reason and the comment, in that order. If all pass, Cancel_order posts them with the same order
 * id. A true server status closes the screen; otherwise the server message is shown and the form
 * stays open.
 */
package com.welrolin.bookstore.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCancelActivity extends AppCompatActivity {
    private Toolbar toolbar;
    TextView toolbar_title;
    AppCompatSpinner spinnerReturn;
    EditText selectDate, courierService, TrackingNumber, Comment;
    TextView btn_Submit;
    private RelativeLayout progressBar;
    private RecyclerView orderRecyclerview;
    private AllProductListAdapter orderListAdapter;
    private ArrayList<AllProductListModel> orderList;
    LinearLayout linearLayout;
    Calendar calendar;
    int year;
    int month;
    int day;
    /**
     * init replaces orderId with the intent's id extra. reson holds the spinner's current text and
     * stays empty until the spinner reports a selection.
     */
    String orderId = "";
    String reson = "";
    String return_type = "";


    /**
     * No dialog ids are handled here, so any managed-dialog request gets no dialog back.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        return null;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cancel);
        // init must run before the listeners below, because it assigns every view field they use;
        // it also starts the order request straight away.
        init();
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Keeps the soft keyboard from opening by itself when the window first gains focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Swallow touches while the progress overlay is shown
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The toolbar becomes the action bar with its built-in title hidden, since toolbar_title
        // shows the text set in init; the back icon finishes the activity directly rather than
        // going through onBackPressed.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            toolbar.setNavigationIcon(R.drawable.drawer_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }

            });
        }

        // The first entry is a prompt, not a reason. The submit check compares the selected text
        // against it, so the two strings must stay identical.
        String[] reasons = {
                "Select Cancel Reason",
                "Incorrect Product or Size Ordered",
                "Product No Longer Needed",
                "Product Does Not Match Description on Catalog",
                "Company Shipped Wrong Product or Size",
                "Customer Unfamiliar with Product",
                "Other",

        };
        ArrayAdapter<String> reasonAdapter =
                new ArrayAdapter<>(this, R.layout.spinner_dropdown_item, reasons);
        reasonAdapter
                .setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerReturn
                .setAdapter(reasonAdapter);


        spinnerReturn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The reason is stored as the entry's visible text rather than its position, so
                // editing an entry's wording changes what the server receives as cancel_reason.
                reson = String.valueOf(spinnerReturn.getSelectedItem());

                Log.d("dsahwiuerywueryr", reson);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first failing check is reported. Because init fills in the date, the
                // date check fails only if the user clears the field.
                if (selectDate.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please select date", Toast.LENGTH_SHORT).show();
                } else if (reson.equals("Select Cancel Reason")) {
                    Toast.makeText(getApplicationContext(), "Please select cancel reason", Toast.LENGTH_SHORT).show();
                } else if (Comment.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter commment ", Toast.LENGTH_SHORT).show();
                } else
                    Cancel_order();

            }
        });
    }

    /**
     * Fetches every order of the logged-in user, then keeps only the products of the order whose
     * id equals orderId. Each call appends to orderList without clearing it.
     */
    private void getOrderList() {
        Log.d("sdfuiyye", ShardPref.getloginDetail(AddCancelActivity.this, "id"));
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("id", "");
        // The user id travels in the query string, read from the stored login detail under key id;
        // the params map itself holds only an empty id.
        String URL = ApiConstant.OrderListUrl + "?id=" + ShardPref.getloginDetail(AddCancelActivity.this, "id");
        Log.d("999yyyyy", URL);
        VollyCommon.RequestApi(Request.Method.GET, AddCancelActivity.this, URL, params, new APICallback() {
            @Override
            public void onResponse(String resp) {
                progressBar.setVisibility(View.GONE);
                // An empty body just hides the overlay. A false status leaves the list unchanged,
                // and malformed JSON only prints a stack trace.
                if (!resp.isEmpty()) {
                    try {
                        JSONObject respObj = new JSONObject(resp);
                        if (respObj.getBoolean("status")) {
                            final JSONArray responseArray = respObj.getJSONArray("data");

                            Log.d("final8888888", String.valueOf(responseArray));

                            if (responseArray.length() > 0) {
                                for (int i = 0; i < responseArray.length(); i++) {
                                    JSONObject responseObj = responseArray.getJSONObject(i);

                                    responseObj.getString("id");
                                    // Only list the products of the order being cancelled
                                    if (orderId.equals(responseObj.getString("id"))) {
                                        // Each product becomes an AllProductListModel with both
                                        // trailing flags false. A missing key throws
                                        // JSONException, which ends the parse but keeps the
                                        // products already added.
                                        JSONArray jsonarray = responseObj.getJSONArray("product");
                                        for (int j = 0; j < jsonarray.length(); j++) {
                                            JSONObject jsonobject = jsonarray.getJSONObject(j);
                                            String PRODUCTID = jsonobject.getString("product_id");
                                            String PRODUCTNAME = jsonobject.getString("product_name");
                                            String PRODUCTIMAGE = jsonobject.getString("image");
                                            String PRODUCTAPPRPRICE = jsonobject.getString("unit_price");
                                            String IS_RETURN = jsonobject.getString("is_return");

                                            orderList.add(new AllProductListModel(PRODUCTID, PRODUCTNAME, PRODUCTIMAGE, PRODUCTAPPRPRICE, IS_RETURN, false, false));
                                        }
                                        // The adapter was built on this same orderList instance,
                                        // so appending and notifying is enough to redraw the rows.
                                        orderListAdapter.notifyDataSetChanged();
                                    }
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

    private void Cancel_order() {
        // The overlay and the unclickable button block a second submit while the request is in
        // flight; both are restored as soon as a response arrives.
        progressBar.setVisibility(View.VISIBLE);
        btn_Submit.setClickable(false);
        Map<String, String> params = new HashMap<>();
        params.put("date", selectDate.getText().toString().trim());
        params.put("comment", Comment.getText().toString().trim());
        // The order id is read from the intent again; it is the same extra that init stored in
        // orderId.
        params.put("id", getIntent().getStringExtra("id"));
        params.put("cancel_reason", reson);

        VollyCommon.RequestApi(Request.Method.POST, Objects.requireNonNull(getApplicationContext()), ApiConstant.Product_cancel, params, new APICallback() {
            @Override
            public void onResponse(String resp) {
                progressBar.setVisibility(View.GONE);
                btn_Submit.setClickable(true);
                if (!resp.isEmpty()) {
                    try {
                        JSONObject respObj = new JSONObject(resp);
                        if (respObj.getBoolean("status")) {
                            Toast.makeText(getApplicationContext(), respObj.getString("message"), Toast.LENGTH_SHORT).show();
                            // The toast uses the application context, so it still shows after
                            // finish closes the activity.
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), respObj.getString("message"), Toast.LENGTH_SHORT).show();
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
        toolbar_title.setText("Cancel Order");
        spinnerReturn = findViewById(R.id.spinnerReturn);
        selectDate = findViewById(R.id.selectDate);
        courierService = findViewById(R.id.courierService);
        TrackingNumber = findViewById(R.id.TrackingNumber);
        Comment = findViewById(R.id.Comment);
        linearLayout = findViewById(R.id.linearLayout);

        progressBar = findViewById(R.id.progressBar);
        btn_Submit = findViewById(R.id.btn_Submit);
        orderRecyclerview = findViewById(R.id.orderRecyclerview);
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        // The pattern pads day and month to two digits: day 5 of month 3 becomes 05/03, followed
        // by the four-digit year.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c);
        selectDate.setText(formattedDate);
        // orderId must be set before getOrderList runs, because the response filter compares each
        // order's id against it.
        orderId = getIntent().getStringExtra("id");
        orderList = new ArrayList<>();

        OrderListRecyclerviewMargin itemDecoration = new OrderListRecyclerviewMargin(30);
        orderRecyclerview.addItemDecoration(itemDecoration);

        // The adapter is attached before the request starts, so the callback only has to append to
        // the list and notify.
        orderListAdapter = new AllProductListAdapter(AddCancelActivity.this, orderList);
        orderRecyclerview.setAdapter(orderListAdapter);

        getOrderList();


    }

    /**
     * Up navigation is routed through onBackPressed, and returning true marks it as handled.
     */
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
