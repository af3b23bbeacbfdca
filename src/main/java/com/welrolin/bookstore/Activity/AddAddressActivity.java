/*
 * Collects a shipping address on a form and posts it to the server, either blank or prefilled from
 * a SavedAddressModel passed in the "address_detail" bundle. onCreate binds the views through init
 * and fills the fields when editing. It then calls getState, whose response builds the state
 * spinner and, when editing, selects the stored state. Spinner selections write state_id, which
 * both the submit checks and the POST read. Once every check passes, CallShippingAddressApi sends
 * the form, adding the address id when flag is "1"; on success it replaces any open
 * SavedAddressActivity with a new one and closes itself.
 */
package com.welrolin.bookstore.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.android.volley.Request;
import com.welrolin.bookstore.Common.APICallback;
import com.welrolin.bookstore.Common.VollyCommon;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Model.SavedAddressModel;
import com.welrolin.bookstore.Model.StateModel;
import com.welrolin.bookstore.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends AppCompatActivity {

    /**
     * Form inputs bound in init. The submit request trims most of them, but the full name and both
     * phone fields are sent as typed.
     */
    EditText lineOne, lineTwo, City, postalCode, Country, edt_full_name, edt_mobile_no_1, edt_mobile_no_2;
    TextView btn_Submit, toolbar_title;
    ImageView checkBoxAddress;
    /**
     * Holds "1" or "0" and is sent as is_default. The checkbox image toggles it, and in edit mode
     * it is seeded from the address's isStatus.
     */
    String default_check = "0";
    /**
     * Compared with "1" in CallShippingAddressApi to decide whether address_id is sent. In edit
     * mode it takes the intent's "flag" extra.
     */
    String flag="0";
    /**
     * Full-screen overlay shown while a request is pending; its touch listener consumes touches.
     */
    private RelativeLayout progressBar;
    AppCompatSpinner spinnerState;
    /**
     * Id of the selected StateModel. The "Select State" placeholder has an empty id, so it stays
     * empty until a real state is picked.
     */
    String state_id="";
    String state_name="";
    private Toolbar toolbar;
    TextView textCartItemCount;
    /**
     * Set only when the intent carries the "address_detail" bundle. getState reads it to preselect
     * the state, and CallShippingAddressApi reads it for address_id.
     */
    SavedAddressModel savedAddressModel;

    SavedAddressActivity fa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        // Must follow setContentView, because findViewById needs the inflated layout. It must also
        // precede the listener setup below, which uses the views it binds.
        init();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Swallow touches so the views beneath stay inactive while loading
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        setSupportActionBar(toolbar);
        // The built-in title is turned off because the custom toolbar_title TextView, set in init,
        // shows the screen title instead.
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

        // Edit mode. Both the intent and the bundle must be present before the serializable
        // "ADDRESS" entry is cast and copied into the fields.
        if (getIntent()!=null && getIntent().getBundleExtra("address_detail")!=null){
            Intent intent = getIntent();
            Bundle bundle = intent.getBundleExtra("address_detail");
            savedAddressModel = (SavedAddressModel) bundle.getSerializable("ADDRESS");
            flag = intent.getStringExtra("flag");

            lineOne.setText(savedAddressModel.getLine1());
            edt_full_name.setText(savedAddressModel.getFullname());
            edt_mobile_no_1.setText(savedAddressModel.getPhone());
            edt_mobile_no_2.setText(savedAddressModel.getPhone1());
            lineTwo.setText(savedAddressModel.getLine2());
            City.setText(savedAddressModel.getCity());
            Country.setText(savedAddressModel.getCountry());
            postalCode.setText(savedAddressModel.getPostal_code());

            // Keeps default_check consistent with the checkbox image, so a resubmission keeps the
            // address's current default status unless the user taps the box.
            if (savedAddressModel.isStatus()){
                default_check ="1";
                checkBoxAddress.setImageResource(R.drawable.checkbox_checked);
            }
            else {
                default_check ="0";
                checkBoxAddress.setImageResource(R.drawable.checkbox_unchecked);
            }
        }

        // Runs after savedAddressModel is assigned, because its response handler reads that model
        // to preselect the stored state.
        getState();

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first failing field shows a toast. The state
                // check reads state_id rather than any text, and only one of the two phone numbers
                // is needed. For example, an empty first phone and a filled second phone pass.
                if (edt_full_name.getText().toString().trim().isEmpty()){
                    Toast.makeText(AddAddressActivity.this, "Please enter full name!", Toast.LENGTH_SHORT).show();
                }
                else if (lineOne.getText().toString().trim().isEmpty()){
                    Toast.makeText(AddAddressActivity.this, "Please enter address!", Toast.LENGTH_SHORT).show();
                }
                else if (lineTwo.getText().toString().trim().isEmpty()){
                    Toast.makeText(AddAddressActivity.this, "Please enter address!", Toast.LENGTH_SHORT).show();
                }
                else if (City.getText().toString().trim().isEmpty()){
                    Toast.makeText(AddAddressActivity.this, "Please enter city!", Toast.LENGTH_SHORT).show();
                }
                else if (state_id.isEmpty()){
                    Toast.makeText(AddAddressActivity.this, "Please enter state!", Toast.LENGTH_SHORT).show();
                }
                else if (Country.getText().toString().trim().isEmpty()){
                    Toast.makeText(AddAddressActivity.this, "Please enter country!", Toast.LENGTH_SHORT).show();
                }
                else if (postalCode.getText().toString().trim().isEmpty()){
                    Toast.makeText(AddAddressActivity.this, "Please enter postal code!", Toast.LENGTH_SHORT).show();
                }
                else if (edt_mobile_no_1.getText().toString().trim().isEmpty() && edt_mobile_no_2.getText().toString().trim().isEmpty()){
                    Toast.makeText(AddAddressActivity.this, "Please enter mobile number!", Toast.LENGTH_SHORT).show();
                }
                else {
                    CallShippingAddressApi();
                }
            }
        });

        checkBoxAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between "0" and "1" and swaps the image to match, so the drawable always
                // mirrors the value that will be sent.
                if (default_check.equals("0")){
                    default_check = "1";
                    checkBoxAddress.setImageResource(R.drawable.checkbox_checked);
                }else {
                    default_check = "0";
                    checkBoxAddress.setImageResource(R.drawable.checkbox_unchecked);
                }
            }
        });

    }

    private void getState() {
        // The overlay stays up until a non-empty response arrives, because it is hidden only
        // inside the non-empty branch below.
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        // The request carries the logged-in user's id read from ShardPref.
        params.put("id", (ShardPref.getloginDetail(getApplicationContext(), "id")));
        VollyCommon.RequestApi(Request.Method.GET, Objects.requireNonNull(getApplicationContext()), ApiConstant.State, params, new APICallback() {
             @Override
             public void onResponse(String result) {
                 if (!result.isEmpty()) {
                     progressBar.setVisibility(View.GONE);
                     try {
                         JSONObject jObject = new JSONObject(result);
                         // getBoolean throws JSONException when "status" is absent; the catch
                         // below handles it. A false status leaves the spinner without an adapter.
                         Boolean status = jObject.getBoolean("status");
                         if (status) {
                             final ArrayList<StateModel> states = new ArrayList<>();
                             // The placeholder sits at index 0 with an empty id. The spinner's
                             // initial selection therefore yields an empty state_id, and submit
                             // rejects it.
                             states.add(new StateModel("", "Select State"));
                             // "data" is an object mapping each state key to its display name.
                             // Each pair becomes StateModel(key, value), in the order JSONObject's
                             // key iterator yields them.
                             JSONObject jObjectData = jObject.getJSONObject("data");
                             Iterator<String> iter = jObjectData.keys();
                             while (iter.hasNext()) {
                                 String key = iter.next();
                                 String value = jObjectData.getString(key);
                                 states.add(new StateModel(key, value));
                             }

                             // ArrayAdapter renders each StateModel by its toString() into the
                             // spinner_item_for_filter layout, used for both the closed spinner
                             // and the drop-down.
                             ArrayAdapter stateAdapter = new ArrayAdapter<>(AddAddressActivity.this,
                                     R.layout.spinner_item_for_filter, states);
                             stateAdapter.setDropDownViewResource(R.layout.spinner_item_for_filter);
                             spinnerState.setAdapter(stateAdapter);

                             if (getIntent()!=null && getIntent().getBundleExtra("address_detail")!=null){

                                 // Falls back to the placeholder when no state matches. Matching is
                                 // by the state key that the address stores.
                                 int statePosition = 0;
                                 // The loop does not stop at a match, so it scans the whole list.
                                 // indexOf then finds the position by equals.
                                 for (StateModel model :states){
                                     if (model.getId().equals(savedAddressModel.getState())){
                                         statePosition = states.indexOf(model);
                                     }
                                 }
                                 // The selection is set before the listener is attached. The
                                 // spinner still reports the current selection to the listener
                                 // when it lays out, and that is how state_id gets filled for a
                                 // prefilled address.
                                 spinnerState.setSelection(statePosition);
                             }


                             spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                 @Override
                                 public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                     // i indexes states directly because the adapter was built
                                     // from that same list in the same order.
                                     state_id = states.get(i).getId();
                                 }

                                 @Override
                                 public void onNothingSelected(AdapterView<?> adapterView) {

                                 }
                             });
                         }
                     } catch (JSONException e) {
                         // Parse errors are only printed. The overlay was already hidden above, so
                         // the form stays usable with whatever the spinner holds.
                         e.printStackTrace();
                     }
                 }
             }
        });


    }

    private void CallShippingAddressApi() {
        progressBar.setVisibility(View.VISIBLE);
        // Blocks repeated submissions while the request is pending. Only the non-empty response
        // branch makes the button clickable again.
        btn_Submit.setClickable(false);
        Map<String, String> params = new HashMap<>();
        params.put("id", (ShardPref.getloginDetail(getApplicationContext(), "id")));

        // address_id is added only when flag is "1", which relies on savedAddressModel having been
        // set from the intent in onCreate.
        if (flag.equals("1")){
            Log.e("flag",flag);
            params.put("address_id", savedAddressModel.getId());
        }

        params.put("line1", lineOne.getText().toString().trim());
        params.put("fullname", edt_full_name.getText().toString());
        // The second mobile field is sent as "phone1" and the first as "phone". For example,
        // typing only in the second field sends an empty "phone".
        params.put("phone1", edt_mobile_no_2.getText().toString());
        params.put("phone", edt_mobile_no_1.getText().toString());
        params.put("line2", lineTwo.getText().toString().trim());
        params.put("postal_code", postalCode.getText().toString().trim());
        params.put("city", City.getText().toString().trim());
        params.put("state", state_id);
        params.put("country", Country.getText().toString().trim());
        // Sends the checkbox value tracked in default_check: "1" when checked, otherwise "0".
        params.put("is_default", default_check);

        VollyCommon.RequestApi(Request.Method.POST, Objects.requireNonNull(getApplicationContext()), ApiConstant.GetAddress, params, new APICallback() {
            @Override
            public void onResponse(String result) {
                if (!result.isEmpty()) {
                    progressBar.setVisibility(View.GONE);
                    btn_Submit.setClickable(true);
                    try {
                        JSONObject jObject = new JSONObject(result);
                        Boolean status = jObject.getBoolean("status");
                        if (status) {
                            // Any SavedAddressActivity instance it returns is finished first, so
                            // starting a new one below leaves a single address list that reloads
                            // with the saved entry.
                            if (SavedAddressActivity.getInstance() != null)
                                SavedAddressActivity.getInstance().finish();

                            Toast.makeText(getApplicationContext(), "Address saved successfully!", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AddAddressActivity.this, SavedAddressActivity.class);
                            startActivity(intent);
                            finish();

                        } else {
                            // On a false status the server's "message" text is shown and the form
                            // stays open for correction.
                            Toast.makeText(getApplicationContext(), jObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Looks up every view used elsewhere, so it must run before any listener or request touches
     * them. It also sets the fixed screen title.
     */
    private void init() {
        toolbar  = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Shipping address");

        lineOne = findViewById(R.id.lineOne);
        lineTwo = findViewById(R.id.lineTwo);
        City = findViewById(R.id.City);
        postalCode = findViewById(R.id.postalCode);
        Country = findViewById(R.id.Country);

        checkBoxAddress = findViewById(R.id.checkBoxAddress);
        btn_Submit = findViewById(R.id.btn_Submit);
        progressBar = findViewById(R.id.progressBar);
        spinnerState = findViewById(R.id.spinnerState);

        edt_full_name = findViewById(R.id.edt_full_name);
        edt_mobile_no_1 = findViewById(R.id.edt_mobile_no_1);
        edt_mobile_no_2 = findViewById(R.id.edt_mobile_no_2);
    }

    /**
     * Toolbar up navigation goes through the back behaviour, which closes this screen.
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

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);

        // Menu item index 1 is taken to be the cart entry whose custom action view holds the
        // cart_badge TextView.
        final View actionView = MenuItemCompat.getActionView(menu.getItem(1));
        textCartItemCount = actionView.findViewById(R.id.cart_badge);
        if (textCartItemCount != null) {
            // The badge is hidden when the stored cart_length is "0" or empty. Otherwise it shows
            // the count, e.g. "3".
            if (ShardPref.getcartDetail(getApplicationContext(), "cart_length").equals("0") || ShardPref.getcartDetail(getApplicationContext(), "cart_length").equals("")) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(ShardPref.getcartDetail(getApplicationContext(), "cart_length"));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
        // Taps on a custom action view do not reach onOptionsItemSelected by themselves, so they
        // are forwarded here with the same menu item.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menu.getItem(1));
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Notification, cart and search items each open their own screen and report the item as
        // handled; any other id goes to the superclass.
        int id = item.getItemId();

        if (id == R.id.notification) {
            Intent i = new Intent(this, NotificationActivity.class);
            startActivity(i);
            return true;
        }

        if (id == R.id.checkOut) {
            Intent i = new Intent(this, AddtoCartActivity.class);
            startActivity(i);
            return true;
        }
        if (id == R.id.search) {
            Intent i = new Intent(this, SearchCommonActivity.class);
            startActivity(i);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // textCartItemCount is null until the options menu has been created, so the first resume
        // skips this. Later resumes refresh the badge after the cart may have changed on another
        // screen.
        if (textCartItemCount != null) {
            if (ShardPref.getcartDetail(getApplicationContext(), "cart_length").equals("0") || ShardPref.getcartDetail(getApplicationContext(), "cart_length").equals("")) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(ShardPref.getcartDetail(getApplicationContext(), "cart_length"));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }


}
