/*
 * Runs a card payment inside a WebView and completes the order when the gateway page reports
 * success. onCreate reads amount, order and delivery data from the intent and calls get_RSA_key,
 * which fetches a key for the order. With a usable key, RenderView encrypts amount and currency
 * off the main thread, then posts the payment form to TRANS_URL in the WebView. Each finished page
 * is read back with evaluateJavascript, and the first page containing the success text triggers
 * CheckoutSucess, which reports the order, zeroes the cart count and restarts on the dashboard.
 * Failures along the way end in show_alert, whose OK closes the activity.
 */
package com.welrolin.bookstore.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import com.welrolin.bookstore.Common.RSAUtility;
import com.welrolin.bookstore.Common.ServiceUtility;
import com.welrolin.bookstore.Common.VollyCommon;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Helper.VollyHelper;
import com.welrolin.bookstore.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity {
    /**
     * vResponse holds the key text from get_RSA_key and encVal the encrypted amount. RenderView
     * reads the first and writes the second, so it may only run once the key response has arrived.
     */
    String address_id = "", payment_index = "", order_no = "", sale_id = "", encVal = "", vResponse = "";
    /**
     * Copied from the intent and sent unchanged, URL-encoded, in the gateway form.
     */
    String delivery_name = "", delivery_address = "", delivery_city = "",
            delivery_state = "", delivery_zip = "", delivery_country = "", delivery_tel = "";

    String ACCESS_CODE = "YOUR_ACCESS_CODE";
    String MERCHANT_ID ="YOUR_MERCHANT_ID";
    String AMOUNT = "";
    String CURRENCY = "INR";
    /**
     * A system property can replace the gateway address; otherwise the default given here is used.
     */
    String TRANS_URL = System.getProperty("bookstore.gateway_url", "https://secure.ccavenue.com/transaction/initTrans"),
            REDIRECT_URL = "",
            CANCEL_URL = "";
    /**
     * get_RSA_key appends the order id to this as the orderId query parameter.
     */
    String RSA_KEY_URL = ApiConstant.BASE_URL + "RSA/GetRSA";
    Intent mainIntent;
    // Set once Checkout_success is sent: a success page that finishes loading again sends it no more
    boolean checkoutSent = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        mainIntent = getIntent();
        // getStringExtra returns null for a missing extra, and URLEncoder.encode throws
        // NullPointerException on null. That makes order_no and every delivery_ value required
        // when the form is built in onPostExecute.
        AMOUNT = mainIntent.getStringExtra("amount");
        address_id = mainIntent.getStringExtra("address_id");
        payment_index = mainIntent.getStringExtra("payment_index");
        order_no = mainIntent.getStringExtra("order_no");
        sale_id = mainIntent.getStringExtra("sale_id");

        delivery_name = mainIntent.getStringExtra("delivery_name");
        delivery_address = mainIntent.getStringExtra("delivery_address");
        delivery_city = mainIntent.getStringExtra("delivery_city");
        delivery_state = mainIntent.getStringExtra("delivery_state");
        delivery_zip = mainIntent.getStringExtra("delivery_zip");
        delivery_country = mainIntent.getStringExtra("delivery_country");
        delivery_tel = mainIntent.getStringExtra("delivery_tel");

        Log.d("asdsada", order_no);

        get_RSA_key(ACCESS_CODE, order_no);


    }

    /**
     * Sends a GET with the order id in the query and reads {status, data}, where data is the key
     * text. Each branch first cancels the loading dialog. A true status with a non-empty key free
     * of "!ERROR!" starts RenderView. An error key or an empty key is shown as is. A false status
     * shows the server message. Unparseable or empty replies show a generic error.
     */
    public void get_RSA_key(String accessCode, String orderNo) {

        LoadingDialog.showLoadingDialog(PaymentActivity.this, "Loading...");
        Map<String, String> params = new HashMap<>();
        params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
        String url = RSA_KEY_URL + "?orderId=" + orderNo;
        VollyCommon.RequestApi(Request.Method.GET, Objects.requireNonNull(getApplicationContext()), url, params, new APICallback() {
            @Override
            public void onResponse(String result) {
                LoadingDialog.cancelLoading();
                if (!result.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        if (jsonObject.getBoolean("status")) {
                             vResponse = jsonObject.getString("data");

                            if (!vResponse.contains("!ERROR!") && !vResponse.isEmpty()) {
                                // AsyncTask moves the encryption off the main thread; its
                                // onPostExecute then drives the WebView back on the main thread.
                                new RenderView().execute();
                            } else {
                                show_alert(vResponse);
                            }
                        } else {
                            show_alert(jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        show_alert("Error! Please try again.");
                    }
                }else {
                    show_alert("Error! Please try again.");
                }
            }
        });


    }

    /**
     * Posts user_id, order_no and sale_id. On success it starts the dashboard and calls
     * finishAffinity, which closes this task's activities so back can't return into the payment
     * flow. On a false status it only shows the message and stays on the gateway page. A reply
     * that isn't JSON is caught and logged, leaving no message.
     */
    private void CheckoutSucess() {

        LoadingDialog.showLoadingDialog(this, "Please Do Not Press Back Button While Loading.");

        Map<String, String> params = new HashMap<>();
        params.put("user_id", ShardPref.getloginDetail(getApplicationContext(), "id"));
        params.put("order_no", order_no);
        params.put("sale_id", sale_id);
        VollyCommon.RequestApi(Request.Method.POST, Objects.requireNonNull(getApplicationContext()), ApiConstant.Checkout_success, params, new APICallback() {
            @Override
            public void onResponse(String result) {

                LoadingDialog.cancelLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("status")) {
                        Toast.makeText(getApplicationContext(), "Order placed successfully!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PaymentActivity.this, DashboardActivity.class);
                        startActivity(intent);
                        setResult(RESULT_CANCELED);
                        finishAffinity();
                        // Still runs after finishAffinity, because finishing is only scheduled
                        // there; it sets the stored cart count to "0".
                        ShardPref.setcartDetail(getApplicationContext(), "cart_length", "0");
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Encrypts the payment amount with the fetched key, then loads the gateway in the WebView with
     * the encrypted value and delivery details.
     */
    private class RenderView extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialog.showLoadingDialog(PaymentActivity.this, "Loading...");

        }

        @Override
        protected Void doInBackground(Void... params) {

            // Checks the key again. If it is empty or contains "ERROR", encVal keeps its previous
            // value, empty by default, and the form is still posted in onPostExecute.
            if (!ServiceUtility.chkNull(vResponse).equals("") && ServiceUtility.chkNull(vResponse).toString().indexOf("ERROR") == -1) {
                StringBuffer vEncVal = new StringBuffer("");
                // With payment_index "0" the fixed amount "49" is encrypted instead of AMOUNT; the
                // same figure appears as cod_charges in callPlaceOrderApi.
                if (payment_index.equals("0")) {
                    vEncVal.append(ServiceUtility.addToPostParams("amount", "49"));
                    vEncVal.append(ServiceUtility.addToPostParams("currency", CURRENCY));


                    // Drops the final character of the joined parameters before encrypting them
                    // with vResponse as the key.
                    encVal = RSAUtility.encrypt(vEncVal.substring(0, vEncVal.length() - 1), vResponse);
                } else {
                    vEncVal.append(ServiceUtility.addToPostParams("amount", AMOUNT));
                    vEncVal.append(ServiceUtility.addToPostParams("currency", CURRENCY));

                    encVal = RSAUtility.encrypt(vEncVal.substring(0, vEncVal.length() - 1), vResponse);

                }
            }

            return null;
        }

        /**
         * Runs on the main thread after doInBackground, which the WebView calls below require.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            LoadingDialog.cancelLoading();

            WebView webview = findViewById(R.id.webview);


            // JavaScript must be enabled for evaluateJavascript in onPageFinished to return the
            // page HTML.
            webview.getSettings().setJavaScriptEnabled(true);

            class MyJavaScriptInterface {

                @JavascriptInterface
                @SuppressWarnings("unused")
                public void processHTML(String html) {

                    Log.d("dasdada",html);


                }
            }


            // Makes processHTML callable from page scripts as window.HTMLOUT; it only logs what it
            // receives.
            webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

            webview.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(webview, url);
                    LoadingDialog.cancelLoading();
                    Log.d("WEBVIEw loaded URL is", url);


                    webview.evaluateJavascript(
                            "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String html) {

                                    // The HTML arrives as a JSON string literal, so this is a
                                    // plain substring test on escaped text; the phrase, including
                                    // its two spaces, must match the gateway's page exactly.
                                    if (html.contains("is  Successful") && !checkoutSent) {
                                        checkoutSent = true;
                                        CheckoutSucess();
                                    }
                                }
                            });

                }


                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    Log.e("status", "start");
                    super.onPageStarted(view, url, favicon);
                    Log.wtf("reytwuty20222222", url);
                    // Shown at the start of every navigation and cancelled when that page
                    // finishes, so redirects inside the gateway each show the dialog briefly.
                    LoadingDialog.showLoadingDialog(PaymentActivity.this, "Loading...");

                }

            });

            // Builds a form-encoded body in which every value is URL-encoded as UTF-8; after
            // encoding the text is ASCII, so getBytes with the default charset yields the same
            // bytes.
            String request = "";
            try {
                request = "access_code=" + URLEncoder.encode(ACCESS_CODE, "UTF-8") + "&merchant_id=" + URLEncoder.encode(MERCHANT_ID, "UTF-8") + "&order_id=" + URLEncoder.encode(order_no, "UTF-8") + "&http://bookstore.example/=" + URLEncoder.encode(REDIRECT_URL, "UTF-8") + "&cancel_url=" + URLEncoder.encode(CANCEL_URL, "UTF-8") +
                        "&enc_val=" + URLEncoder.encode(encVal, "UTF-8") + "&delivery_name=" + URLEncoder.encode(delivery_name, "UTF-8") +
                        "&delivery_address=" + URLEncoder.encode(delivery_address, "UTF-8") + "&delivery_city=" + URLEncoder.encode(delivery_city, "UTF-8") +
                        "&delivery_state=" + URLEncoder.encode(delivery_state, "UTF-8") + "&delivery_zip=" + URLEncoder.encode(delivery_zip, "UTF-8") +
                        "&delivery_country=" + URLEncoder.encode(delivery_country, "UTF-8") + "&delivery_tel=" + URLEncoder.encode(delivery_tel, "UTF-8");
                Log.e("encVal", encVal);
                // postUrl loads TRANS_URL with these bytes as the POST body.
                webview.postUrl(TRANS_URL, request.getBytes());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


        }


    }

    /**
     * Every error path ends here, and the OK button finishes the activity, so a failure always
     * leaves the payment screen.
     */
    public void show_alert(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(PaymentActivity.this).create();
        alertDialog.setTitle("Error!!!");
        String temp = msg;
        if (msg.contains("\n")) {
            // The Java literal is a backslash followed by a newline character, which as a regex
            // matches a newline, so every line break in the message is removed.
            temp = msg.replaceAll("\\\n", "");
        }
        alertDialog.setMessage(temp);

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        alertDialog.show();
    }

    /**
     * Builds its own Volley StringRequest so it can set the api-key header and a longer timeout. A
     * ServerError that carries a JSON body is passed to placeOrderResponse like a normal reply.
     * Other errors show a toast and finish.
     */
    private void callPlaceOrderApi() {
        LoadingDialog.showLoadingDialog(this, "Please Do Not Press Back Button While Loading.");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConstant.PlaceOrder,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LoadingDialog.cancelLoading();
                        placeOrderResponse(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialog.cancelLoading();
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        String res = new String(networkResponse.data,
                                HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        JSONObject obj = new JSONObject(res);
                        placeOrderResponse(obj.toString());
                    } catch (UnsupportedEncodingException | JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {

                    Toast.makeText(getApplicationContext(), "Error! Please try again.", Toast.LENGTH_SHORT).show();
                    finish();

                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // Both branches send the same fields; only cod_charges differs, "49" for
                // payment_index "0" and "0" otherwise.
                if (payment_index.equals("0")) {
                    params.put("cod_charges", "49");
                    params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
                    params.put("payment_type", payment_index);
                    params.put("address_id", address_id);
                    params.put("login_type", "android");
                } else {
                    params.put("cod_charges", "0");
                    params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
                    params.put("payment_type", payment_index);
                    params.put("address_id", address_id);
                    params.put("login_type", "android");
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("api-key", ApiConstant.API_KEY);
                return headers;
            }

        };
        // Allows 30000 ms per attempt, keeping Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = VollyHelper.getInstance(PaymentActivity.this).getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Shows success and restarts on the dashboard before the result is parsed. The cart count is
     * set to "0" only when result parses as JSON.
     */
    private void placeOrderResponse(String result) {
        Log.e("place_order_response", result);
        try {

            Toast.makeText(getApplicationContext(), "Order placed successfully!", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, DashboardActivity.class));
            setResult(RESULT_CANCELED);
            finishAffinity();

            new JSONObject(result);

            ShardPref.setcartDetail(getApplicationContext(), "cart_length", "0");

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
