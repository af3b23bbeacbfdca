/*
 * Profile screen that both reads and edits through one endpoint. onCreate wires the toolbar and
 * the update button, then calls callProfileApi(false) to fill the fields. The button validates the
 * first name and calls callProfileApi(true), which sends the edited names. The callback captures
 * the update flag of its call, and that flag decides whether the reply fills the form or is saved
 * and closes the screen.
 */
package com.welrolin.bookstore.Activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.welrolin.bookstore.Common.APICallback;
import com.welrolin.bookstore.Common.VollyCommon;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Helper.VollyHelper;
import com.welrolin.bookstore.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the profile (GetProfile) and edits first and last name. A saved edit is kept in
 * LOGIN_PREF and returns RESULT_OK, so ProfileFragment refreshes its header.
 */
public class ProfileDetailActivity extends AppCompatActivity {

    private Toolbar toolbar;
    TextView toolbar_title, txt_email, txt_phone, btn_Update;
    EditText edt_first_name, edt_last_name;
    ImageView profileImage;
    private RelativeLayout progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_detail);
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

        btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first name is required. The last name may be left empty and is then
                // sent as an empty string.
                if (edt_first_name.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ProfileDetailActivity.this, "Please enter first name!", Toast.LENGTH_SHORT).show();
                } else {
                    callProfileApi(true);
                }
            }
        });
        // The first call passes false, so its reply only fills the form and nothing is written to
        // LOGIN_PREF.
        callProfileApi(false);
    }

    /**
     * POST id to GetProfile. With update true the names go along, the server stores them and
     * answers the updated profile, which is then kept in LOGIN_PREF.
     */
    private void callProfileApi(final boolean update) {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        // The user id comes from LOGIN_PREF as LoginActivity stored it. It is sent in both modes
        // so the server knows whose profile to read or change.
        params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
        if (update) {
            params.put("first_name", edt_first_name.getText().toString().trim());
            params.put("last_name", edt_last_name.getText().toString().trim());
        }
        VollyCommon.RequestApi(Request.Method.POST, getApplicationContext(), ApiConstant.GetProfile, params, new APICallback() {
            @Override
            public void onResponse(String result) {
                // The overlay is hidden first, so it clears even when the result is empty or fails
                // to parse.
                progressBar.setVisibility(View.GONE);
                if (!result.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("status")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // update is final, so this callback, which runs later, still sees the
                            // mode of the call that created it.
                            if (update) {
                                // The stored names come from the server's reply, not from the edit
                                // fields, so LOGIN_PREF holds what the server accepted.
                                ShardPref.setloginDetail(getApplicationContext(), "first_name", data.getString("first_name"));
                                ShardPref.setloginDetail(getApplicationContext(), "last_name", data.getString("last_name"));
                                Toast.makeText(getApplicationContext(), "Profile updated successfully!", Toast.LENGTH_SHORT).show();
                                // RESULT_OK is set before finish so the caller's result handler
                                // receives it. A failed update never reaches this line and sets no
                                // result.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                edt_first_name.setText(data.getString("first_name"));
                                edt_last_name.setText(data.getString("last_name"));
                                txt_email.setText(data.getString("email"));
                                txt_phone.setText(data.getString("phone"));
                                // An empty avatar skips the request and leaves whatever image the
                                // layout gives profileImage. Otherwise the placeholder shows while
                                // the image loads and stays there if loading fails.
                                if (!data.getString("avatar").isEmpty()) {
                                    VollyHelper.getInstance(getApplicationContext()).getImageLoader().get(data.getString("avatar"),
                                            ImageLoader.getImageListener(profileImage, R.drawable.profile_placeholder, R.drawable.profile_placeholder));
                                }
                            }
                        } else {
                            // With status false neither mode changes the form or LOGIN_PREF. Only
                            // the server's message is shown, and an update can be tried again.
                            Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A missing field stops the handler partway through; in load mode, fields
                        // set before it keep their new text.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Profile");
        profileImage = findViewById(R.id.profileImage);
        edt_first_name = findViewById(R.id.edt_first_name);
        edt_last_name = findViewById(R.id.edt_last_name);
        txt_email = findViewById(R.id.txt_email);
        txt_phone = findViewById(R.id.txt_phone);
        btn_Update = findViewById(R.id.btn_Update);
        progressBar = findViewById(R.id.progressBar);
    }
}
