/*
 * Runs the checkout screen. Each resume loads the cart to show bag total, tax and per-item
 * shipping charges, then loads the default address and works out the delivery charge and order
 * total from the delivery state. The user can switch payment between cash on delivery and online,
 * or pick another address on a result-returning screen, and that choice then stays. Placing the
 * order posts a checkout request and, on success, passes the total, order number, sale id and
 * delivery fields to the payment screen that matches the returned gateway. The chained calls share
 * fields: base_total and the charge lists must be filled by the cart load before the address step
 * reads them.
 */
package com.welrolin.bookstore.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import com.welrolin.bookstore.Common.APICallback;
import com.welrolin.bookstore.Common.LoadingDialog;
import com.welrolin.bookstore.Common.VollyCommon;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Helper.VollyHelper;
import com.welrolin.bookstore.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceorderActivity extends AppCompatActivity {

    private Toolbar toolbar;
    TextView txt_cod_line,freeshipping1, freeshipping2,exceptedelivery, txt_terms_condition,btn_PlaceOrder, Order_Total, Delivery_Charge, Tax, Bag_total, defaultAddress, changedAddress, toolbar_title ;
    /**
     * payment_index is "1" for online and "0" for cash on delivery, matching the two option
     * handlers. address_id stays empty until useAddress runs with a default or picked address.
     */
    String payment_index = "1", address_id = "";
    LinearLayout layoutCOD, layoutOnline;
    ImageView radioCOD, radioOnline;
    String imageurl = "";
    // "1" once the user picked an address, so the default one no longer overwrites it
    String addressChanged = "0";
    /**
     * Bag total plus tax from the cart response. Delivery charges are added on top of this in
     * getDefaultAddress.
     */
    double base_total =0;
    private RelativeLayout progressBar;

    /**
     * One entry per cart line, in cart order, each being qty times that line's rate as a float
     * string such as "80.0". Both lists are rebuilt on every cart load.
     */
    ArrayList<String> insideCharges,outsideCharges ;

    /**
     * Delivery fields filled only by useAddress and forwarded as extras to the payment screen.
     * They stay empty strings until an address is applied.
     */
    String delivery_name = "";
    String delivery_address = "";
    String delivery_city = "";
    String delivery_state = "";
    String delivery_zip = "";
    String delivery_country = "";
    String delivery_tel = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeorder);

        // init must run before any listener is attached below, since it assigns every view those
        // listeners use.
        init();
        freeshipping2 = findViewById(R.id.freeshipping2);
        freeshipping1 = findViewById(R.id.freeshipping1);
        exceptedelivery = findViewById(R.id.exceptedelivery);
        // The toolbar hides its title because toolbar_title, set in init, shows the screen name
        // instead.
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
                // Returning true consumes the event, so views under the overlay receive no taps
                // while a request is running.
                return true;
            }
        });


        layoutCOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cash on delivery also shows the terms link and the extra line, both hidden by
                // init and by the online option.
                payment_index = "0";
                radioCOD.setImageDrawable(getResources().getDrawable(R.drawable.radio_on));
                radioOnline.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
                txt_terms_condition.setVisibility(View.VISIBLE);
                txt_cod_line.setVisibility(View.VISIBLE);
            }
        });

        layoutOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online payment hides the cash-on-delivery terms and line again, which restores
                // the state init left.
                payment_index = "1";
                radioCOD.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
                radioOnline.setImageDrawable(getResources().getDrawable(R.drawable.radio_on));
                txt_terms_condition.setVisibility(View.GONE);
                txt_cod_line.setVisibility(View.GONE);

            }
        });

        txt_terms_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh dialog on each tap with an image of the terms. The image loads
                // asynchronously into the already shown dialog, and the placeholder stays if the
                // load fails.
                final AlertDialog.Builder builder = new AlertDialog.Builder(PlaceorderActivity.this);
                final View view = getLayoutInflater().inflate(R.layout.image_layout, null);
                final ImageView img_tearm_condition = view.findViewById(R.id.img_tearm_condition);

                imageurl = "https://bookstore.example/assets/images/seller_cost.png";
                if (!imageurl.isEmpty()) {
                    Picasso.get()
                            .load(imageurl)
                            .fit()
                            .placeholder(R.drawable.img_placeholder)
                            .error(R.drawable.img_placeholder)
                            .into(img_tearm_condition, new Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            });
                }

                // The dialog is shown right away and does not wait for Picasso, whose callbacks do
                // nothing.
                builder.setView(view);
                builder.show();
            }
        });

        changedAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 19 must match the check in onActivityResult, or the picked address
                // is ignored.
                Intent i = new Intent(PlaceorderActivity.this, SavedAddressActivity2.class);
                startActivityForResult(i, 19);
            }
        });
        btn_PlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order is blocked until an address is shown and a total has been computed. Both
                // are filled by the cart-then-address chain started in onResume.
                if (defaultAddress.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please set default address!", Toast.LENGTH_SHORT).show();
                } else if (Order_Total.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Order is  not found!", Toast.LENGTH_SHORT).show();
                } else {

                    // Totals are not sent here. The server gets only the user id, address id,
                    // payment type and the cash-on-delivery charge.
                    getOrder_no_sale_id();
                }
            }
        });


    }




    /**
     * Posts the checkout-before call and, on a true status, opens a payment screen that depends on
     * the gateway string in data. The overlay is hidden when the callback runs. A gateway value
     * other than the two checked leaves the user on this screen with only the toast.
     */
    private void getOrder_no_sale_id() {
        progressBar.setVisibility(View.VISIBLE);
        final Map<String, String> params = new HashMap<>();
        // Both branches send the same keys. Only cod_charges differs: a fixed charge for cash on
        // delivery and "0" for online.
        if (payment_index.equals("0")){
            params.put("cod_charges","49");
            params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
            params.put("payment_type", payment_index);
            params.put("address_id", address_id);
            params.put("login_type", "android");
        }else {
            params.put("cod_charges","0");
            params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
            params.put("payment_type", payment_index);
            params.put("address_id", address_id);
            params.put("login_type", "android");
        }

        VollyCommon.RequestApi(
                Request.Method.POST,
                Objects.requireNonNull(getApplicationContext()),
                ApiConstant.Checkout_before,
                params,
                new APICallback() {
                    @Override
                    public void onResponse(String result) {
                        progressBar.setVisibility(View.GONE);
                        // An empty result is treated as a failed call, so no JSON parsing is tried
                        // on it.
                        if (!result.isEmpty()) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                boolean status = jsonObject.getBoolean("status");
                                // order_no, sale_id and payment_gateway are all required. If any
                                // is missing, getString throws and the catch shows the generic
                                // error toast.
                                if (status) {

                                    JSONObject  dataObj = jsonObject.getJSONObject("data");

                                    String order_no = dataObj.getString("order_no");
                                    String sale_id = dataObj.getString("sale_id");
                                    String payment_gateway = dataObj.getString("payment_gateway");
                                    Toast.makeText(getApplicationContext(),payment_gateway,Toast.LENGTH_SHORT).show();

                                    if (payment_gateway.equals("ccavenue")) {
                                        // Passes the displayed order total text as the amount, so
                                        // it carries whatever the last address computation wrote.
                                        Intent intent = new Intent(PlaceorderActivity.this, PaymentActivity.class);
                                        intent.putExtra("amount", Order_Total.getText().toString().trim());
                                        intent.putExtra("address_id", address_id);
                                        intent.putExtra("payment_index", payment_index);
                                        intent.putExtra("order_no", order_no );
                                        intent.putExtra("sale_id", sale_id);
                                        intent.putExtra("delivery_name", delivery_name);
                                        intent.putExtra("delivery_address", delivery_address);
                                        intent.putExtra("delivery_city", delivery_city);
                                        intent.putExtra("delivery_state", delivery_state);
                                        intent.putExtra("delivery_zip", delivery_zip);
                                        intent.putExtra("delivery_country", delivery_country);
                                        intent.putExtra("delivery_tel", delivery_tel);
                                        startActivity(intent);

                                    } else  if (payment_gateway.equals("paykun")) {
                                        // Gets the same extras as the other gateway branch, so any
                                        // change to the extras must be made in both.
                                        Intent intent = new Intent(PlaceorderActivity.this, paykunpaymentactivity.class);
                                        intent.putExtra("amount", Order_Total.getText().toString().trim());
                                        intent.putExtra("address_id", address_id);
                                        intent.putExtra("payment_index", payment_index);
                                        intent.putExtra("order_no", order_no );
                                        intent.putExtra("sale_id", sale_id);
                                        intent.putExtra("delivery_name", delivery_name);
                                        intent.putExtra("delivery_address", delivery_address);
                                        intent.putExtra("delivery_city", delivery_city);
                                        intent.putExtra("delivery_state", delivery_state);
                                        intent.putExtra("delivery_zip", delivery_zip);
                                        intent.putExtra("delivery_country", delivery_country);
                                        intent.putExtra("delivery_tel", delivery_tel);
                                        startActivity(intent);
                                    }

                                } else {
                                    // A false status shows the server's message; a missing message
                                    // key falls through to the JSONException handler.
                                    Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Error! Please try again.", Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            Toast.makeText(getApplicationContext(),"Response is empty",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Posts the place-order request with the same parameters as checkout, behind a blocking
     * loading dialog. Success bodies and JSON bodies carried by server errors both go to
     * placeOrderResponse.
     */
    private void callPlaceOrderApi() {
        LoadingDialog.showLoadingDialog(PlaceorderActivity.this,"Please Do Not Press Back Button While Loading.");

        StringRequest request = new StringRequest(Request.Method.POST, ApiConstant.PlaceOrder,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LoadingDialog.cancelLoading();
                        placeOrderResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LoadingDialog.cancelLoading();
                        NetworkResponse networkResponse = error.networkResponse;
                        // Only a server error that carries a body is treated as a response. Any
                        // other failure shows a toast and closes this screen.
                        if (error instanceof ServerError && networkResponse != null) {
                            try {
                                // Decodes the error body using the charset from the response
                                // headers, and falls back to UTF-8 when none is given.
                                String res = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                                JSONObject obj = new JSONObject(res);
                                placeOrderResponse(obj.toString());
                                Log.d("ErrorResponse", obj.toString());
                            } catch (UnsupportedEncodingException e1) {
                                // Couldn't properly decode data to string
                                e1.printStackTrace();
                            } catch (JSONException e2) {
                                // returned data is not JSONObject?
                                e2.printStackTrace();
                            }
                        }else {
                            // Closing here drops the user back to the previous screen, with no
                            // order placed.
                            Toast.makeText(getApplicationContext(), "Error! Please try again.", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }) {

            // Volley calls this when it builds the body, so payment_index and address_id are read
            // at send time, not when the request is created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                    Log.d("dsdd",ShardPref.getloginDetail(getApplicationContext(),"id"));
                    Log.d("dsdd",payment_index);
                    Log.d("dsdd",address_id);

                if (payment_index.equals("0")){
                    map.put("cod_charges","49");
                    map.put("id", ShardPref.getloginDetail(getApplicationContext(),"id"));
                    map.put("payment_type", payment_index);
                    map.put("address_id", address_id);
                    map.put("login_type", "android");
                }else {
                    map.put("cod_charges","0");
                    map.put("id", ShardPref.getloginDetail(getApplicationContext(),"id"));
                    map.put("payment_type", payment_index);
                    map.put("address_id", address_id);
                    map.put("login_type", "android");
                }



                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The api-key header comes from ApiConstant and goes with every place-order
                // request.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("api-key", ApiConstant.API_KEY);
                return headers;
            }
        };

        // Sets a 30-second initial timeout and keeps Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = VollyHelper.getInstance(PlaceorderActivity.this).getRequestQueue();
        requestQueue.add(request);

    }


    /**
     * Treats any response as success. The toast, the dashboard launch and finishAffinity run
     * before parsing, so they happen whatever res holds. The cart_length reset to "0" only runs
     * when res parses as a JSON object.
     */
    private void placeOrderResponse(String res) {
        Log.e("place_order_response", res);
        try {
                Toast.makeText(getApplicationContext(), "Order placed successfully!", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, DashboardActivity.class));
                setResult(RESULT_CANCELED);
                // finishAffinity clears this task's activities below, so back from the dashboard
                // does not return to checkout.
                finishAffinity();

            JSONObject jsonObject = new JSONObject(res);

            ShardPref.setcartDetail(getApplicationContext(), "cart_length", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * First step of the load chain. It GETs the user's cart, fills the bag total, tax, base_total
     * and both charge lists, then calls getDefaultAddress. An empty cart or a false status shows
     * the server message and stops the chain, so the totals stay as they were.
     */
    private void CallAddtoCart() {
        progressBar.setVisibility(View.VISIBLE);
        final Map<String, String> params = new HashMap<>();
        params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
        // The user id goes in the query string, and is also passed in params to VollyCommon.
        String url = ApiConstant.ADdtoCart + "?id=" + ShardPref.getloginDetail(getApplicationContext(), "id");
        VollyCommon.RequestApi(
                Request.Method.GET,
                Objects.requireNonNull(getApplicationContext()),
                url,
                params,
                new APICallback() {
                    @Override
                    public void onResponse(String result) {
                        progressBar.setVisibility(View.GONE);
                        if (!result.isEmpty()) {


                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                boolean status = jsonObject.getBoolean("status");
                                if (status) {

                                    JSONObject  dataObj = jsonObject.getJSONObject("data");
                                    JSONArray cartArray = dataObj.getJSONArray("contents");

                                    if (cartArray.length() > 0) {
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                        Bag_total.setText(jsonObject1.getString("total"));
                                        Tax.setText(jsonObject1.getString("order_tax"));

                                        // Example: total "400" and order_tax "20" give base_total
                                        // 420.0. Both strings must parse as doubles.
                                        base_total = 0.0;
                                        base_total = Double.parseDouble(jsonObject1.getString("total")) + Double.parseDouble(jsonObject1.getString("order_tax"));
                                        insideCharges = new ArrayList<String>();
                                        outsideCharges = new ArrayList<String>();

                                        // Per-item shipping charges for inside and outside Gujarat
                                        for(int i = 0; i < cartArray.length(); i++) {
                                            JSONObject object1 = cartArray.getJSONObject(i);
                                            String inside_rate = object1.getString("inside_gujarat");
                                            String outside_rate = object1.getString("outside_gujarat");

                                            // qty and both rates must be whole-number strings for
                                            // Integer.parseInt. Example: qty "2" and inside rate
                                            // "40" give 80.0, stored as "80.0".
                                            float insideCharge = Integer.parseInt(object1.getString("qty")) * Integer.parseInt(inside_rate);
                                            float outsideCharge = Integer.parseInt(object1.getString("qty")) * Integer.parseInt(outside_rate);
                                            insideCharges.add(String.valueOf(insideCharge));
                                            outsideCharges.add(String.valueOf(outsideCharge));
                                        }
                                        // Started only after the charge lists exist, because the
                                        // address step sums them to get the delivery charge.
                                        getDefaultAddress();
                                    } else {
                                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the address picker and from payment,
        // so totals and the address are recomputed each time.
        CallAddtoCart();

    }

    /**
     * Second step of the load chain. It fetches the saved addresses and applies the first one
     * unless the user picked one. It then sets the delivery time, delivery charge and order total
     * from delivery_state and base_total. An empty list or a false status clears the shown
     * address, which also blocks Place Order.
     */
    private void getDefaultAddress() {
        progressBar.setVisibility(View.VISIBLE);
        final Map<String, String> params = new HashMap<>();
        params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));

        VollyCommon.RequestApi(
                Request.Method.POST,
                Objects.requireNonNull(getApplicationContext()),
                ApiConstant.DefaultAddress,
                params,
                new APICallback() {
                    @Override
                    public void onResponse(String result) {
                        progressBar.setVisibility(View.GONE);
                        if (!result.isEmpty()) {

                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                boolean status = jsonObject.getBoolean("status");
                                if (status) {

                                    JSONArray addressArray = jsonObject.getJSONArray("data");
                                    if (addressArray.length() > 0) {
                                        // Only the first entry is used, on the assumption that the
                                        // server puts the default address first.
                                        JSONObject jsonObject1 = addressArray.getJSONObject(0);

                                        String full_address1 = jsonObject1.getString("line1");
                                        String full_address2 = jsonObject1.getString("line2");
                                        String state = jsonObject1.getString("state");
                                        String country = jsonObject1.getString("country");
                                        String city      = jsonObject1.getString("city");
                                        String postal_code     = jsonObject1.getString("postal_code");
                                        // A picked address (onActivityResult) stays the order's address and rule
                                        if (addressChanged.equals("0")) {
                                            // Fields are passed in useAddress's parameter order,
                                            // with city before state.
                                            useAddress(jsonObject1.getString("id"), jsonObject1.getString("fullname"), full_address1, full_address2, city, state, country, postal_code, jsonObject1.getString("phone"));
                                        }

                                        // The state code "GJ" chooses the inside rates, the
                                        // shorter delivery time and the lower free-delivery
                                        // threshold. Any other value, including empty, takes the
                                        // outside branch.
                                        if (delivery_state.equals("GJ")){

                                            freeshipping2.setVisibility(View.GONE);
                                            exceptedelivery.setText("Expected Delivery Time is 1 to 3 Days");

                                            // Above 500 the delivery is free and the total is
                                            // base_total alone. Example: base_total 620.0 shows
                                            // "0.00" and an order total of "620.0".
                                            if (base_total > 500.00){
                                                Delivery_Charge.setText("0.00");
                                                String orderTotal = String.valueOf(base_total);
                                                Order_Total.setText(orderTotal);
                                                if (Delivery_Charge.getText().equals("0.00")){
                                                    freeshipping1.setVisibility(View.GONE);
                                                }
                                            }else{
                                                // Example below the threshold: base_total 420.0 with
                                                // inside charges "80.0" and "40.0" gives a delivery
                                                // charge of "120.0" and an order total of 540.0.
                                                freeshipping1.setVisibility(View.GONE);
                                                Double sum  =0.00;
                                                for(int k=0; k<insideCharges.size();k++){
                                                    if(!insideCharges.get(k).isEmpty()) {
                                                        sum += Double.parseDouble(insideCharges.get(k));
                                                    }
                                                }
                                                Delivery_Charge.setText(String.valueOf(sum));
                                                Double delivery = Double.parseDouble(Delivery_Charge.getText().toString());
                                                double orderTotal = delivery + base_total;
                                                Order_Total.setText(String.valueOf(orderTotal));

                                                // When every line's inside charge adds up to zero,
                                                // the free-shipping note is shown instead.
                                                if (sum == 0){
                                                    freeshipping2.setVisibility(View.VISIBLE);
                                                }

                                            }

                                        }else {
                                            // Outside the home state the free-delivery threshold
                                            // is 1000. Example: base_total 900.0 with outside
                                            // charges "150.0" gives a delivery charge of "150.0"
                                            // and a total of 1050.0.
                                            exceptedelivery.setText("Expected Delivery Time is 3 to 5 Days");
                                            if (base_total > 1000.00) {
                                                Delivery_Charge.setText("0.00");
                                                String orderTotal = String.valueOf(base_total);
                                                Order_Total.setText(orderTotal);
                                            }else{
                                                double sum  =0.00;
                                                for(int k=0; k<outsideCharges.size();k++){
                                                    if(!insideCharges.get(k).isEmpty()) {
                                                        sum += Double.parseDouble(outsideCharges.get(k));
                                                    }
                                                }
                                                // The charge is written to the view and then parsed
                                                // back, so the total uses the same value the user
                                                // sees.
                                                Delivery_Charge.setText(String.valueOf(sum));

                                                double delivery = Double.parseDouble(Delivery_Charge.getText().toString());

                                                double orderTotal = delivery + base_total;
                                                Order_Total.setText(String.valueOf(orderTotal));
                                            }

                                        }



                                    } else {
                                        // Clearing the shown address makes the Place Order check
                                        // reject the order until an address is set.
                                        defaultAddress.setText("");
                                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    defaultAddress.setText("");
                                    Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result for request 19 with RESULT_OK changes the address. A cancelled picker
        // keeps the current one.
        if (requestCode == 19) {
            if (resultCode == Activity.RESULT_OK) {

                // Android delivers this result before onResume, so the following getDefaultAddress
                // sees the flag, keeps this address and recomputes delivery from its state.
                addressChanged = "1";
                String full_address1 = data.getStringExtra("line1");
                String full_address2 = data.getStringExtra("line2");
                String state = data.getStringExtra("state");
                String country = data.getStringExtra("country");
                String city      = data.getStringExtra("city");
                String postal_code     = data.getStringExtra("postal_code");
                // Every field is read from the picker's extras by the same keys the address API
                // uses.
                useAddress(data.getStringExtra("id"), data.getStringExtra("fullname"), full_address1, full_address2, city, state, country, postal_code, data.getStringExtra("phone"));

            }
        }
    }

    /**
     * Makes this address the order's: its id and delivery fields, and the address shown.
     */
    private void useAddress(String id, String fullname, String full_address1, String full_address2, String city, String state, String country, String postal_code, String phone) {
        // The only place the address id and delivery fields are set, so the default and picked
        // paths keep them consistent with the address shown.
        address_id = id;
        delivery_name = fullname;
        // Unlike the displayed text, the forwarded address joins just the two lines and leaves
        // city, state and zip in their own fields.
        delivery_address = full_address1+" "+full_address2;
        delivery_state = state;
        delivery_city = city;
        delivery_country = country;
        delivery_zip = postal_code;
        delivery_tel = phone;
        // Example: lines "A" and "B", city "C", state "GJ", country "IN", zip "1" show as "A B C "
        // then a newline and "GJ IN ,1".
        String full_address = full_address1 + " " + full_address2 + " " + city + " \n" + state + " " + country + " ," + postal_code;
        defaultAddress.setText(full_address);
    }

    /**
     * Looks up the views the listeners and callbacks use. The cash-on-delivery extras start hidden
     * because the default payment_index is online.
     */
    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Place Order");

        layoutCOD = findViewById(R.id.layoutCOD);
        layoutOnline = findViewById(R.id.layoutOnline);
        radioCOD = findViewById(R.id.radioCOD);
        radioOnline = findViewById(R.id.radioOnline);
        changedAddress = findViewById(R.id.changedAddress);
        defaultAddress = findViewById(R.id.defaultAddress);
        progressBar = findViewById(R.id.progressBar);
        Bag_total = findViewById(R.id.Bag_total);
        txt_terms_condition = findViewById(R.id.txt_terms_condition);
        Tax = findViewById(R.id.Tax);
        Delivery_Charge = findViewById(R.id.Delivery_Charge);
        Order_Total = findViewById(R.id.Order_Total);
        btn_PlaceOrder = findViewById(R.id.btn_PlaceOrder);
        txt_cod_line = findViewById(R.id.txt_cod_line);
        txt_terms_condition.setVisibility(View.GONE);
        txt_cod_line.setVisibility(View.GONE);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up action behaves like back and closes the screen, the same as the
        // navigation icon.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Defers to the default, which finishes this activity without touching any request still
        // running.
        super.onBackPressed();
    }

}
