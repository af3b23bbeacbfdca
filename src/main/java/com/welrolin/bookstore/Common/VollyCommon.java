/*
 * Sends form-encoded HTTP requests through a shared Volley request queue and hands each outcome to
 * an APICallback as a string, and loads images into ImageViews. RequestApi builds a StringRequest.
 * Its success listener passes on the body, and its error listener passes on either a server's JSON
 * error body or an empty string. The static my_response is shared by all calls and holds the
 * latest string handed out. Every request carries the API key from ApiConstant and clears Volley's
 * response cache before it is queued.
 */
package com.welrolin.bookstore.Common;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Helper.VollyHelper;
import com.welrolin.bookstore.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VollyCommon {

    public static boolean  favourite=false;
    /**
     * Written by every RequestApi call on Volley's delivery thread, so with several requests in
     * flight it holds whichever finished last.
     */
    public static String my_response = "";

   public VollyCommon() {
    }

    /**
     * method takes a Volley Request.Method value; params must not be null, since it is logged here
     * and returned by getParams.
     */
    public static void RequestApi(final int method, final Context context, String url, final Map<String, String> params, final APICallback apiCallback) {
        Log.e("My_parameter", params.toString());

        // Cleared per call; a failed request's callback is given "" or its own error body, never this.
        my_response = "";

        StringRequest stringRequest = new StringRequest(method, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Response", response);
                my_response = response;
                if (context.getPackageName() != null) {
                    apiCallback.onResponse(my_response);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                NetworkResponse networkResponse = error.networkResponse;
                // A server error may still carry a JSON body; pass it on as the response
                if ((error instanceof ServerError) && (networkResponse != null)) {
                    try {
                        // Decodes the raw bytes with the charset named in the Content-Type header,
                        // falling back to UTF-8 when none is given.
                        String res = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        // A body that is not a JSON object throws, and the callback gets "" then.
                        JSONObject obj = new JSONObject(res);

                        Log.e("Error_Response", obj.toString());
                        // The callback gets the re-serialised object, so its spacing can differ
                        // from the raw body.
                        my_response = obj.toString();
                        if (context.getPackageName() != null) {
                            apiCallback.onResponse(my_response);
                        }
                    } catch (UnsupportedEncodingException | JSONException je) {
                        je.printStackTrace();
                        // Unlike the other callback calls, this one runs without the
                        // getPackageName check.
                        apiCallback.onResponse("");
                    }
                } else {
                    // Timeouts, no connection and bodiless server errors reach the callback with "",
                    // so callers must accept an empty string.
                    if (context.getPackageName() != null) {
                        apiCallback.onResponse("");

                        Toast toast = Toast.makeText(context,"Error! Please try again.", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }
        }) {
            // Volley form-encodes this map into the body for POST and PUT; for GET it is not sent,
            // so query values must already be in url.
            protected Map<String, String> getParams() {
                return params;
            }

            // Built fresh for each request, so a new value assigned to ApiConstant.API_KEY applies
            // to every later request.
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("api-key", ApiConstant.API_KEY);
                return headers;
            }
        };
        stringRequest.setShouldCache(false);
        // The first attempt waits 30000 ms; with Volley's default of one retry and backoff
        // multiplier 1, a timed-out request is sent once more with a 60000 ms timeout (30000 +
        // 30000 × 1).
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (context.getPackageName() != null) {
            RequestQueue requestQueue = VollyHelper.getInstance(context).getRequestQueue();
            // Clears the whole shared cache, not just this URL's entry, before each request is
            // queued.
            requestQueue.getCache().clear();

            requestQueue.add(stringRequest);
        }
    }

    /**
     * Shows the placeholder while loading and if loading fails; a null context skips loading and
     * leaves the view as it is.
     */
    public static void getImageBitmap(Context context, final ImageView imgView, String imgurl) {
        if (context != null) {
            ImageLoader imageLoader = VollyHelper.getInstance(context).getImageLoader();
            imageLoader.get(imgurl, ImageLoader.getImageListener(imgView, R.drawable.img_placeholder, R.drawable.img_placeholder));
        }
    }
}
