/*
 * Entry screen that chooses between a saved session and a new one. onCreate checks the stored
 * login_status before inflating any layout; otherwise it wires the form, where the login button
 * validates input and callLogin posts the credentials, storing the user's details on success. The
 * login and guest paths both end in openDashboard, which clears the task. The progress overlay and
 * the disabled button keep a second request from starting while one is pending.
 */
package com.welrolin.bookstore.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.welrolin.bookstore.Common.APICallback;
import com.welrolin.bookstore.Common.VollyCommon;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher. Logs in with email and password (login_status "login") or goes on as a guest
 * (login_status "guest"). A logged-in user goes straight to the dashboard.
 */
public class LoginActivity extends AppCompatActivity {

    private Toolbar toolbar;
    TextView toolbar_title, btn_Login, txt_guest;
    EditText edt_email, edt_password;
    private RelativeLayout progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs before setContentView, so a returning user is redirected without the
        // login layout ever being inflated. The return skips the rest of the setup, whose views
        // would not exist.
        if (ShardPref.getloginDetail(getApplicationContext(), "login_status").equals("login")) {
            openDashboard();
            return;
        }
        setContentView(R.layout.activity_login);
        init();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        }

        // Swallow touches while the progress overlay is shown
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        btn_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email is checked after trimming, so a field of only spaces counts as empty. The
                // password is checked and sent untrimmed, so any spaces in it are kept.
                if (edt_email.getText().toString().trim().isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please enter email!", Toast.LENGTH_SHORT).show();
                } else if (edt_password.getText().toString().isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please enter password!", Toast.LENGTH_SHORT).show();
                } else {
                    callLogin();
                }
            }
        });

        txt_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the status is stored for a guest; no id or names are written. Because only
                // "login" skips this screen at launch, a guest sees the login form again on the
                // next start.
                ShardPref.setloginDetail(getApplicationContext(), "login_status", "guest");
                openDashboard();
            }
        });
    }

    /**
     * On success keeps id, names and avatar in LOGIN_PREF and marks the user logged in.
     */
    private void callLogin() {
        // The overlay blocks touches and the button is made unclickable until the response
        // arrives. Both are restored at the top of onResponse, before the body is checked.
        progressBar.setVisibility(View.VISIBLE);
        btn_Login.setClickable(false);
        Map<String, String> params = new HashMap<>();
        params.put("email", edt_email.getText().toString().trim());
        params.put("password", edt_password.getText().toString());
        VollyCommon.RequestApi(Request.Method.POST, getApplicationContext(), ApiConstant.LoginUrl, params, new APICallback() {
            @Override
            public void onResponse(String result) {
                progressBar.setVisibility(View.GONE);
                btn_Login.setClickable(true);
                // An empty result leaves the screen as it is, with no message. A status of false
                // shows the server's message and keeps the form for another try.
                if (!result.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getBoolean("status")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            ShardPref.setloginDetail(getApplicationContext(), "id", data.getString("id"));
                            ShardPref.setloginDetail(getApplicationContext(), "first_name", data.getString("first_name"));
                            ShardPref.setloginDetail(getApplicationContext(), "last_name", data.getString("last_name"));
                            ShardPref.setloginDetail(getApplicationContext(), "avatar", data.getString("avatar"));
                            // login_status is written last, after the profile fields, so it is set
                            // only once every field above has been read without a JSONException.
                            ShardPref.setloginDetail(getApplicationContext(), "login_status", "login");
                            Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            openDashboard();
                        } else {
                            Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A malformed reply or a missing field is only logged; the user sees no
                        // message and stays on the form.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Closes every screen of the task (e.g. a guest's dashboard) so back cannot return to them.
     */
    private void openDashboard() {
        startActivity(new Intent(LoginActivity.this, DashboardActivity.class));
        finishAffinity();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Login");
        edt_email = findViewById(R.id.edt_email);
        edt_password = findViewById(R.id.edt_password);
        btn_Login = findViewById(R.id.btn_Login);
        txt_guest = findViewById(R.id.txt_guest);
        progressBar = findViewById(R.id.progressBar);
    }
}
