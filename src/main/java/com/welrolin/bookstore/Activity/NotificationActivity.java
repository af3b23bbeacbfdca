/*
 * Shows the logged-in user's notifications grouped by day and lets the user delete one or clear
 * them all. onCreate finds the views, binds NotificationListAdapter to the shared notificationList
 * and calls getNotificationList. That method posts the user id and appends the parsed groups to
 * the list, formatting dates and times with getDatetime. Deletes arrive through ondeleteClick from
 * the item adapter or through the clear-all button. deleteNotification posts the request and, on
 * success, clears the list and reloads it, so the list is always rebuilt from the server rather
 * than edited locally.
 */
package com.welrolin.bookstore.Activity;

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
import com.welrolin.bookstore.Adapter.NotificationItemAdapter;
import com.welrolin.bookstore.Adapter.NotificationListAdapter;
import com.welrolin.bookstore.Common.APICallback;
import com.welrolin.bookstore.Common.OrderListRecyclerviewMargin;
import com.welrolin.bookstore.Common.VollyCommon;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Model.NotificationDetailModel;
import com.welrolin.bookstore.Model.NotificationModel;
import com.welrolin.bookstore.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OndeleteClickListner lets the item adapter send per-notification delete taps back
 * to deleteNotification.
 */
public class NotificationActivity extends AppCompatActivity implements NotificationItemAdapter.OndeleteClickListner {

    RecyclerView notificationRecyclerview;
    private Toolbar toolbar;
    TextView toolbar_title, clearAll;
    /**
     * The adapter holds this same list instance, so it must be changed in place with add or clear
     * and never reassigned, followed by notifyDataSetChanged.
     */
    ArrayList<NotificationModel> notificationList;
    NotificationListAdapter adapter;
    /**
     * progressBar is a full overlay shown during every request; NodataFound is made visible when
     * the server returns no groups or a false status.
     */
    private RelativeLayout progressBar, NodataFound;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        init();


        // Runs after init(), because toolbar is only assigned there.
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


        // Returning true consumes every touch on the overlay, so while it is visible taps don't
        // reach the list or the clear-all button beneath it.
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // the listener has consumed the event
            }
        });
        // Moves the overlay above its sibling views so it covers them and receives the touches.
        progressBar.bringToFront();

        clearAll.setVisibility(View.VISIBLE);

        notificationList = new ArrayList<>();

        OrderListRecyclerviewMargin decoration = new OrderListRecyclerviewMargin(30);
        notificationRecyclerview.addItemDecoration(decoration);
        notificationRecyclerview.setHasFixedSize(true);
        adapter = new NotificationListAdapter(NotificationActivity.this, notificationList);
        notificationRecyclerview.setAdapter(adapter);

        // Must come after setAdapter, because the response callback calls
        // adapter.notifyDataSetChanged.
        getNotificationList();

        clearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends an empty notification_id; that is the only difference from a single delete
                // coming through ondeleteClick.
                deleteNotification("");
            }
        });

    }

    /**
     * Expects {status, data:[{date, data:[{id, title, message, datetime}]}]}. Parsed groups are
     * appended and never replace existing ones, so callers must clear notificationList first, as
     * deleteNotification does.
     */
    private void getNotificationList() {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
        VollyCommon.RequestApi(Request.Method.POST, getApplicationContext(), ApiConstant.NotificationListUrl, params, new APICallback() {
            @Override
            public void onResponse(String result) {
                // The overlay is hidden before parsing, so it also goes away for empty or
                // malformed replies; an empty reply leaves the list and its views unchanged.
                progressBar.setVisibility(View.GONE);
                if (!result.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("status")) {

                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            if (dataArray.length() > 0) {

                                for (int i = 0; i < dataArray.length(); i++) {

                                    JSONObject dobject = dataArray.getJSONObject(i);

                                    // Turns the group date from the yyyy-MM-dd form into a heading
                                    // of day, abbreviated month, year and weekday name; an
                                    // unparseable value yields an empty heading instead of an
                                    // error.
                                    String mainDatetime = getDatetime("yyyy-MM-dd", "dd MMM yyyy - EEEE", dobject.getString("date"));

                                    JSONArray detailArray = dobject.getJSONArray("data");
                                    ArrayList<NotificationDetailModel> notificationDetailArray = new ArrayList<>();

                                    for (int j = 0; j < detailArray.length(); j++) {

                                        JSONObject valueObject = detailArray.getJSONObject(j);

                                        String id = valueObject.getString("id");
                                        String title = valueObject.getString("title");
                                        String message = valueObject.getString("message");
                                        // Keeps only the time of day, in 12-hour form with an
                                        // AM/PM marker.
                                        String hoursDatetime = getDatetime("yyyy-MM-dd HH:mm:ss", "hh:mm a", valueObject.getString("datetime"));


                                        notificationDetailArray.add(new NotificationDetailModel(id, title, message, hoursDatetime));

                                    }

                                    // One NotificationModel per date group, holding that day's
                                    // rows, so the adapter can render nested groups.
                                    notificationList.add(new NotificationModel(mainDatetime, notificationDetailArray));
                                }

                                adapter.notifyDataSetChanged();
                            } else {
                                NodataFound.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            NodataFound.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    /**
     * Used both for single deletes and, with an empty id, for clear-all; the user id always comes
     * from the stored login details.
     */
    private void deleteNotification(String id) {

        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
        params.put("notification_id", id);
        VollyCommon.RequestApi(Request.Method.POST, getApplicationContext(), ApiConstant.NotificationDeleteUrl, params, new APICallback() {
            @Override
            public void onResponse(String result) {
                progressBar.setVisibility(View.GONE);
                if (!result.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("status")) {
                            // Clearing is required because getNotificationList appends; without it
                            // every remaining group would be shown twice after a delete.
                            notificationList.clear();
                            getNotificationList();
                            Toast.makeText(NotificationActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();

                        } else {

                            // On failure the list is left as it was and only the server's message
                            // is shown.
                            Toast.makeText(NotificationActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Must run before any other use of the view fields in onCreate.
     */
    private void init() {

        notificationRecyclerview = findViewById(R.id.notificationRecyclerview);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        clearAll = findViewById(R.id.clearAll);

        toolbar_title.setText("Notification");

        progressBar = findViewById(R.id.progressBar);
        NodataFound = findViewById(R.id.NodataFound);

    }

    /**
     * Sends the action bar's up arrow through the same path as the system back button.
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
     * Returns an empty string, never null, when dateText is empty or doesn't match inputPattern.
     * Both formats use the device's default locale, so month and weekday names follow it.
     */
    public String getDatetime(String inputPattern, String outputPattern, String dateText) {
        String outputDateString = "";
        if (!dateText.isEmpty()) {
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.getDefault());

            try {
                Date date = inputFormat.parse(dateText);

                SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.getDefault());

                // The result is only formatted when parsing produced a date; otherwise the empty
                // default is returned.
                if (date != null)
                    outputDateString = outputFormat.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return outputDateString;
    }

    /**
     * Called by NotificationItemAdapter with the tapped notification's id.
     */
    @Override
    public void ondeleteClick(String id) {
        deleteNotification(id);

    }
}
