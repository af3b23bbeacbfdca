/*
 * Shows one product's details screen: it works out which product to load, fetches it from the
 * server and fills the price, stock, gallery, features, specification and wishlist views from the
 * response. The id comes from a stored preference, then the launching intent's bundle, then a
 * string extra, with each later source overriding the one before. A successful detail response
 * also starts a similar-books search keyed on the first word of the name, starts a timer that
 * pages the image gallery, and adds the product to a capped recently viewed list unless it is
 * already there. The isProduct model is the shared state: the response handler fills it, and the
 * cart, wishlist, share and see-all handlers read it when tapped. Adding to cart first fetches the
 * cart to skip duplicates and learn its size, then posts the add and bumps the toolbar badge,
 * which exists only once the options menu is inflated.
 */
package com.welrolin.bookstore.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentTransaction;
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
import com.welrolin.bookstore.Fragment.ProductFragment;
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

/**
 * Holds the views as fields so init can bind them once and the network callbacks can update them
 * later. Those callbacks run after onCreate has returned, so anything they touch must already be
 * bound by init.
 */
public class productdetailsactivity extends AppCompatActivity {
    ImageView favouriteImage;
    TextView Price, Title, Type, TextMethod, toolbar_title, TextRate, TotalPrice, Discount, InStock, Unit, Brand, btn_AddtoCart, SecondItemSeeAll, btn_buynow;
    TextView txt_specification_title, txt_subcategory, title_Sub_category, title_feature, title_brand;
    RecyclerView SimolarBookRecyclerview, txt_specification, txt_feature;
    private Toolbar toolbar;
    public RelativeLayout progressBar;
    public RelativeLayout seemoreLayout;
    /**
     * Model of the shown product. It starts empty or as the caller's model, then productResponse
     * overwrites its fields from the server, and the cart, wishlist, share and see-all handlers
     * read it when tapped.
     */
    ProductListModel isProduct;
    ProductListModel bundleProduct;
    /**
     * Id sent with every request on this screen. It stays empty if none of the three sources in
     * onCreate supplies one, and the details request is still sent with it.
     */
    String product_id = "";
    SimilarBookAdapter adapter;
    /**
     * Backing list of the similar-books adapter. getSimilerBook appends to this same list object
     * and then notifies the adapter, so the field must not be replaced by a new list after the
     * adapter is built.
     */
    ArrayList<ProductListModel> isdataList;
    /**
     * mPager, currentPage and NUM_PAGES belong to this screen, so a second details screen has its
     * own.
     */
    private ViewPager mPager;
    /**
     * Draws one dot per gallery page under the pager once setViewPager has linked the two.
     */
    CirclePageIndicator indicator;
    /**
     * Index of the next page the auto-slide shows. The slide runnable wraps it to 0 when it
     * reaches NUM_PAGES, and onPageSelected sets it to the page last selected.
     */
    private int currentPage;
    private int NUM_PAGES;
    /**
     * Drives the gallery auto-slide. It is created in productResponse and cancelled in onDestroy,
     * so its thread stops posting once the screen is gone.
     */
    Timer swipeTimer;
    FrameLayout productFrame;
    /**
     * Cart badge inside the action view of the second toolbar menu item. It is null until
     * onCreateOptionsMenu runs, which is why callAddtoCart checks it before updating.
     */
    TextView textCartItemCount;
    /**
     * Rows for the feature list. It is created in init and filled by productResponse, one
     * FeatureListModel per label entry.
     */
    private ArrayList<FeatureListModel> fetureList;
    String bookname = "";
    String price = "";
    RelativeLayout relative;
    ImageSlider imageSlider;
    String img_url_fix = "";
    ArrayList<String> galleryImage = new ArrayList<>();
    ArrayList<String> imageList2 = new ArrayList<>();
    ArrayList<String> galleryImagefinal = new ArrayList<>();
    String bundleState = "";
    /**
     * Filter ids for the brand and subcategory taps bound in init. productResponse sets them, so
     * they are null until the first successful load.
     */
    String HOMELIST_ID,SUB_CATEGOTY_ID,CATEGORY_ID,BRAND_ID,IS_BULK;
    String shareImageUrl;
    ImageView img_share;

    ImageView img_share_fb;
    ImageView img_share_twitter;
    ImageView img_share_insta;
    ImageView youtube_url;
    /**
     * Page address used by getFacebookPageURL, both as the plain web fallback and wrapped inside
     * the app URI for newer app versions.
     */
    public static String FACEBOOK_URL = "https://www.facebook.com/examplebooks";
    /**
     * Page id used only in the app-URI form that getFacebookPageURL returns for an installed app
     * below its version threshold.
     */
    public static String FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";
    /**
     * Steps run in a fixed order: layout, view binding, resolving the product id, the details
     * request, then the similar-books adapter and the button listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productdetailsactivity);
        // FLAG_SECURE keeps this window out of screenshots and screen recordings and blanks it in
        // the recent apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_book_detail);
        // init must run before everything below, because the listeners and the first heart icon
        // use the views it binds.
        init();
        relative = findViewById(R.id.relative);
        try{
            // A product id handed over through this preference file is used only once. It is read
            // and then overwritten with an empty string, so a later launch without a new value
            // does not reuse the old id.
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref_product", Context.MODE_PRIVATE);
            // If the key was never written, getString returns null and isEmpty throws. The catch
            // below absorbs that, and product_id keeps its empty default.
            if(!prefs.getString("product_id_pref",null).isEmpty()){
                product_id= prefs.getString("product_id_pref", null);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("product_id_pref", "");
                // commit writes synchronously, so the cleared value is already stored when this
                // method continues.
                editor.commit();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Returning true consumes every touch on the loading overlay, so while it is visible taps
        // cannot reach the buttons behind it.
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The toolbar becomes the action bar so onCreateOptionsMenu can inflate its items into it.
        // The built-in title is hidden because toolbar_title, set in init, shows the screen's
        // title.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            toolbar.setNavigationIcon(R.drawable.drawer_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The back arrow just finishes this screen, returning to whatever launched it.
                    finish();
                }
            });
        }
        isProduct = new ProductListModel();
        bundleProduct = new ProductListModel();
        // There are two model copies. productResponse overwrites isProduct field by field from the
        // server. bundleProduct keeps the caller's wishlist status, which draws the first heart.
        // When no bundle arrives, bundleState becomes "novalue" and the heart is drawn later from
        // the server's wishlist flag.
        if (getIntent() != null && getIntent().getBundleExtra("product_details")!= null) {
            // Both models are read from the same key of the same bundle.
            Bundle resultBundle = getIntent().getBundleExtra("product_details");
            isProduct = (ProductListModel) resultBundle.getSerializable("PRODUCT_MODEL");
            bundleProduct = (ProductListModel) resultBundle.getSerializable("PRODUCT_MODEL");
            Log.d("dsdsdf",String.valueOf(bundleProduct.isStatus()));
                // The heart reflects the caller's wishlist status at once, before the details
                // request returns.
                if(bundleProduct.isStatus()){
                    favouriteImage.setImageResource(R.drawable.favourite_dark_icon);
                }
                else{
                    favouriteImage.setImageResource(R.drawable.favourite_light_icon);
                }
            Log.d("99ii999",String.valueOf(bundleProduct.isStatus()));

            // The bundle model's id overrides any value read from the preference above.
            if (isProduct != null) product_id = isProduct.getId();
        } else {
            bundleState = "novalue";
        }

        // A plain product_id extra overrides both earlier sources, so it wins whenever it is
        // present.
        if(getIntent() != null && getIntent().getStringExtra("product_id") != null){
            product_id = getIntent().getStringExtra("product_id");
        }

        // The request starts before the similar-books list and adapter are created below. That
        // still works because Volley delivers the response later on the main thread, after
        // onCreate has finished, and only then does productResponse call getSimilerBook, which
        // uses them.
        getProducts();
        isdataList = new ArrayList<>();
        adapter = new SimilarBookAdapter(getApplicationContext(), isdataList);
        RecyclerviewMargin decoration = new RecyclerviewMargin(35);
        SimolarBookRecyclerview.addItemDecoration(decoration);
        SimolarBookRecyclerview.setAdapter(adapter);
        // Opens the product list for the shown book's category and subcategory. The ids come from
        // isProduct, so they hold the server's values only after productResponse has run.
        SecondItemSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(productdetailsactivity.this, ProductActivity.class);
                intent.putExtra("Toolbar_Title", "Similar Books");
                intent.putExtra("CATEGORY_ID",isProduct.getCategory_id());
                intent.putExtra("SUB_CATEGORY_ID",isProduct.getSub_category_id());
                intent.putExtra("IS_BULK","0");
                startActivity(intent);
            }
        });
        btn_AddtoCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Guests cannot add to cart. Their login preferences are cleared, the login screen
                // opens, and finishAffinity closes this activity and the ones below it in the same
                // task.
                if (ShardPref.getloginDetail(getApplicationContext(), "login_status").equals("guest")) {
                    SharedPreferences settings = getSharedPreferences("LOGIN_PREF", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.clear();
                    editor.apply();
                    Intent intent = new Intent(productdetailsactivity.this, LoginActivity.class);
                    startActivity(intent);
                    Objects.requireNonNull(productdetailsactivity.this).setResult(RESULT_CANCELED);
                    finishAffinity();
                } else {
                    // Only the exact stock text "No" blocks the add. Any other value, including a
                    // count, goes on to the cart check.
                    if (!isProduct.getIn_stock().equals("No")) {
                        checkApiforCart();
                    } else {
                        Toast.makeText(getApplicationContext(), "Restocking Soon", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Buy now only opens the cart screen; it does not add this product first.
        btn_buynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i= new Intent(productdetailsactivity.this,AddtoCartActivity.class);
                startActivity(i);

            }
        });
    }

    /**
     * Loads this product for the current user and passes the body to productResponse. The overlay
     * shows for the call and is hidden on either outcome. The request is marked not cacheable and
     * the queue's cache is cleared first, so a reopened screen fetches fresh stock and wishlist
     * values.
     */
    private void getProducts() {
        Log.d("iiuu888888",product_id);
        Log.d("iiuu888888",ShardPref.getloginDetail(getApplicationContext(),"id"));
        progressBar.setVisibility(View.VISIBLE);
        // The product id and the stored login id are appended to the query string without
        // encoding, so both must already be URL-safe text.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiConstant.Productbyid+"?id="+product_id+"&user_id="+ShardPref.getloginDetail(getApplicationContext(),"id"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);

                        productResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                NetworkResponse networkResponse = error.networkResponse;
                // A ServerError that carries a body is parsed and passed to productResponse like a
                // success. A JSON body with status false then changes nothing else. Any other error
                // shows a toast.
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        // The error body is decoded with the charset from its headers, falling
                        // back to UTF-8, and must parse as JSON. A body that does not parse only
                        // prints a stack trace, leaving the screen unfilled.
                        String res = new String(networkResponse.data,
                                HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        JSONObject obj = new JSONObject(res);
                        productResponse(obj.toString());
                    } catch (UnsupportedEncodingException | JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    Toast.makeText(productdetailsactivity.this, "Error! Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {

            // For a GET, Volley sends no request body, so only the ids already in the URL reach
            // the server. These params take effect only if the method becomes POST or PUT.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", product_id);
                params.put("user_id", ShardPref.getloginDetail(getApplicationContext(), "id"));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // This request carries the form content type and the API key from ApiConstant in
                // its headers.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("api-key", ApiConstant.API_KEY);
                return headers;
            }
        };

        stringRequest.setShouldCache(false);
        // Each attempt may wait up to 30000 ms, with Volley's default retry count and backoff
        // multiplier. With the library defaults of one retry and a multiplier of 1, the retry
        // waits up to 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = VollyHelper.getInstance(productdetailsactivity.this).getRequestQueue();
        requestQueue.getCache().clear();
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the details body and fills isProduct and the views; only a body with status true
     * changes anything. Every getString or getJSONObject call throws on a missing key, and the
     * single outer catch then stops the rest. Fields and views handled before that key keep their
     * new values, and later ones stay as they were. Besides filling views, a full pass starts the
     * similar-books search and the gallery timer, binds the heart listener and updates the
     * recently viewed list.
     */
    private void productResponse(String response) {
        Log.e("Product_Response", response);
        if (!response.isEmpty()) {
            try {
                JSONObject respObj = new JSONObject(response);
                boolean status = respObj.getBoolean("status");
                if (status) {
                    JSONObject dataObj = respObj.getJSONObject("data");
                    Log.d("euyeuryeutyer",String.valueOf(dataObj));
                    isProduct.setId(dataObj.getString("id"));
                    isProduct.setImage_url(dataObj.getString("image"));
                    img_url_fix = dataObj.getString("image");
                    isProduct.setProduct_details(dataObj.getString("product_details"));
                    isProduct.setPro_gallery(dataObj.getJSONArray("pro_gallery").toString());
                    // Prices are stored with the rupee sign already in front, so "250" becomes "₹
                    // 250". The views show that text as it is.
                    isProduct.setNet_price("₹ " + dataObj.getString("net_price"));
                    isProduct.setName(dataObj.getString("name"));
                    // The wishlist flag is kept as text. "0" means not liked and any other value
                    // means liked, as decided below.
                    String isLike = dataObj.getString("wishlist");
                    isProduct.setType(dataObj.getString("type"));
                    isProduct.setBrand_name(dataObj.getString("brand_name"));

                    try {
                        // tax_rate is read as an object's name. If that throws, the catch reads
                        // the same object's rate instead. If tax_rate is not an object at all, the
                        // catch throws again and the outer catch ends parsing at this point.
                        JSONObject jsonTax = dataObj.getJSONObject("tax_rate");
                        isProduct.setTax_rate(jsonTax.getString("name"));
                        if(isProduct.getTax_rate().equals("null")){

                        }
                    } catch (JSONException e) {
                        isProduct.setTax_rate(dataObj.getJSONObject("tax_rate").getString("rate"));
                        if(isProduct.getTax_rate().equals("null")){
                        }
                        e.printStackTrace();
                    }

                    isProduct.setTax_method(dataObj.getString("tax_method"));
                    isProduct.setUnit(dataObj.getJSONObject("unit").getString("name"));
                    isProduct.setIn_stock(dataObj.getString("in_stock"));
                    isProduct.setBrand_id(dataObj.getString("brand_id"));
                    isProduct.setCategory_id(dataObj.getString("category_id"));
                    isProduct.setSub_category_id(dataObj.getString("subcategory_id"));
                    isProduct.setMrp("₹ " + dataObj.getString("mrp"));
                    isProduct.setDiscount(dataObj.getString("discount"));
                    String youtube_url_val = dataObj.getString("product_youtube_url");


                    // These ids feed the brand and subcategory taps bound in init. The bulk and
                    // home-list ids are always "0" on this screen.
                    SUB_CATEGOTY_ID = dataObj.getString("subcategory_id");
                    CATEGORY_ID = dataObj.getString("category_id");
                    IS_BULK = "0";
                    HOMELIST_ID = "0";
                    BRAND_ID = dataObj.getString("brand_id");



                    // The video icon is shown and given its click handler only for a non-empty
                    // URL. Otherwise its visibility stays as the layout set it. A tap opens the
                    // URL with ACTION_VIEW in whatever app handles it.
                    if(!youtube_url_val.equals("")){
                        youtube_url.setVisibility(View.VISIBLE);
                        youtube_url.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtube_url_val));
                                startActivity(browserIntent);
                            }
                        });
                    }
                    boolean isFavourite;
                    int icon;
                    // "0" gives the light icon and false, and any other value gives the dark icon
                    // and true. getSimilerBook uses the same rule for each result.
                    if (isLike.equals("0")) {
                        icon = R.drawable.favourite_light_icon;
                        isFavourite = false;
                    } else {
                        icon = R.drawable.favourite_dark_icon;
                        isFavourite = true;
                    }
                    // The status stored here is what favouriteClick reads to choose between adding
                    // and deleting. From this point the server's flag, not the bundle's, decides
                    // what the first heart tap does.
                    isProduct.setRadio(false);
                    isProduct.setStatus(isFavourite);
                    isProduct.setIcon(icon);
                    // Similar books load only after a successful details parse, since the search
                    // keyword comes from the name set above.
                    getSimilerBook();


                    ArrayList<String> imageList = new ArrayList<>();
                    // pro_gallery was stored as JSON text above and is parsed back here. The
                    // string form of each element becomes one slider page.
                    JSONArray attributeImages = new JSONArray(isProduct.getPro_gallery());
                    for (int i = 0; i < attributeImages.length(); i++) {
                        imageList2.add(attributeImages.get(i).toString());
                    }

                    // The adapter receives imageList2, and NUM_PAGES is taken from its size just
                    // after, so the page count and the slide wrap agree.
                    mPager.setAdapter(new SlidingImage_Adapter(productdetailsactivity.this, imageList2));
                    indicator.setViewPager(mPager);
                    final float density = getResources().getDisplayMetrics().density;
                    // Indicator dots get a 5 dp radius, converted to pixels with the display
                    // density. At a density of 3 that is 15 px.
                    indicator.setRadius(5 * density);
                    NUM_PAGES = imageList2.size();
                    final Handler handler = new Handler();
                    // Runs on the main thread through the handler. It shows currentPage and then
                    // advances it, and restarts from 0 once currentPage has reached NUM_PAGES.
                    final Runnable Update = new Runnable() {
                        public void run() {
                            if (currentPage == NUM_PAGES) {
                                currentPage = 0;
                            }
                            mPager.setCurrentItem(currentPage++, true);
                        }
                    };
                    // The TimerTask runs on the timer's own thread, so it only posts Update to the
                    // handler. That handler was created on the main thread, where Volley delivers
                    // this callback. The first tick comes after 3500 ms and then one every 3500
                    // ms.
                    swipeTimer = new Timer();
                    swipeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(Update);
                        }
                    }, 3500, 3500);

                    // onPageSelected keeps currentPage on the page last selected, including one
                    // the user swiped to, so the auto-slide continues from there.
                    indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            currentPage = position;
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });




                    // getString returns the text "null" for a JSON null, so both an empty name and
                    // "null" hide the subcategory label and its value.
                    if (dataObj.getString("subcategory_name").equals("") || dataObj.getString("subcategory_name").equals("null") || dataObj.getString("subcategory_name").isEmpty()) {
                        txt_subcategory.setVisibility(View.GONE);
                        title_Sub_category.setVisibility(View.GONE);
                        txt_subcategory.setText("");
                    } else {
                        txt_subcategory.setVisibility(View.VISIBLE);
                        title_Sub_category.setVisibility(View.VISIBLE);
                        txt_subcategory.setText(dataObj.getString("subcategory_name"));

                    }



                    // features
                    JSONArray feature = dataObj.getJSONArray("label");
                    // Each label entry becomes a FeatureListModel made from its id, product id,
                    // label and value. The section is shown when there is at least one entry and
                    // hidden when the array is empty.
                    if (feature.length() > 0) {
                        for (int j = 0; j < feature.length(); ++j) {
                            JSONObject list_feature = feature.getJSONObject(j);
                            String id=list_feature.getString("id");
                            // This local product_id shadows the field only inside the loop, so the
                            // requests elsewhere still use the screen's id.
                            String product_id=list_feature.getString("product_id");
                            String label=list_feature.getString("label");
                            String value=list_feature.getString("value");
                            fetureList.add(new FeatureListModel(id,product_id,label,value));
                            title_feature.setVisibility(View.VISIBLE);
                            txt_feature.setVisibility(View.VISIBLE);
                            FeatureListAdapter feturesListAdapter= new FeatureListAdapter(productdetailsactivity.this, fetureList);
                            txt_feature.setLayoutManager(new LinearLayoutManager(productdetailsactivity.this));
                            txt_feature.setAdapter(feturesListAdapter);
                        }

                    }else{
                        title_feature.setVisibility(View.GONE);
                        txt_feature.setVisibility(View.GONE);

                    }


                    // These views take the values just stored in isProduct, including the prefixed
                    // price text.
                    Price.setText(isProduct.getNet_price());
                    Title.setText(isProduct.getName());
                    Type.setText(isProduct.getType());

                    // An empty brand name hides both the brand value and its title; any other name
                    // shows both.
                    if (isProduct.getBrand_name().isEmpty() && isProduct.getBrand_name().equals("")) {
                        Brand.setVisibility(View.GONE);
                        title_brand.setVisibility(View.GONE);
                        Brand.setText("");

                    } else {
                        Brand.setVisibility(View.VISIBLE);
                        title_brand.setVisibility(View.VISIBLE);
                        Brand.setText(isProduct.getBrand_name());
                    }


                    if (dataObj.getString("specification").isEmpty() && dataObj.getString("specification").equals(null)) {
                        txt_specification_title.setVisibility(View.GONE);
                        txt_specification.setVisibility(View.GONE);
                    } else {
                        txt_specification_title.setVisibility(View.VISIBLE);
                        txt_specification.setVisibility(View.VISIBLE);
                        // Runs of five commas are removed first, then the rest is split on runs of
                        // commas. So "A,,B" gives two rows, A and B, while a leading comma gives
                        // an empty first token.
                        String editSpec = dataObj.getString("specification").replace(",,,,,", "");
                        try {
                            if (!editSpec.isEmpty()) {
                                String[] tokens = editSpec.split("[,]+");
                                Log.d("dttrttrtr",String.valueOf(tokens));

                                for (int i = 0; i < tokens.length; i++) {
                                    MyAdapter myAdapter = new MyAdapter(productdetailsactivity.this, tokens);
                                    txt_specification.setLayoutManager(new LinearLayoutManager(productdetailsactivity.this));
                                    txt_specification.setAdapter(myAdapter);
                                }
                            } else {
                                // A specification that is empty after the five-comma runs are
                                // removed hides the whole section.
                                txt_specification_title.setVisibility(View.GONE);
                                txt_specification.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                    try {
                        if (isProduct.getTax_method().equals("null") && isProduct.getTax_method().isEmpty()) {

                        } else {
                            isProduct.getTax_method().substring(0, 1).toUpperCase();
                            isProduct.getTax_method().substring(1).toLowerCase();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Unit.setText(isProduct.getUnit());
                    Log.d("rwerrtetetr",isProduct.getIn_stock());
                    // Stock text "No" is shown as "Restocking Soon" in the primary colour. Any
                    // other value is shown as received, in the normal text colour. The add to cart
                    // button checks for the same "No".
                    if(isProduct.getIn_stock().equals("No")){
                        InStock.setText("Restocking Soon");
                        InStock.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }else{
                        InStock.setText(isProduct.getIn_stock());
                        InStock.setTextColor(getResources().getColor(R.color.text_color));
                    }

                    // A percent sign is appended to the discount, so "10" shows as "10%". The MRP
                    // gets a strike-through over whatever flags the view already had.
                    Discount.setText(isProduct.getDiscount() + "%");
                    TotalPrice.setText(isProduct.getMrp());
                    TotalPrice.setPaintFlags(TotalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    if (bundleState.equals("novalue")) {
                        if (isProduct.isStatus()) {
                            favouriteImage.setImageResource(R.drawable.favourite_dark_icon);
                        } else {
                            favouriteImage.setImageResource(R.drawable.favourite_light_icon);
                        }
                    }


                    // The heart listener is bound only after a successful load, so a tap before
                    // that has no effect.
                    favouriteImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Guests are sent to the login screen the same way as from the add to
                            // cart button.
                            if (ShardPref.getloginDetail(getApplicationContext(), "login_status").equals("guest")) {
                                SharedPreferences settings = getApplicationContext().getSharedPreferences("LOGIN_PREF", MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.clear();
                                editor.apply();
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent);
                                Objects.requireNonNull(productdetailsactivity.this).setResult(RESULT_CANCELED);
                                finishAffinity();
                            } else {
                                favouriteClick();
                                if (bundleState.equals("")) {
                                }
                            }
                        }
                    });
                    // keep up to 10 recently viewed books, dropping the oldest
                    try {
                        // Recently viewed books are stored as a JSON array under my_book. A stored
                        // value that does not parse as a JSON array throws, and the catch skips
                        // the update.
                        JSONArray oldData = new JSONArray(ShardPref.getBookDetail(productdetailsactivity.this, "my_book"));
                        Gson gson = new Gson();
                        boolean isAdd = false;
                        for (int i = 0; i < oldData.length(); ++i) {
                            // A product already in the list stays where it is, so viewing it again
                            // neither moves it nor adds a duplicate.
                            if (product_id.equals(oldData.getJSONObject(i).getString("id"))) {
                                isAdd = true;
                                break;
                            }
                        }

                        if (!isAdd) {
                            // New entries go at the end, so index 0 is the oldest. With 10 entries
                            // the first is removed before appending, which keeps the count at 10.
                            // Each entry is isProduct serialized by Gson as it stands after the
                            // fields above were set.
                            if (oldData.length() < 10) {
                                oldData.put(new JSONObject(gson.toJson(isProduct)));
                                ShardPref.setBookDetail(productdetailsactivity.this, "my_book", oldData.toString());
                            } else {
                                oldData.remove(0);
                                oldData.put(new JSONObject(gson.toJson(isProduct)));
                                ShardPref.setBookDetail(productdetailsactivity.this, "my_book", oldData.toString());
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


    /**
     * cartLength is the number of items in the cart before this add. On success the badge
     * becomes that plus one, so 3 items give "4". The badge updates only once the menu has been
     * inflated.
     */
    private void callAddtoCart(int cartLength) {
        progressBar.setVisibility(View.VISIBLE);
        // The button stays unclickable until the response arrives, so a second tap cannot post
        // another add meanwhile.
        btn_AddtoCart.setClickable(false);
        Map<String, String> params = new HashMap<>();
        params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
        params.put("product_id", product_id);
        // Each add is for a quantity of one with an empty option.
        params.put("qty", "1");
        params.put("option", "");

        VollyCommon.RequestApi(Request.Method.POST, Objects.requireNonNull(getApplicationContext()), ApiConstant.ADdtoCart, params, new APICallback() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                btn_AddtoCart.setClickable(true);
                if (!response.isEmpty()) {
                    try {
                        JSONObject respoObj = new JSONObject(response);
                        boolean status = respoObj.getBoolean("status");
                        if (status) {
                            // The server's message is shown as a toast for both success and
                            // failure.
                            Toast.makeText(getApplicationContext(), respoObj.getString("message"), Toast.LENGTH_SHORT).show();
                            if (textCartItemCount != null) {
                                // The stored cart length is written only when the badge exists.
                                // Without an inflated menu, a successful add leaves the stored
                                // count unchanged.
                                ShardPref.setcartDetail(getApplicationContext(), "cart_length", String.valueOf(cartLength + 1));
                                textCartItemCount.setText(ShardPref.getcartDetail(getApplicationContext(), "cart_length"));

                                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                                    textCartItemCount.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), respoObj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Fetches the user's cart before adding, both to block duplicates and to learn the current
     * item count. Its response calls callAddtoCart, which shows the overlay and disables the
     * button again for the second request.
     */
    private void checkApiforCart() {
        btn_AddtoCart.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<>();
        params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
        String URL = ApiConstant.ADdtoCart + "?id=" + ShardPref.getloginDetail(getApplicationContext(), "id");
        VollyCommon.RequestApi(Request.Method.GET, Objects.requireNonNull(getApplicationContext()), URL, params, new APICallback() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                btn_AddtoCart.setClickable(true);
                if (!response.isEmpty()) {
                    try {
                        JSONObject respoObj = new JSONObject(response);
                        boolean status = respoObj.getBoolean("status");
                        if (status) {
                            JSONObject dataObj = respoObj.getJSONObject("data");
                            JSONArray listObj = dataObj.getJSONArray("contents");
                            // A match on product_id anywhere in contents means the product is
                            // already in the cart. The loop stops at the first match.
                            boolean isExist = false;
                            for (int i = 0; i < listObj.length(); ++i) {
                                if (product_id.equals(listObj.getJSONObject(i).getString("product_id"))) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                // The number of entries in contents is what callAddtoCart adds one
                                // to for the badge.
                                callAddtoCart(listObj.length());
                            } else {
                                Toast.makeText(getApplicationContext(), "This item already in add to cart!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A false status is treated as zero items, so the add still goes ahead
                            // and a successful add sets the badge to 1.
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
     * Searches products by the first word of this product's name, asking for 10 results from
     * offset 0, and adds every result except this product to the similar list.
     */
    private void getSimilerBook() {
        String keyword = isProduct.getName();

        // Only the text before the first space is kept, so "Pride and Prejudice" searches for
        // "Pride". A one-word name is used whole.
        if (keyword.contains(" ")) {
            int index = keyword.indexOf(" ");
            keyword = keyword.substring(0, index);
            Log.d("ruwsyrewyruwr",keyword);
        }

        Map<String, String> params = new HashMap<>();
        params.put("search_keyword", keyword);
        params.put("strPId", ShardPref.getloginDetail(getApplicationContext(), "id"));
        params.put("start", "0");
        params.put("limit", "10");
        VollyCommon.RequestApi(Request.Method.POST, Objects.requireNonNull(getApplicationContext()), ApiConstant.ProductsUrl, params, new APICallback() {
            @Override
            public void onResponse(String response) {
                // The overlay, shared with the other requests on this screen, is hidden when this
                // response arrives.
                progressBar.setVisibility(View.GONE);

                if (!response.isEmpty()) {
                    try {
                        JSONObject respObj = new JSONObject(response);
                        boolean status = respObj.getBoolean("status");
                        if (status) {
                            JSONObject jsonObject = respObj.getJSONObject("data");
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // An empty result leaves the list, the see-more layout and the adapter
                            // as they were.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject dataObj = jsonArray.getJSONObject(i);
                                    String id = dataObj.getString("id");
                                    String image_url = dataObj.getString("image_url");
                                    String product_details = dataObj.getString("product_details");
                                    String pro_gallery = dataObj.getJSONArray("pro_gallery").toString();
                                    String net_price = "₹ " + dataObj.getString("net_price");
                                    String name = dataObj.getString("name");
                                    bookname = dataObj.getString("name");
                                    String isLike = dataObj.getString("wishlist");
                                    String mrp = "₹ " + dataObj.getString("mrp");
                                    String discount = dataObj.getString("discount");
                                    String type = dataObj.getString("type");
                                    String brand_name = dataObj.getString("brand_name");

                                    JSONObject jsonTax = dataObj.getJSONObject("tax_rate");
                                    // Unlike productResponse, the tax value here is the type field
                                    // of the tax_rate object.
                                    String tax_rate = jsonTax.getString("type");

                                    String tax_method = dataObj.getString("tax_method");
                                    String unit = dataObj.getJSONObject("unit").getString("name");
                                    String in_stock = dataObj.getString("in_stock");

                                    String brand_id = dataObj.getString("brand_id");
                                    String category_id = dataObj.getString("category_id");
                                    // Search results use the key sub_category_id, whereas the
                                    // details response uses subcategory_id.
                                    String sub_category_id = dataObj.getString("sub_category_id");



                                    boolean isFavourite;
                                    int icon;
                                    if (isLike.equals("0")) {
                                        icon = R.drawable.favourite_light_icon;
                                        isFavourite = false;
                                    } else {
                                        icon = R.drawable.favourite_dark_icon;
                                        isFavourite = true;
                                    }

                                    // The product being viewed is filtered out by id, so it never
                                    // appears among its own similar books.
                                    if (!id.equals(product_id)) {
                                        isdataList.add(new ProductListModel(false, id, image_url, product_details, pro_gallery, net_price, name, type, brand_name, tax_rate, tax_method, unit, in_stock, brand_id, category_id, sub_category_id, isFavourite, icon, mrp, discount));

                                    }

                                }

                                // The see-more row is visible only when at least one other book
                                // was found.
                                if (isdataList.size() == 0) {
                                    seemoreLayout.setVisibility(View.GONE);

                                } else {
                                    seemoreLayout.setVisibility(View.VISIBLE);

                                }

                                // One notify after the loop redraws the whole list.
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A false status shows a generic error toast and adds nothing.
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
     * Posts the user id and product id to the add or delete wishlist endpoint. On success it sets
     * the heart, the model's icon and the model's status to match. A false status shows the
     * server's message and changes nothing. The overlay shows for the request.
     */
    private void favouriteClick() {
        // The endpoint depends on isProduct's status, which the response branch below updates. A
        // liked product goes to WishlistDelete and any other goes to WishlistUrl. ApiUrl keeps
        // that choice so the response branch below updates the icon to match.
        String ApiUrl = isProduct.isStatus() ? ApiConstant.WishlistDelete : ApiConstant.WishlistUrl;
        Map<String, String> params = new HashMap<>();
        params.put("id", ShardPref.getloginDetail(getApplicationContext(), "id"));
        params.put("product_id", product_id);
        progressBar.setVisibility(View.VISIBLE);
        VollyCommon.RequestApi(Request.Method.POST, getApplicationContext(), ApiUrl, params, new APICallback() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                if (!response.isEmpty()) {
                    try {
                        JSONObject respObj = new JSONObject(response);
                        boolean status = respObj.getBoolean("status");
                        if (status) {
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
                            Toast.makeText(getApplicationContext(), respObj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Binds every view by id and attaches the click handlers. The handlers read the filter ids and
     * the model only when tapped, so they can be bound before any data loads. It must run after
     * setContentView, because findViewById searches the current layout.
     */
    private void init() {
        SimolarBookRecyclerview = findViewById(R.id.SimolarBookRecyclerview);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Product Details");
        progressBar = findViewById(R.id.progressBar);
        txt_specification = findViewById(R.id.txt_specification);
        title_Sub_category = findViewById(R.id.title_Sub_category);
        mPager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);
        favouriteImage = findViewById(R.id.favouriteImage);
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





        // Tapping the brand replaces whatever is in productFrame with a ProductFragment given this
        // product's brand, category and subcategory ids. Those ids are null before a successful
        // load.
        Brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.os.Bundle bundle = new android.os.Bundle();
                bundle.putString("SUB_CATEGOTY_ID",SUB_CATEGOTY_ID);
                bundle.putString("CATEGORY_ID",CATEGORY_ID);
                bundle.putString("is_bulk","0");
                bundle.putString("HOMELIST_ID",HOMELIST_ID);
                bundle.putString("BRAND_ID",BRAND_ID);
                ProductFragment productFragment = new ProductFragment();
                productFragment.setArguments(bundle);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.productFrame, productFragment);
                ft.commit();
            }
        });

        // Same as the brand tap, but passes BRAND_ID "0" instead of the product's brand.
        txt_subcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                android.os.Bundle bundle = new android.os.Bundle();
                bundle.putString("SUB_CATEGOTY_ID",SUB_CATEGOTY_ID);
                bundle.putString("CATEGORY_ID",CATEGORY_ID);
                bundle.putString("is_bulk","0");
                bundle.putString("HOMELIST_ID",HOMELIST_ID);
                bundle.putString("BRAND_ID","0");
                ProductFragment productFragment = new ProductFragment();
                productFragment.setArguments(bundle);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.productFrame, productFragment);
                ft.commit();

            }
        });

        txt_specification_title = findViewById(R.id.txt_specification_title);
        Unit = findViewById(R.id.Unit);
        InStock = findViewById(R.id.InStock);
        SecondItemSeeAll = findViewById(R.id.SecondItemSeeAll);
        productFrame = findViewById(R.id.productFrame);
        seemoreLayout = findViewById(R.id.seemoreLayout);
        btn_AddtoCart = findViewById(R.id.btn_AddtoCart);
        TotalPrice = findViewById(R.id.TotalPrice);
        img_share = findViewById(R.id.img_share);
        Discount = findViewById(R.id.Discount);
        btn_buynow = findViewById(R.id.btn_buynow);
        // Created here, before any response arrives, because productResponse appends to it.
        fetureList = new ArrayList<>();


        // Builds a Branch deep link carrying the product id, then opens the system share sheet
        // with the name, the shown price and the link once the link has been created.
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                JSONObject metaData = new JSONObject();

                try {
                    metaData.put("product_id", isProduct.getId());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try{
                    // An empty gallery string skips the parse, and a gallery that does not parse
                    // as JSON only prints a stack trace.
                    if(!isProduct.getPro_gallery().isEmpty()){
                        JSONArray attributeImages = new JSONArray(isProduct.getPro_gallery());
                        for (int i = 0; i < attributeImages.length(); i++) {
                            // Every pass reads index 0, so shareImageUrl is always the first gallery
                            // image. An empty gallery leaves it as it was, which is null the first
                            // time.
                            shareImageUrl = attributeImages.get(0).toString();
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }




                Log.d("sadsadad",isProduct.getPro_gallery().trim());

                // The link's description uses the MRP, while the shared text below uses the net
                // price shown in Price.
                BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                        .setCanonicalIdentifier("content/12345")
                        .setTitle("Example Books")
                        .setContentDescription("Product Name :" + isProduct.getName()+"\nPrice :"+ isProduct.getMrp().toString())
                        .setContentImageUrl(shareImageUrl)                        .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                        .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                        .setContentMetadata(new ContentMetadata().addCustomMetadata("deepLinkPayload", metaData.toString()));

                LinkProperties linkProperties = new LinkProperties();

                // The current time in milliseconds is added as a control parameter each time a
                // link is shared.
                linkProperties.addControlParameter("timeStamp", Long.toString(Calendar.getInstance().getTimeInMillis()));



                // generateShortUrl reports back asynchronously. On an error nothing is shared and
                // no message is shown.
                branchUniversalObject.generateShortUrl(productdetailsactivity.this, linkProperties, new Branch.BranchLinkCreateListener() {
                    @Override
                    public void onLinkCreate(String url, BranchError error) {
                        if (error == null) {
                            Log.d("MyApp", "got my Branch link to share: " + url);
                            try {
                                Intent _Intent = new Intent();
                                _Intent.setAction(Intent.ACTION_SEND);
                                // The price is read from the view, so before a successful load it
                                // holds whatever text the layout gave it.
                                _Intent.putExtra(Intent.EXTRA_TEXT, "Book-Name : "+isProduct.getName() + "\nPrice : "+Price.getText().toString()+" \n" + url);
                                _Intent.setType("text/plain");
                                startActivity(_Intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });


            }
        });

        // Opens the page with the URI from getFacebookPageURL. Any failure to start an activity is
        // printed and otherwise ignored.
        img_share_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent facebookAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getFacebookPageURL(productdetailsactivity.this)));
                    startActivity(facebookAppIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        img_share_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent;
                try {
                    // getPackageInfo throws when the Twitter app is not installed. Both branches
                    // open the same web address; only the installed case adds
                    // FLAG_ACTIVITY_NEW_TASK.
                    getPackageManager().getPackageInfo("com.twitter.android", 0);
                    shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/EXAMPLEBOOKS?s=20"));
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (Exception e) {
                    shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/EXAMPLEBOOKS?s=20"));
                }
                startActivity(shareIntent);
            }
        });



        img_share_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri uri = Uri.parse("https://www.instagram.com/examplebooks/");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                // Targeting the Instagram package opens the profile in that app. Without the app,
                // startActivity throws ActivityNotFoundException and the same address is opened
                // without a package restriction.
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

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves exactly like the back button.
        onBackPressed();
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Cancelling the timer stops the auto-slide thread. Without it the timer would keep posting
     * page changes for a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (swipeTimer != null) swipeTimer.cancel();
    }


    /**
     * Picks the URI that opens the page. An installed app with a version code at or above the
     * threshold gets the facewebmodal form wrapping FACEBOOK_URL, and an older installed app gets
     * the page-id form. Without the app, the plain web address is returned.
     */
    public String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }





    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        View view = MenuItemCompat.getActionView(menu.getItem(1));//the second menu item holds the cart badge
        textCartItemCount = view.findViewById(R.id.cart_badge);
        if (textCartItemCount != null) {
            // The badge shows the stored cart length. A stored "0" or an empty value hides it, and
            // any other value is shown as it is.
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
        // A custom action view takes the clicks itself, so the menu would not call
        // onOptionsItemSelected for it. The click is forwarded by hand with the same item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menu.getItem(1));
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each of the three ids opens its screen and reports the event as handled. Any other item
        // falls through to the default handling.
        if (id == R.id.notification) {
            Intent i = new Intent(productdetailsactivity.this, NotificationActivity.class);
            startActivity(i);
            return true;
        } else if (id == R.id.checkOut) {
            Intent i = new Intent(productdetailsactivity.this, AddtoCartActivity.class);
            startActivity(i);
            return true;
        } else if (id == R.id.search) {
            Intent i = new Intent(productdetailsactivity.this, SearchCommonActivity.class);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }






}
