/*
 * Shows one book's details, fetched by id, and lets the user add it to the cart, wishlist it,
 * share it and browse similar books. onCreate binds the views through init and takes the product
 * id from a stored preference, the intent bundle or a string extra, with later sources winning. It
 * then calls getProducts, whose reply goes to productResponse. productResponse fills isProduct and
 * the views, starts the gallery auto-swipe timer, requests similar books, wires the wishlist
 * button and records the book in a recently viewed list. isProduct is shared by every handler: the
 * cart, share and wishlist clicks read its stock flag, status, name, gallery and prices, and each
 * wishlist reply writes its status back.
 */
package com.welrolin.bookstore.Activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import com.denzcoskun.imageslider.ImageSlider;
import com.google.gson.Gson;
import com.welrolin.bookstore.Adapter.FeatureListAdapter;
import com.welrolin.bookstore.Adapter.MyAdapter;
import com.welrolin.bookstore.Adapter.SimilarBookAdapter;
import com.welrolin.bookstore.Common.APICallback;
import com.welrolin.bookstore.Common.RecyclerviewMargin;
import com.welrolin.bookstore.Common.SlidingImage_Adapter;
import com.welrolin.bookstore.Common.VollyCommon;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Helper.VollyHelper;
import com.welrolin.bookstore.Model.FeatureListModel;
import com.welrolin.bookstore.Model.ProductListModel;
import com.welrolin.bookstore.R;
import com.viewpagerindicator.CirclePageIndicator;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class BookDetailActivity extends AppCompatActivity  {
    private Toolbar toolbar;
    TextView toolbar_title;
    /**
     * Overlay shown while a request runs. onCreate gives it a touch listener that consumes every
     * event, so the screen beneath cannot be tapped while it is visible.
     */
    public RelativeLayout progressBar;
    RelativeLayout relative;
    /**
     * Holds the add-to-cart and buy-now buttons. It is shown when the product is in stock and
     * swapped with notifylayout when in_stock is "No".
     */
    LinearLayout add_buy;
    /**
     * Shown in place of add_buy for out-of-stock products. Its btn_notify only shows a toast and
     * sends no request.
     */
    LinearLayout notifylayout;
    TextView btn_notify;

    FrameLayout productFrame;
    /**
     * Opens the full similar-books list in ProductActivity, filtered by the current product's
     * category and subcategory.
     */
    TextView SecondItemSeeAll;

    RecyclerView txt_feature;
    TextView title_feature;

    TextView Title;
    TextView Price;
    TextView Type;

    String img_url_fix = "";

    /**
     * getFacebookPageURL wraps this page address in an app deep link for newer Facebook app
     * versions and returns it unchanged when the app is not installed.
     */
    public static String FACEBOOK_URL = "https://www.facebook.com/examplebooks";
    /**
     * Used only by the older-app branch of getFacebookPageURL.
     */
    public static String FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";
    /**
     * The first gallery image, picked again on each share tap and passed to the Branch link as its
     * preview image.
     */
    String shareImageUrl;

    /**
     * Clickable subcategory name. A tap opens ProductActivity filtered by CATEGORY_ID and
     * SUB_CATEGOTY_ID.
     */
    TextView txt_subcategory;

    TextView txt_specification_title;
    /**
     * Shows the specification text split into tokens, one row per token, through MyAdapter.
     */
    RecyclerView txt_specification;
    TextView title_Sub_category;

    TextView Brand;
    TextView title_brand;
    ImageView img_share;

    TextView TotalPrice;
    TextView Discount;

    TextView TextMethod;
    TextView Unit;
    TextView InStock;

    /**
     * Filters used by the brand and subcategory click handlers set up in init. productResponse
     * fills them, so they are null until the first product reply arrives.
     */
    String BRAND_ID,CATEGORY_ID,SUB_CATEGOTY_ID,HOMELIST_ID;
    String IS_BULK;

    /**
     * Heart icon. Its image is drawn from the bundle in onCreate, redrawn from the server flag in
     * productResponse, and toggled by favouriteClick.
     */
    ImageView favouriteImage;
    /**
     * The similar-books section. getSimilerBook hides it when no book other than the current one
     * came back.
     */
    public RelativeLayout seemoreLayout;
    /**
     * This screen's own gallery pager and auto-swipe counter.
     */
    private int currentPage = 0;
    /**
     * The gallery size, set once the product reply arrives. The auto-swipe wraps currentPage back
     * to 0 when the counter reaches this value.
     */
    private int NUM_PAGES = 0;
    private ViewPager mPager;
    /**
     * Circle indicator bound to mPager. Its page-change listener writes currentPage, so manual
     * swipes and the timer share one counter.
     */
    CirclePageIndicator indicator;
    TextView TextRate;
    TextView btn_AddtoCart;
    /**
     * The cart badge inside the toolbar menu's action view. It stays null until
     * onCreateOptionsMenu runs, which is why every user of it checks for null first.
     */
    TextView textCartItemCount;
    TextView btn_buynow;
    ImageSlider imageSlider;
    /**
     * Label and value rows from the product's label array, shown through FeatureListAdapter.
     */
    private ArrayList<FeatureListModel> fetureList;

    /**
     * The product on screen. It starts as the bundle's model or a blank one, and productResponse
     * then overwrites its fields from the server. The cart, share, wishlist and similar-book code
     * all read it.
     */
    ProductListModel isProduct;
    /**
     * Read from the same bundle entry as isProduct. onCreate uses it only to pick the first heart
     * icon.
     */
    ProductListModel bundleProduct;
    /**
     * Set to "novalue" when the activity was started without a product bundle.
     */
    String bundleState = "";
    RecyclerView SimolarBookRecyclerview;
    /**
     * Backing list for the similar-books adapter. getSimilerBook only appends to it.
     */
    ArrayList<ProductListModel> isdataList;
    SimilarBookAdapter adapter;

    ImageView img_share_fb;
    ImageView img_share_twitter;
    ImageView img_share_insta;

    /**
     * Gallery image URLs shown by the pager. productResponse appends one entry per pro_gallery
     * item.
     */
    ArrayList<String> imageList2 = new ArrayList<>();
    ArrayList<String> galleryImage = new ArrayList<>();
    ArrayList<String> galleryImagefinal = new ArrayList<>();
    /**
     * Video button. It is hidden when the product has no product_youtube_url.
     */
    ImageView youtube_url;

    /**
     * Id of the product to show. The product fetch, cart and wishlist requests send it, and the
     * similar-book and recently-viewed code compare against it.
     */
    String product_id = "";
    String bookname = "";
    String price = "";

    /**
     * Drives the gallery auto-swipe. onDestroy cancels it so its background thread stops along
     * with the screen.
     */
    Timer swipeTimer;


    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and keeps the window's contents out of screen recordings
        // and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_book_detail);
        // init must run first because it binds progressBar, favouriteImage, the toolbar and the
        // other views used below. notifylayout and add_buy are bound just after it, before the
        // click handlers that use them.
        init();

        notifylayout = findViewById(R.id.notifylayout);
        btn_notify = findViewById(R.id.btn_notify);

        add_buy = findViewById(R.id.add_buy);
        relative = findViewById(R.id.relative);

        // Listener on the framework fragment back stack. When a change leaves the stack with no
        // entries, the activity finishes.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if(getFragmentManager().getBackStackEntryCount()==0)
                {
                    finish();
                }
            }
        });
        try {
            // A product id left in MyPref_product is consumed once. It is read and then
            // overwritten with an empty string, so a later launch does not reuse it. When the key
            // is absent, getString returns null and isEmpty throws; the catch then leaves
            // product_id empty.
            SharedPreferences sharedPreferences1 = getApplicationContext().getSharedPreferences("MyPref_product", MODE_PRIVATE);
            if (!sharedPreferences1.getString("product_id_pref", null).isEmpty()) {
                product_id = sharedPreferences1.getString("product_id_pref", null);
                SharedPreferences.Editor editor = sharedPreferences1.edit();
                editor.putString("product_id_pref", "");
                // commit writes synchronously, so the cleared value is stored before onCreate goes
                // on.
                editor.commit();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Returning true consumes every touch on the overlay, so taps do not reach the views
        // behind it while a request is running.
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The toolbar acts as the action bar. Its built-in title is hidden because toolbar_title
        // shows the text, and the navigation icon simply finishes the activity.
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
        // Both models start blank, so the setters in productResponse have an object to write to
        // when no bundle arrived.
        isProduct = new ProductListModel();
        bundleProduct = new ProductListModel();
        if (getIntent() != null && getIntent().getBundleExtra("product_details") != null) {
            Bundle bundle = getIntent().getBundleExtra("product_details");
            isProduct = (ProductListModel) bundle.getSerializable("PRODUCT_MODEL");
            bundleProduct = (ProductListModel) bundle.getSerializable("PRODUCT_MODEL");
            Log.d("dsdsdf", String.valueOf(bundleProduct.isStatus()));
            // The heart icon starts from the bundle model's wishlist state.
            if (bundleProduct.isStatus()) {
                favouriteImage.setImageResource(R.drawable.favourite_dark_icon);
            } else {
                favouriteImage.setImageResource(R.drawable.favourite_light_icon);
            }
            Log.d("99ii999", String.valueOf(bundleProduct.isStatus()));
            // The bundle model's id replaces any id read from preferences.
            if (isProduct != null)
                product_id = isProduct.getId();
        } else
            bundleState = "novalue";
        // A plain product_id extra overrides both earlier sources because it is applied last.
        if (getIntent() != null && getIntent().getStringExtra("product_id") != null) {
            product_id = getIntent().getStringExtra("product_id");
        }
        // The fetch is asynchronous, and Volley delivers its reply on the main thread after
        // onCreate returns. By then isdataList and adapter below exist, which getSimilerBook needs
        // when the reply triggers it.
        getProducts();
        isdataList = new ArrayList<ProductListModel>();
        adapter = new SimilarBookAdapter(getApplicationContext(), isdataList);
        RecyclerviewMargin decoration = new RecyclerviewMargin(35);
        SimolarBookRecyclerview.addItemDecoration(decoration);
        SimolarBookRecyclerview.setAdapter(adapter);
        // The category ids come from isProduct. They hold the server's values only after
        // productResponse has run; before that they are whatever the bundle model carried.
        SecondItemSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookDetailActivity.this, ProductActivity.class);
                intent.putExtra("Toolbar_Title", "Similar Books");
                intent.putExtra("CATEGORY_ID", isProduct.getCategory_id());
                intent.putExtra("SUB_CATEGORY_ID", isProduct.getSub_category_id());
                intent.putExtra("IS_BULK", "0");
                startActivity(intent);

            }
        });
        // Guests are sent to login: LOGIN_PREF is wiped, LoginActivity is started, and
        // finishAffinity closes this activity and every activity below it in the task. Signed-in
        // users reach checkApiforCart only when the product is in stock. Otherwise the buttons are
        // swapped for the notify layout.
        btn_AddtoCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ShardPref.getloginDetail(getApplicationContext(), "login_status").equals( "guest")) {
                    SharedPreferences sharedPreferences = getSharedPreferences("LOGIN_PREF",
                            MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.clear();
                    editor.apply();
                    Intent i = new Intent(BookDetailActivity.this, LoginActivity.class);
                    startActivity(i);
                    Objects.requireNonNull(BookDetailActivity.this).setResult(RESULT_CANCELED);
                    BookDetailActivity.this.finishAffinity();
                }else {
                    // in_stock is compared with the exact string "No", so any other value counts
                    // as in stock.
                    if (!isProduct.getIn_stock().equals("No")) {
                        notifylayout.setVisibility(View.GONE);
                        add_buy.setVisibility(View.VISIBLE);
                        checkApiforCart();

                    } else {
                        notifylayout.setVisibility(View.VISIBLE);
                        add_buy.setVisibility(View.GONE);

                        Toast.makeText(getApplicationContext(), "Restocking Soon", Toast.LENGTH_SHORT).show();
                        btn_notify.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(getApplicationContext(), "We will notify you soon", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                }

            }
        });
        // Buy now runs the same steps as add to cart, including checkApiforCart. A successful add
        // therefore opens the cart screen from either button.
        btn_buynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ShardPref.getloginDetail(getApplicationContext(), "login_status").equals( "guest")) {
                    SharedPreferences sharedPreferences = getSharedPreferences("LOGIN_PREF",
                            MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.clear();
                    editor.apply();
                    Intent i = new Intent(BookDetailActivity.this, LoginActivity.class);
                    startActivity(i);
                    Objects.requireNonNull(BookDetailActivity.this).setResult(RESULT_CANCELED);
                    BookDetailActivity.this.finishAffinity();
                }else {
                    if (!isProduct.getIn_stock().equals("No")) {
                        notifylayout.setVisibility(View.GONE);
                        add_buy.setVisibility(View.VISIBLE);
                        checkApiforCart();

                    } else {
                        notifylayout.setVisibility(View.VISIBLE);
                        add_buy.setVisibility(View.GONE);

                        Toast.makeText(getApplicationContext(), "Restocking Soon", Toast.LENGTH_SHORT).show();
                        btn_notify.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(getApplicationContext(), "We will notify you soon", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                }




            }
        });
    }
    /**
     * cartLength is the number of cart lines known before this add. On success the badge becomes
     * cartLength + 1: a cart holding 3 items shows "4", and the status-false path (cartLength = 0)
     * shows "1".
     */
    private void callAddtoCart( final int cartLength) {
        // The button stays disabled until the reply arrives, so a second tap cannot send a
        // duplicate add while this one is in flight.
        progressBar.setVisibility(View.VISIBLE);
        btn_AddtoCart.setClickable(false);

        // Every add sends quantity 1 with an empty option.
        Map<String, String> params = new HashMap<>();
        params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
        params.put("product_id", product_id);
        params.put("qty","1");
        params.put("option","");

        VollyCommon.RequestApi(Request.Method.POST, Objects.requireNonNull(getApplicationContext()), ApiConstant.ADdtoCart, params, new APICallback() {
            @Override
            public void onResponse(String response) {
                // Both are reset before parsing, so a JSON error below still leaves the button
                // usable.
                progressBar.setVisibility(View.GONE);
                btn_AddtoCart.setClickable(true);

                if (!response.isEmpty()) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getBoolean("status")) {
                            Toast.makeText(getApplicationContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
                            // The cart screen opens at once. The badge update below still runs on
                            // this activity, which stays on the back stack.
                            Intent intent = new Intent(BookDetailActivity.this, AddtoCartActivity.class);
                            startActivity(intent);

                            // When the menu has not been built yet, neither the badge nor the
                            // stored cart_length changes here.
                            if (textCartItemCount != null) {
                                ShardPref.setcartDetail(getApplicationContext(), "cart_length", String.valueOf(cartLength+1));

                                // The badge text is read back from the store, so it shows exactly
                                // the value just saved.
                                textCartItemCount.setText( ShardPref.getcartDetail(getApplicationContext(), "cart_length"));

                                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                                    textCartItemCount.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Reads the user's cart before adding, so the same book is not added twice. The GET carries
     * the user id in its query string. If any cart line has this product_id, only a toast is
     * shown; otherwise callAddtoCart receives the number of lines, so 2 lines lead to a badge of
     * 3. A false status is treated as an empty cart and adds with length 0.
     */
    private void checkApiforCart() {
        btn_AddtoCart.setClickable(false);

        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
        // The same endpoint serves both calls: a GET here reads the cart, and the POST in
        // callAddtoCart adds to it.
        String combinedUrl = ApiConstant.ADdtoCart + "?id=" + ShardPref.getloginDetail(getApplicationContext(), "id");
        VollyCommon.RequestApi(Request.Method.GET, Objects.requireNonNull(getApplicationContext()), combinedUrl, params, new APICallback() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                btn_AddtoCart.setClickable(true);

                if (!response.isEmpty()) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getBoolean("status")) {
                            JSONObject data = object.getJSONObject("data");
                            JSONArray contents = data.getJSONArray("contents");
                            boolean status = false;
                            // Linear scan comparing the product ids as strings, stopping at the
                            // first match.
                            for(int i=0; i<contents.length(); i++) {
                                    JSONObject cartItem = contents.getJSONObject(i);
                                    String id = cartItem.getString("product_id");
                                    if (product_id.equals(id)) {
                                        status = true;
                                        break;
                                    }
                                }
                            if (status){
                           Toast.makeText(getApplicationContext(),"This item already in add to cart!", Toast.LENGTH_SHORT).show();
                            }else {
                                // contents.length() counts cart lines, not quantities, so one line
                                // holding two copies still counts as 1.
                                callAddtoCart(contents.length());
                            }
                        } else {
                            callAddtoCart(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Searches for books whose names share the first word of this product's name and appends the
     * results to isdataList. For example, "Deep Work Habits" gives the keyword "Deep", and a
     * one-word name is sent whole. It requests offset 0 with a limit of 10. It relies on
     * isProduct's name, which productResponse sets just before calling it.
     */
    private void getSimilerBook() {
        String productName = isProduct.getName();
        String keyword;
        if (productName.contains(" ")){
            keyword= isProduct.getName().substring(0, productName.indexOf(" "));
            Log.d("ruwsyrewyruwr",keyword);
        }else{
            keyword = isProduct.getName();
        }
        Map<String, String> params = new HashMap<>();
        params.put("search_keyword", keyword);
        params.put("strPId", ShardPref.getloginDetail(getApplicationContext(), "id"));
        params.put("start", "0");
        params.put("limit", "10");

        VollyCommon.RequestApi(Request.Method.POST, Objects.requireNonNull(getApplicationContext()), ApiConstant.ProductsUrl, params, new APICallback() {
            @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                if (!response.isEmpty()) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getBoolean("status")) {
                            JSONObject data = object.getJSONObject("data");
                            JSONArray jsonArray = data.getJSONArray("data");
                            // An empty result array leaves both the list and the section
                            // visibility unchanged.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object1 = jsonArray.getJSONObject(i);
                                    String id = object1.getString("id");
                                    String image_url = object1.getString("image_url");
                                    String product_details = object1.getString("product_details");
                                    String pro_gallery = object1.getJSONArray("pro_gallery").toString();
                                    // Prices are stored already prefixed with the rupee sign, the
                                    // same way productResponse stores this product's prices.
                                    String net_price = "₹ " + object1.getString("net_price");
                                    String name = object1.getString("name");
                                    bookname = object1.getString("name");
                                    String wishlist = object1.getString("wishlist");
                                    String mrp ="₹ " +  object1.getString("mrp");
                                    String discount = object1.getString("discount");
                                    String type = object1.getString("type");
                                    String brand_name = object1.getString("brand_name");
                                    // Here the tax rate is read from the tax_rate object's "type"
                                    // field. productResponse reads "name", with "rate" as its
                                    // fallback.
                                    String tax_rate = object1.getJSONObject("tax_rate").getString("type");
                                    String tax_method = object1.getString("tax_method");
                                    String unit = object1.getJSONObject("unit").getString("name");
                                    String in_stock = object1.getString("in_stock");
                                    String brand_id = object1.getString("brand_id");
                                    String category_id = object1.getString("category_id");
                                    String subcategory_id = object1.getString("sub_category_id");

                                    boolean statusModel;
                                    int icon;
                                    // A wishlist value of "0" means not wishlisted. Any other
                                    // value, including an empty one, means wishlisted and selects
                                    // the dark heart.
                                    if (wishlist.equals("0")) {
                                        statusModel = false;
                                        icon = R.drawable.favourite_light_icon;
                                    } else {
                                        statusModel = true;
                                        icon = R.drawable.favourite_dark_icon;
                                    }

                                    // The current product is not listed among its similar books
                                    if (!id.equals(product_id))
                                    isdataList.add(new ProductListModel(false, id, image_url,
                                            product_details ,pro_gallery, net_price,
                                            name, type , brand_name, tax_rate, tax_method
                                            ,unit ,in_stock,brand_id,category_id,
                                            subcategory_id,statusModel,
                                            icon, mrp, discount));

                                }
                                // The section is shown only when at least one book other than the
                                // current one was added.
                                if (isdataList.size() == 0) {
                                    seemoreLayout.setVisibility(View.GONE);
                                } else {
                                    seemoreLayout.setVisibility(View.VISIBLE);
                                }
                                // notifyDataSetChanged rebinds the whole list after the batch,
                                // instead of notifying once per inserted item.
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Error! Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Toggles the wishlist. The endpoint is chosen from isProduct's status, which each reply below
     * updates: delete when it is set, add otherwise.
     */
    private void favouriteClick() {
        String ApiUrl;
        if (isProduct.isStatus())
            ApiUrl = ApiConstant.WishlistDelete;
        else
            ApiUrl = ApiConstant.WishlistUrl;

        Map<String, String> params = new HashMap<>();
        params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
        params.put("product_id", product_id);
        progressBar.setVisibility(View.VISIBLE);
        VollyCommon.RequestApi(Request.Method.POST, getApplicationContext(), ApiUrl, params, new APICallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                if (!response.isEmpty()) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getBoolean("status")) {
                            // The branch is chosen by the URL picked before the request, so the
                            // icon and status follow the action the server just confirmed.
                            if (ApiUrl.equals(ApiConstant.WishlistUrl)) {
                                favouriteImage.setImageResource(R.drawable.favourite_dark_icon);
                                isProduct.setIcon(R.drawable.favourite_dark_icon);
                                isProduct.setStatus(true);
                                Toast.makeText(getApplicationContext(), "Product added in wishlist!", Toast.LENGTH_SHORT).show();
                            } else {
                                isProduct.setIcon(R.drawable.favourite_light_icon);
                                favouriteImage.setImageResource(R.drawable.favourite_light_icon);
                                isProduct.setStatus(false);
                                Toast.makeText(getApplicationContext(), "Product remove from wishlist!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // On a false status the server's message is shown, and the icon and
                            // status stay as they were.
                            Toast.makeText(getApplicationContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Binds views and attaches the click handlers that do not need the product reply. It runs
     * first in onCreate. The brand and subcategory handlers read BRAND_ID, CATEGORY_ID and
     * SUB_CATEGOTY_ID at tap time, after productResponse has filled them.
     */
    private void init(){
        SimolarBookRecyclerview = findViewById(R.id.SimolarBookRecyclerview);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);

        toolbar_title.setText("Product Details");

        progressBar = findViewById(R.id.progressBar);
        txt_specification = findViewById(R.id.txt_specification);
        title_Sub_category = findViewById(R.id.title_Sub_category);
        mPager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);
        favouriteImage= findViewById(R.id.favouriteImage);

        Price = findViewById(R.id.Price);
        Title = findViewById(R.id.Title);
        Type = findViewById(R.id.Type);
        txt_subcategory = findViewById(R.id.txt_subcategory);

        txt_feature = findViewById(R.id.txt_feature);
        title_feature = findViewById(R.id.title_feature);

        Brand = findViewById(R.id.Brand);
        title_brand = findViewById(R.id.title_brand);

        img_share_fb = findViewById(R.id.img_share_fb);
        img_share_twitter = findViewById(R.id.img_share_twitter);
        img_share_insta = findViewById(R.id.img_share_insta);
        youtube_url = findViewById(R.id.youtube_url);

        // Brand tap lists products filtered by brand alone; the title and category fields are sent
        // empty.
        Brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ProductActivity.class);
                intent.putExtra("Toolbar_Title", "");
                intent.putExtra("CATEGORY_ID", "");
                intent.putExtra("SUB_CATEGORY_ID", "");
                intent.putExtra("BRAND_ID", BRAND_ID);
                intent.putExtra("IS_BULK", "0");
                startActivity(intent);
            }
        });

        // Subcategory tap sends BRAND_ID as "0" and passes the HOMELIST_ID that productResponse
        // set to "0".
        txt_subcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ProductActivity.class);
                intent.putExtra("Toolbar_Title", "");
                intent.putExtra("CATEGORY_ID", CATEGORY_ID);
                intent.putExtra("SUB_CATEGORY_ID", SUB_CATEGOTY_ID);
                intent.putExtra("BRAND_ID", "0");
                intent.putExtra("IS_BULK", "0");
                intent.putExtra("HOMELIST_ID", HOMELIST_ID);
                startActivity(intent);
            }
        });

        txt_specification_title = findViewById(R.id.txt_specification_title);

        Unit  = findViewById(R.id.Unit);
        InStock = findViewById(R.id.InStock);
        SecondItemSeeAll = findViewById(R.id.SecondItemSeeAll);
        productFrame = findViewById(R.id.productFrame);
        seemoreLayout = findViewById(R.id.seemoreLayout);
        btn_AddtoCart = findViewById(R.id.btn_AddtoCart);

        TotalPrice = findViewById(R.id.TotalPrice);
        img_share = findViewById(R.id.img_share);
        Discount = findViewById(R.id.Discount);

        btn_buynow = findViewById(R.id.btn_buynow);

        fetureList = new ArrayList<>();

        // Share builds a Branch deep link whose metadata carries {"product_id": id}. When the
        // short URL is ready, it sends a plain-text share with the book name, the displayed price
        // and that URL.
        img_share.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {

                // The payload holds only the product id, which the receiving side needs to open
                // this book again.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("product_id", isProduct.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // The share image is the first gallery entry. With an empty gallery,
                    // shareImageUrl keeps its previous value.
                    if (!isProduct.getPro_gallery().isEmpty()){
                        JSONArray jsonArray = new JSONArray(isProduct.getPro_gallery());
                        for (int p = 0; p < jsonArray.length(); p++) {
                            shareImageUrl  = jsonArray.get(0).toString();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.d("sadsadad", isProduct.getPro_gallery().trim());

                // The link's description uses the MRP, while the shared text below uses the net
                // price shown in Price.
                BranchUniversalObject buo = new BranchUniversalObject()
                        .setCanonicalIdentifier("content/12345")
                        .setTitle("ExampleBooks")
                        .setContentDescription("Product Name :"+isProduct.getName()+"\nPrice :"+isProduct.getMrp().toString())
                        .setContentImageUrl(shareImageUrl)
                        .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                        .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                        .setContentMetadata(new ContentMetadata().addCustomMetadata("deepLinkPayload", jsonObject.toString()));
                LinkProperties lp = new LinkProperties();
                // Adds the current time in milliseconds as a control parameter of the generated
                // link.
                lp.addControlParameter("timeStamp", Long.toString(Calendar.getInstance().getTimeInMillis()));
                // generateShortUrl runs asynchronously. When error is non-null the listener does
                // nothing, so no share sheet appears.
                buo.generateShortUrl(BookDetailActivity.this, lp, new Branch.BranchLinkCreateListener() {
                    @Override
                    public void onLinkCreate(String url, BranchError error) {
                        if (error == null) {
                            Log.d("MyApp", "got my Branch link to share: " + url);
                            try {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                // Price's text already includes the rupee sign, because
                                // productResponse sets it from the prefixed net price.
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "Book-Name : "+isProduct.getName()+"\nPrice : "+Price.getText().toString()+" \n" +url);
                                sendIntent.setType("text/plain");
                                startActivity(sendIntent);
                            }catch (Exception e){
                                e.printStackTrace();

                            }

                        }
                    }
                });

            }
        });

        // getFacebookPageURL decides between the app deep link and the web page. Any failure to
        // start the intent is caught and only logged.
        img_share_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                    String facebookUrl = getFacebookPageURL(BookDetailActivity.this);
                    facebookIntent.setData(Uri.parse(facebookUrl));
                    startActivity(facebookIntent);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        // The installed-app check changes only the flags: both branches open the same address, and
        // FLAG_ACTIVITY_NEW_TASK is added only when the Twitter app is present.
        img_share_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;
                try {
                    getPackageManager().getPackageInfo("com.twitter.android", 0);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplebooks?s=20"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplebooks?s=20"));
                }
                startActivity(intent);
            }
        });
        // Targets the Instagram app first. When it is not installed, ActivityNotFoundException
        // triggers a second intent without a package, which any viewer can handle.
        img_share_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse("https://www.instagram.com/examplebooks/");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                likeIng.setPackage("com.instagram.android");

                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.instagram.com/examplebooks/")));
                }
            }
        });
    }
    /**
     * Routes the toolbar's up action through the normal back handling.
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
     * Cancelling the timer stops further auto-swipe posts once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(swipeTimer!=null)
            swipeTimer.cancel();

    }

    /**
     * Tag handler for Html.fromHtml lists. Each opening li starts a new line with a bullet and a
     * tab, and each closing ul adds a newline. Other tags are ignored here.
     */
    public class UlTagHandler implements Html.TagHandler {

        @Override
        public void handleTag(boolean opening, String tag, Editable edit, XMLReader xmlReader) {
            if (tag.equals("ul") && !opening) edit.append("\n");
            if (tag.equals("li") && opening) edit.append("\n\u2022\t");
        }
    }
    /**
     * Picks how to open the store's page. Facebook app versionCode 3002850 or higher gets the
     * facewebmodal deep link around FACEBOOK_URL, a lower version gets the page-id deep link, and
     * a missing app gets the plain web address.
     */
    public String getFacebookPageURL(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            int versionCode = pm.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }
    /**
     * menu.getItem(1) is taken to be the cart item whose action view holds the badge. Because a
     * custom action view does not fire the item's own selection, its click is forwarded to
     * onOptionsItemSelected by hand.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        final View menu_hotlist = MenuItemCompat.getActionView(menu.getItem(1));
        textCartItemCount = menu_hotlist.findViewById(R.id.cart_badge);
        if (textCartItemCount != null) {
            // A stored count of "0" or "" hides the badge; any other value is shown as is.
            if (ShardPref.getcartDetail(getApplicationContext(), "cart_length").equals( "0")||ShardPref.getcartDetail(getApplicationContext(), "cart_length").equals( "")) {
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

        menu_hotlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menu.getItem(1));
            }
        });
        return true;
    }
    /**
     * Maps the toolbar items to their screens. Unknown ids fall through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.notification) {
            Intent intent = new Intent(this, NotificationActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.checkOut) {
            Intent intent = new Intent(this, AddtoCartActivity.class);
            startActivity(intent);
            return true;
        }
        if (id==R.id.search){
            Intent intent = new Intent(this, SearchCommonActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-reads the stored count on every return, so a count saved while another screen was in
     * front is shown here. Before the menu exists the badge is null and this does nothing;
     * onCreateOptionsMenu applies the same rule when it first runs.
     */
    @Override
    protected void onResume(){
        super.onResume();

        if (textCartItemCount != null) {
            if (ShardPref.getcartDetail(getApplicationContext(), "cart_length").equals( "0")||ShardPref.getcartDetail(getApplicationContext(), "cart_length").equals( "")) {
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
    /**
     * Fetches the product by id with the app's request queue. The response, or a server-error
     * body, is handled by productResponse.
     */
    private void getProducts() {
        Log.d("iiuu888888",product_id);
        Log.d("iiuu888888",ShardPref.getloginDetail(getApplicationContext(), "id"));
        progressBar.setVisibility(View.VISIBLE);
        // The product id and the user id travel in the query string of this GET. The api-key header
        // is added in getHeaders.
        StringRequest request = new StringRequest(Request.Method.GET, ApiConstant.Productbyid+"?id="+product_id+"&user_id="+ShardPref.getloginDetail(getApplicationContext(), "id"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        productResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        NetworkResponse responseerr = error.networkResponse;
                        // A server error that carries a body is parsed as a normal response, so
                        // the server's status and message are handled the same way. Other failures
                        // show a toast.
                        if (error instanceof ServerError && responseerr != null) {
                            try {
                                String res = new String(responseerr.data, HttpHeaderParser.parseCharset(responseerr.headers, "utf-8"));
                                JSONObject object = new JSONObject(res);
                                productResponse(object.toString());
                            } catch (UnsupportedEncodingException | JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(BookDetailActivity.this, "Error! Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {


            // Volley sends getParams only as a POST or PUT body. For this GET, the same values
            // reach the server through the URL built above.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", product_id);
                params.put("user_id", ShardPref.getloginDetail(getApplicationContext(), "id"));
                return params;
            }

            // Every product fetch carries the app's api-key header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("api-key", ApiConstant.API_KEY);
                Log.d("ggggggg", ApiConstant.API_KEY);
                return headers;
            }
        };
        // Caching is off and the queue cache is cleared, so product details always come fresh. The
        // timeout is 30 s with Volley's default retry count and backoff.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = VollyHelper.getInstance(this).getRequestQueue();
        requestQueue.getCache().clear();
        requestQueue.add(request);
    }
    /**
     * Parses the product reply and drives the rest of the screen. On a true status it copies the
     * data object into isProduct, wires the video and wishlist buttons, requests similar books,
     * fills the gallery and starts its timer, builds the feature and specification lists, sets the
     * price and stock views, and records the book as recently viewed. A missing required key
     * throws JSONException, which the outer catch logs, leaving the screen filled only as far as
     * parsing got.
     */
    @SuppressLint("SetTextI18n")
    private void productResponse(String response) {
        Log.e("Product_Response", response);
        if (!response.isEmpty()) {
            try {
                JSONObject object = new JSONObject(response);
                // A false status leaves the screen unfilled and shows no message.
                if (object.getBoolean("status")) {
                    JSONObject data = object.getJSONObject("data");
                    Log.d("euyeuryeutyer", String.valueOf(data));
                    isProduct.setId(data.getString("id"));
                    isProduct.setImage_url(data.getString("image"));
                    img_url_fix = data.getString("image");
                    isProduct.setProduct_details(data.getString("product_details"));
                    isProduct.setPro_gallery(data.getJSONArray("pro_gallery").toString());
                    // Prices get a rupee prefix, so a net_price of 499 becomes "₹ 499".
                    isProduct.setNet_price("₹ "+data.getString("net_price"));
                    isProduct.setName(data.getString("name"));
                    String wishlist = data.getString("wishlist");
                    isProduct.setType(data.getString("type"));
                    isProduct.setBrand_name(data.getString("brand_name"));
                    // The tax rate is read from tax_rate.name, and the catch falls back to
                    // tax_rate.rate when that key is missing. If tax_rate is not an object at all,
                    // the fallback throws too and the outer catch ends parsing.
                    try {
                        isProduct.setTax_rate(data.getJSONObject("tax_rate").getString("name"));
                        if (isProduct.getTax_rate().equals("null")){

                        }
                    } catch (JSONException e) {
                        isProduct.setTax_rate(data.getJSONObject("tax_rate").getString("rate"));
                        if (isProduct.getTax_rate().equals("null")){

                        }
                        e.printStackTrace();
                    }
                    isProduct.setTax_method(data.getString("tax_method"));
                    isProduct.setUnit(data.getJSONObject("unit").getString("name"));
                    isProduct.setIn_stock(data.getString("in_stock"));
                    isProduct.setBrand_id(data.getString("brand_id"));
                    isProduct.setCategory_id(data.getString("category_id"));
                    isProduct.setSub_category_id(data.getString("subcategory_id"));
                    isProduct.setMrp("₹ "+data.getString("mrp"));
                    isProduct.setDiscount(data.getString("discount"));

                    final  String youtube_url_val = data.getString("product_youtube_url");

                    // These ids feed the brand and subcategory click handlers set up in init.
                    SUB_CATEGOTY_ID =data.getString("subcategory_id");
                    CATEGORY_ID =data.getString("category_id");
                    IS_BULK="0";
                    HOMELIST_ID="0";

                    BRAND_ID=data.getString("brand_id");

                    // An empty video URL hides the button. Otherwise a tap opens the URL with any
                    // app that can view it.
                    if (youtube_url_val.equals("")){
                        youtube_url.setVisibility(View.GONE);
                    }else {
                        youtube_url.setVisibility(View.VISIBLE);
                        youtube_url.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtube_url_val));
                                startActivity(browserIntent);

                            }
                        });
                    }

                    boolean statusModel;
                    int icon;
                    // Same mapping as in getSimilerBook: "0" means not wishlisted, anything else
                    // means wishlisted.
                    if (wishlist.equals("0")) {
                        statusModel = false;
                        icon = R.drawable.favourite_light_icon;
                    } else {
                        statusModel = true;
                        icon = R.drawable.favourite_dark_icon;
                    }

                    isProduct.setRadio(false);
                    isProduct.setStatus(statusModel);
                    isProduct.setIcon(icon);

                    // Similar books are requested here because the search keyword comes from the
                    // name set just above.
                    getSimilerBook();

                    ArrayList<String> IMG = new ArrayList<>();
                   // The gallery was stored as a JSON string, so it is parsed back into an array
                   // to list its URLs.
                   JSONArray jsonArray2 = new JSONArray(isProduct.getPro_gallery());

                    for (int p = 0; p < jsonArray2.length(); p++) {
                        imageList2.add(jsonArray2.get(p).toString());
                    }
                    mPager.setAdapter(new SlidingImage_Adapter(this,imageList2));


                    indicator.setViewPager(mPager);
                   final float density = getResources().getDisplayMetrics().density;
                   // The dot radius is 5 dp converted to pixels; at a density of 2.0 that is 10
                   // px.
                   indicator.setRadius(5 * density);

                   NUM_PAGES =imageList2.size();


//                    Auto start of viewpager
                    final Handler handler = new Handler();
                    // The handler belongs to the main thread. The timer's background thread posts
                    // Update through it because the pager may only be changed on the UI thread.
                    final Runnable Update = new Runnable() {
                        @Override
                        public void run() {
                            // The counter wraps to the first page once it reaches the page count.
                            // With 3 gallery images the auto-swipe shows pages 0, 1, 2, then
                            // returns to 0.
                            if (currentPage == NUM_PAGES) {
                                currentPage = 0;
                            }
                            // Post-increment shows the current page and then advances the counter
                            // for the next tick.
                            mPager.setCurrentItem(currentPage++, true);
                        }
                    };
                    // The first auto-swipe comes after 3.5 s, then one every 3.5 s until onDestroy
                    // cancels the timer.
                    swipeTimer = new Timer();
                    swipeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(Update);
                        }
                    }, 3500, 3500);

                    // Pager listener over indicator
                   indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {
                            // A manual swipe resyncs the counter, so the next auto-advance
                            // continues from the page the user chose.
                            currentPage = position;

                        }

                        @Override
                        public void onPageScrolled(int pos, float arg1, int arg2) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int pos) {
                        }
                    });

                    // subcategory_name counts as absent when it is empty or the literal text
                    // "null"; then both the title and the clickable name are hidden.
                    if (data.getString("subcategory_name").equals("") || data.getString("subcategory_name").equals("null") || data.getString("subcategory_name").isEmpty()){
                        title_Sub_category.setVisibility(View.GONE);
                        txt_subcategory.setVisibility(View.GONE);

                        txt_subcategory.setText("");
                    }else {
                        title_Sub_category.setVisibility(View.VISIBLE);
                        txt_subcategory.setVisibility(View.VISIBLE);

                        txt_subcategory.setText(data.getString("subcategory_name"));
                    }

                    // Each label object becomes one feature row. The section is shown only when at
                    // least one label exists.
                    JSONArray label = data.getJSONArray("label");
                    if (label.length() > 0) {
                        for (int i = 0; i < label.length(); i++) {
                            JSONObject object2 = label.getJSONObject(i);
                            String id = object2.getString("id");
                            String product_id = object2.getString("product_id");
                            String labell = object2.getString("label");
                            String value = object2.getString("value");

                            fetureList.add(new FeatureListModel(id,product_id,labell,value));

                            title_feature.setVisibility(View.VISIBLE);
                            txt_feature.setVisibility(View.VISIBLE);

                            FeatureListAdapter featureListAdapter = new FeatureListAdapter( BookDetailActivity.this, fetureList);
                            txt_feature.setLayoutManager(new LinearLayoutManager(BookDetailActivity.this));
                            txt_feature.setAdapter(featureListAdapter);


                        }

                    } else {
                        title_feature.setVisibility(View.GONE);
                        txt_feature.setVisibility(View.GONE);
                    }

                    Price.setText(isProduct.getNet_price());
                    Title.setText(isProduct.getName());
                    Type.setText(isProduct.getType());
                    // An empty brand name hides both the brand title and the clickable brand.
                    if (isProduct.getBrand_name().isEmpty() && isProduct.getBrand_name().equals("")) {
                        title_brand.setVisibility(View.GONE);
                        Brand.setVisibility(View.GONE);

                        Brand.setText("");
                    } else {
                        title_brand.setVisibility(View.VISIBLE);
                        Brand.setVisibility(View.VISIBLE);

                        Brand.setText(isProduct.getBrand_name());
                    }
                    if ((data.getString("specification").isEmpty()&&data.getString("specification").equals(null))){
                        txt_specification_title.setVisibility(View.GONE);
                        txt_specification.setVisibility(View.GONE);
                    }
                    else {
                        txt_specification_title.setVisibility(View.VISIBLE);
                        txt_specification.setVisibility(View.VISIBLE);
                        // Runs of five commas are removed first, so "A,,,,,B" becomes "AB". The
                        // rest is split on runs of commas, so "Paper,,Hardcover" gives two rows.
                        // An empty result hides the section.
                        String editSpec = data.getString("specification").replace(",,,,,","");
                        try {
                            if (!editSpec.isEmpty()) {
                                String[] tokens = editSpec.split("[,]+");
                                Log.d("dttrttrtr", String.valueOf(tokens));
                                for (int i = 0; i < tokens.length; i++) {
                                    MyAdapter myAdapter = new MyAdapter(BookDetailActivity.this, tokens);
                                    txt_specification.setLayoutManager(new LinearLayoutManager(BookDetailActivity.this));
                                    txt_specification.setAdapter(myAdapter);
                                }
                            }else {
                                txt_specification_title.setVisibility(View.GONE);
                                txt_specification.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    try {
                        if (!isProduct.getTax_method().equals("null") || !isProduct.getTax_method().isEmpty()) {
                            String tax_methods = isProduct.getTax_method().substring(0, 1).toUpperCase() + isProduct.getTax_method().substring(1).toLowerCase();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The unit is the name field of the unit object.
                    Unit.setText(isProduct.getUnit());
                    Log.d("rwerrtetetr", isProduct.getIn_stock());
                    // The exact value "No" shows "Restocking Soon" in the primary colour and swaps
                    // the buttons for the notify layout. Any other value is shown as sent.
                    if (isProduct.getIn_stock().equals("No")) {
                        InStock.setText("Restocking Soon");
                        InStock.setTextColor(getResources().getColor(R.color.colorPrimary));

                        add_buy.setVisibility(View.GONE);
                        notifylayout.setVisibility(View.VISIBLE);

                        btn_notify.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(getApplicationContext(), "We will notify you soon", Toast.LENGTH_SHORT).show();

                            }
                        });

                    } else {
                        InStock.setText(isProduct.getIn_stock());
                        InStock.setTextColor(getResources().getColor(R.color.text_color));


                        add_buy.setVisibility(View.VISIBLE);
                        notifylayout.setVisibility(View.GONE);
                    }
                    // The discount is shown as a percentage, so "15" becomes "15%".
                    Discount.setText(isProduct.getDiscount()+ "%");
                    TotalPrice.setText(isProduct.getMrp());
                    // The OR keeps the existing paint flags and adds strike-through, marking the
                    // MRP as the crossed-out price.
                    TotalPrice.setPaintFlags(TotalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    // The server's flag for this user replaces the icon that onCreate drew from the
                    // bundle, which a list may have sent without the user's wishlist.
                    if (isProduct.isStatus()) {
                        favouriteImage.setImageResource(R.drawable.favourite_dark_icon);
                    } else {
                        favouriteImage.setImageResource(R.drawable.favourite_light_icon);
                    }

                    // Guests are sent to login the same way as from the cart buttons. Signed-in
                    // users toggle the wishlist through favouriteClick.
                    favouriteImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (ShardPref.getloginDetail(getApplicationContext(), "login_status").equals( "guest")) {
                                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("LOGIN_PREF",
                                        MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.clear();
                                editor.apply();
                                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(i);
                                Objects.requireNonNull(BookDetailActivity.this).setResult(RESULT_CANCELED);
                                BookDetailActivity.this.finishAffinity();
                            }else {
                                favouriteClick();
                                if (bundleState.equals("")){
                                }

                            }


                        }
                    });

                        // Remember this book among the last 10 viewed books
                        try {
                            // my_book holds a JSON array of Gson-serialized product models, oldest
                            // first. A book already listed by id is neither moved nor updated.
                            // When 10 are stored, index 0 is dropped before the new one is
                            // appended, so viewing an eleventh book replaces the oldest.
                            JSONArray jsonArray1 = new JSONArray(ShardPref.getBookDetail(BookDetailActivity.this, "my_book"));
                            boolean check = false;
                            Gson gson = new Gson();
                            for(int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject obj = jsonArray1.getJSONObject(i);
                                String id = obj.getString("id");
                                // product_id here is the activity field; the label loop's local of
                                // the same name is out of scope.
                                if (product_id.equals(id)){
                                    check = true;
                                    break;
                                }
                            }
                            if (!check){
                                if (jsonArray1.length()<10){
                                    // Gson serializes isProduct's fields, so the stored entry
                                    // reflects the server values parsed above.
                                    jsonArray1.put(new JSONObject(gson.toJson(isProduct)));
                                    ShardPref.setBookDetail(BookDetailActivity.this, "my_book", jsonArray1.toString());
                                }else {
                                    jsonArray1.remove(0);
                                    jsonArray1.put(new JSONObject(gson.toJson(isProduct)));
                                    ShardPref.setBookDetail(BookDetailActivity.this, "my_book", jsonArray1.toString());
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
