/*
 * Shows a return-request form for one order and posts the return to the server. init wires the
 * views, fills the reason spinner and calls getOrderList, which lists the products of the order
 * whose id came in the launching intent so the user can pick which ones to return. On submit, the
 * chosen product ids are read back from default shared preferences and joined into one string.
 * They are checked along with the date, courier, reason, tracking number and comment, and then
 * returnBooks posts everything; a true status closes the screen. Tapping the date field opens a
 * picker through managed dialog id 999, and the picker's listener writes the chosen day back as
 * day/month/year.
 */
package com.welrolin.bookstore.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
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
import com.welrolin.bookstore.Adapter.AllProductListAdapterfor_return;
import com.welrolin.bookstore.Common.APICallback;
import com.welrolin.bookstore.Common.OrderListRecyclerviewMargin;
import com.welrolin.bookstore.Common.VollyCommon;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Model.AllProductListModel;
import com.welrolin.bookstore.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddReturnActivity extends AppCompatActivity {
    private Toolbar toolbar;
    TextView toolbar_title;
    AppCompatSpinner spinnerReturn, spinnerReturnreson;
    EditText selectDate, courierService, TrackingNumber, Comment;
    TextView btn_Submit;
    private RelativeLayout progressBar;
    private RecyclerView orderRecyclerview;
    private AllProductListAdapterfor_return orderListAdapter;
    private ArrayList<AllProductListModel> orderList;
    LinearLayout linearLayout;
    Calendar calendar;
    int year;
    int month;
    int day;
    /**
     * return_type is set only by the return-type listener, and productIds is rebuilt from the
     * stored set on every submit press.
     */
    ArrayList<String> aaarray;
    String return_type = "";
    String reson = "";
    String orderId = "";
    String productIds = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_return);
        // init runs first and starts the order request. The calendar fields below are read only
        // later, when onCreateDialog builds the picker.
        init();
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Swallow touches while the progress overlay is shown
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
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

        // Self Return is the only entry; the listener maps selecting it to the server value
        // self_return.
        String[] returnTypes = {"Self Return"};
        ArrayAdapter<String> returnTypeAdapter =
                new ArrayAdapter<>(this, R.layout.spinner_dropdown_item, returnTypes);
        returnTypeAdapter
                .setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerReturn
                .setAdapter(returnTypeAdapter);
        spinnerReturn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Selecting the entry reveals the form and clears the date, courier, tracking and
                // comment fields, so any text typed before a selection event is lost.
                return_type = "self_return";
                btn_Submit.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.VISIBLE);
                Comment.setVisibility(View.VISIBLE);
                selectDate.setText("");
                courierService.setText("");
                TrackingNumber.setText("");
                Comment.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AddReturnActivity.this);
                // Product ids chosen in the list, stored by the adapter
                Set<String> stringSet = preferences.getStringSet("PREF_STRING_SET_KEY", null);
                // Set.toString gives text such as [12, 7], and stripping the brackets leaves 12,
                // 7, which is sent as product_id in the set's iteration order. A missing set, or
                // an empty one whose text is [], yields an empty string, so the first check below
                // stops submission.
                productIds = stringSet == null ? "" : stringSet.toString().replace("[", "")
                        .replace("]", "").trim();

                // Checks stop at the first failure. Nothing in this file fills the date field, so
                // the date check fails until a date has been picked.
                if (productIds.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please select  product that you want to return ", Toast.LENGTH_SHORT).show();
                } else if (selectDate.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please select  date ", Toast.LENGTH_SHORT).show();
                } else if (courierService.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter courier service's website name ", Toast.LENGTH_SHORT).show();
                } else if (reson.equals("Select Cancel Reason")) {
                    Toast.makeText(getApplicationContext(), "Please select cancel reason", Toast.LENGTH_SHORT).show();
                } else if (TrackingNumber.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter tracking number ", Toast.LENGTH_SHORT).show();
                } else if (Comment.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter comment ", Toast.LENGTH_SHORT).show();
                } else {
                    returnBooks();
                }
            }
        });

        // Opens the picker through the Activity's managed-dialog call, which reaches
        // onCreateDialog with id 999.
        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(999);

            }
        });
    }

    /**
     * Fetches all of the user's orders and keeps the products of the order whose id equals
     * orderId. Each call appends to orderList without clearing it.
     */
    private void getOrderList() {
        Log.d("sdfuiyye", ShardPref.getloginDetail(AddReturnActivity.this, "id"));
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("id", "");
        // The logged-in user's id is appended as the id query parameter; the params map carries
        // only an empty id.
        String URL = ApiConstant.OrderListUrl + "?id=" + ShardPref.getloginDetail(AddReturnActivity.this, "id");
        Log.d("999yyyyy", URL);
        VollyCommon.RequestApi(Request.Method.GET, AddReturnActivity.this, URL, params, new APICallback() {
            @Override
            public void onResponse(String resp) {
                progressBar.setVisibility(View.GONE);
                // An empty body just hides the overlay; a false status or malformed JSON leaves
                // orderList as it was.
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
                                    // Only list the products of the order being returned
                                    if (orderId.equals(responseObj.getString("id"))) {
                                        // Every product of the matching order becomes a row with
                                        // both trailing flags false. A missing key throws
                                        // JSONException and stops the loop, keeping the rows added
                                        // so far.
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
                                        // The adapter shares this orderList instance, so notifying
                                        // after the append is enough to show the new rows.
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

    private void returnBooks() {
        // Making the button unclickable and showing the overlay blocks repeat submissions; the
        // callback undoes both once a response comes back.
        progressBar.setVisibility(View.VISIBLE);
        btn_Submit.setClickable(false);
        Map<String, String> params = new HashMap<>();
        params.put("courier_name", courierService.getText().toString().trim());
        params.put("tracking_no", TrackingNumber.getText().toString().trim());
        params.put("date", selectDate.getText().toString().trim());
        params.put("comment", Comment.getText().toString().trim());
        // customer_id comes from the stored login detail, while id is the order id passed in the
        // intent.
        params.put("customer_id", ShardPref.getloginDetail(getApplicationContext(), "id"));
        params.put("id", getIntent().getStringExtra("id"));
        params.put("return_type", return_type);
        params.put("return_reason", reson);
        // product_id is the comma-separated string built on submit, for example 12, 7.
        params.put("product_id", productIds);

        VollyCommon.RequestApi(Request.Method.POST, Objects.requireNonNull(getApplicationContext()), ApiConstant.Product_Return, params, new APICallback() {
            @Override
            public void onResponse(String resp) {
                progressBar.setVisibility(View.GONE);
                btn_Submit.setClickable(true);
                if (!resp.isEmpty()) {
                    try {
                        JSONObject respObj = new JSONObject(resp);
                        if (respObj.getBoolean("status")) {
                            Toast.makeText(getApplicationContext(), respObj.getString("message"), Toast.LENGTH_SHORT).show();
                            // On success the server message is shown with the application context,
                            // so it stays visible after finish.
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
        toolbar_title.setText("Return Request");
        spinnerReturn = findViewById(R.id.spinnerReturn);
        // spinnerReturnreson holds the reason list, while spinnerReturn, set up in onCreate, holds
        // the return type.
        spinnerReturnreson = findViewById(R.id.spinnerReturnreson);
        selectDate = findViewById(R.id.selectDate);
        courierService = findViewById(R.id.courierService);
        TrackingNumber = findViewById(R.id.TrackingNumber);
        Comment = findViewById(R.id.Comment);
        linearLayout = findViewById(R.id.linearLayout);

        progressBar = findViewById(R.id.progressBar);
        btn_Submit = findViewById(R.id.btn_Submit);
        orderRecyclerview = findViewById(R.id.orderRecyclerview);
        // The first entry is the prompt that the submit check compares against by text, so both
        // strings must stay identical.
        String[] reasons = {"Select Cancel Reason",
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
        spinnerReturnreson
                .setAdapter(reasonAdapter);


        spinnerReturnreson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The reason is kept as the entry's text, which is sent unchanged as
                // return_reason.
                reson = String.valueOf(spinnerReturnreson.getSelectedItem());

                Log.d("dsahwiuerywueryr", reson);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // orderId must be assigned before getOrderList is called below, because the response
        // filter compares each order's id against it.
        orderId = getIntent().getStringExtra("id");
        orderList = new ArrayList<>();
        aaarray = new ArrayList<>();

        OrderListRecyclerviewMargin itemDecoration = new OrderListRecyclerviewMargin(30);
        orderRecyclerview.addItemDecoration(itemDecoration);

        // The adapter is given the same list that getOrderList appends to.
        orderListAdapter = new AllProductListAdapterfor_return(AddReturnActivity.this, orderList);
        orderRecyclerview.setAdapter(orderListAdapter);

        getOrderList();

    }

    /**
     * Up navigation goes through onBackPressed and returns true to mark it as handled.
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

    /**
     * Only id 999 builds a dialog: a DatePickerDialog that opens on the year, month and day read
     * in onCreate and reports to myDateListener. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        if (id == 999) {
            return new DatePickerDialog(this,
                    myDateListener, year, month, day);
        }
        return null;
    }

    /**
     * The listener is created when the field is initialised, before onCreate runs, so it already
     * exists when onCreateDialog builds the picker.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker,
                                      int selectedYear, int selectedMonth, int selectedDay) {
                    // DatePicker months are zero-based
                    showDate1(selectedYear, selectedMonth + 1, selectedDay);
                }
            };

    /**
     * Writes day/month/year without zero padding, so day 5 with month 3 shows as 5/3/ followed by
     * the year; the month it receives is already one-based.
     */
    private void showDate1(int year, int month, int day) {
        selectDate.setText(new StringBuilder().append(day).append("/")
                .append(month).append("/").append(year));
    }
}
