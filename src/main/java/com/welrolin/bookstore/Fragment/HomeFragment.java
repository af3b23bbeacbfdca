/*
 * Builds the home screen. After the layout is inflated, init binds the widgets and onViewCreated
 * wires up the search box and the notification and WhatsApp buttons. It then starts two requests:
 * one fills a sectioned product list, the other fills an image pager that swipes itself on a
 * timer. The search box asks the autocomplete endpoint for suggestions on every text change, and
 * each reply replaces the suggestion adapter; pressing Done or picking a suggestion opens another
 * screen and clears the box. The fragment also acts as the product list's click listener, opening
 * detail, list and image screens and toggling wishlist state. onAttach must set mContext before
 * any request or intent here runs.
 */
package com.welrolin.bookstore.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.google.android.material.tabs.TabLayout;
import com.welrolin.bookstore.Activity.BookDetailActivity;
import com.welrolin.bookstore.Activity.FullImageActivity;
import com.welrolin.bookstore.Activity.NotificationActivity;
import com.welrolin.bookstore.Activity.ProductActivity;
import com.welrolin.bookstore.Activity.SearchCommonActivity;
import com.welrolin.bookstore.Adapter.DashboardProductHeaderAdapter;
import com.welrolin.bookstore.Common.APICallback;
import com.welrolin.bookstore.Common.RecyclerviewMargin;
import com.welrolin.bookstore.Common.SlidingImagedashbpard_Adapter;
import com.welrolin.bookstore.Common.VollyCommon;
import com.welrolin.bookstore.Constant.ApiConstant;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Model.AutoCompletedModel;
import com.welrolin.bookstore.Model.ProductListModel;
import com.welrolin.bookstore.Model.SectionHeader;
import com.welrolin.bookstore.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class HomeFragment extends Fragment implements DashboardProductHeaderAdapter.OnProductClickListner {
    private RecyclerView FirstItem_Recyclerview;
    /**
     * One SectionHeader per home list in the product reply. The same list object is handed to
     * popularAdapter, so appending to it and notifying the adapter is how rows appear.
     */
    private ArrayList<SectionHeader> sections;
    private DashboardProductHeaderAdapter popularAdapter;
    private Context mContext;
    /**
     * Overlay shown while a wishlist request is pending; onViewCreated makes it consume every
     * touch it receives.
     */
    public RelativeLayout progressBar;
    private AutoCompleteTextView searchBooks;
    /**
     * Replaced with a fresh list for each section in getPopularBook, so each SectionHeader keeps
     * its own products.
     */
    private ArrayList<ProductListModel> isLetestDataList;
    private ImageView notificationButton, openwhatsapp;
    private GifImageView gridGif, verticalGif;
    /**
     * Index of the page the next auto-swipe tick shows.
     */
    private static int currentPage = 0;
    /**
     * Number of slider images in the latest reply; stays 0 until a slider reply succeeds.
     */
    private static int NUM_PAGES = 0;
    private ViewPager mPager;
    private TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Bound in init and attached to mPager once slider images arrive.
     */
    CirclePageIndicator indicator;
    /**
     * Created anew for each successful slider reply and cancelled in onDestroyView and onDestroy.
     */
    Timer swipeTimer;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because every listener below dereferences the fields that init binds.
        init(view);

        // Returning true marks each touch as handled, so a tap on the overlay goes no further.
        progressBar.setOnTouchListener((v, event) -> true);

        // AutoCompleted TextView
        searchBooks.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Keeps the box from holding focus when the screen first shows.
        searchBooks.clearFocus();
        searchBooks.setOnEditorActionListener((v, actionId, event) -> {
            boolean isDone = false;
            // Done with empty or whitespace-only text does nothing and returns false, so the
            // editor's default handling of the action still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE && !searchBooks.getText().toString().trim().isEmpty()) {
                Intent intent = new Intent(mContext, SearchCommonActivity.class);
                // The text is trimmed before it is passed on; for example "  java " is sent as
                // "java".
                intent.putExtra("search_string", searchBooks.getText().toString().trim());
                startActivity(intent);
                // Clearing the text fires onTextChanged, which sends one more autocomplete
                // request, this time with an empty keyword.
                searchBooks.setText("");
                isDone = true;
            }
            return isDone;
        });
        searchBooks.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the normal touch handling, such as focusing and placing the
                // cursor, go on.
                searchBooks.setCursorVisible(true);
                return false;
            }
        });

        // All three callbacks apply the same rule: the cursor shows only while there is text.
        // beforeTextChanged still sees the old text, so the later two callbacks settle the final
        // state.
        searchBooks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString().isEmpty()) {
                    searchBooks.setCursorVisible(false);
                } else {
                    searchBooks.setCursorVisible(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    searchBooks.setCursorVisible(false);
                } else {
                    searchBooks.setCursorVisible(true);
                }
                // Every change, including deletions and the clearing done by this class, sends a
                // request carrying the current trimmed text.
                getAutocompletedItem();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    searchBooks.setCursorVisible(false);
                } else {
                    searchBooks.setCursorVisible(true);
                }
            }
        });

        // show notification
        notificationButton.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, NotificationActivity.class);
            startActivity(intent);
        });
        openwhatsapp.setOnClickListener(v -> {
            // The package is checked first so that a missing app produces a toast instead of the
            // view intent.
            if (isAppInstalled("com.whatsapp")) {
                Intent openwhatsapp = new Intent(Intent.ACTION_VIEW);
                // The send link is handed to whichever app handles ACTION_VIEW for it.
                openwhatsapp.setData(Uri.parse("http://api.whatsapp.com/send?phone=910000000000"));
                startActivity(openwhatsapp);
            } else {
                Toast.makeText(mContext, "Whatsapp is not installed!", Toast.LENGTH_SHORT).show();
            }
        });

        RecyclerviewMargin decoration = new RecyclerviewMargin(35);
        sections = new ArrayList<>();
        isLetestDataList = new ArrayList<>();
        // The adapter receives this fragment as its click listener and the shared sections list as
        // its data.
        popularAdapter = new DashboardProductHeaderAdapter(this, sections, mContext);
        FirstItem_Recyclerview.setAdapter(popularAdapter);
        // Both requests start together, and either reply may arrive first; each one touches its
        // own views.
        getPopularBook();
        getSliderImage();
    }

    // Returns whether the application with the given package name is installed
    private boolean isAppInstalled(String packageName) {
        // getActivity() is non-null only while the fragment is attached. getPackageInfo throws
        // NameNotFoundException for an unknown package, which is the only outcome counted as not
        // installed.
        PackageManager pm = getActivity().getPackageManager();
        boolean isInstalled = true;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
            e.printStackTrace();
        }
        return isInstalled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen resets the box to no adapter and a closed dropdown, so
        // suggestions from before the user left do not reappear.
        searchBooks.setThreshold(0);
        searchBooks.setAdapter(null);
        searchBooks.dismissDropDown();
    }

    private void getAutocompletedItem() {
        Map<String, String> map = new HashMap<>();
        // The keyword is the trimmed text, so an empty box sends an empty keyword.
        map.put("keyword", searchBooks.getText().toString().trim());
        VollyCommon.RequestApi(Request.Method.POST, mContext, ApiConstant.auto_product_url, map, new APICallback() {
            @Override
            public void onResponse(String response) {
                // An empty reply, a false status or an empty data array leaves the previous
                // adapter and item listener in place; JSON errors are only printed.
                if (!response.isEmpty()) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getBoolean("status")) {
                            ArrayList<AutoCompletedModel> isItem = new ArrayList<>();
                            // data is read as text and parsed again, which gives the same array
                            // whenever data holds a JSON array.
                            JSONArray jsonArray = new JSONArray(object.getString("data"));
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // A JSON null reads as the text "null". In that case, or with
                                    // that literal brand text, the third value is just a newline;
                                    // otherwise it is a newline followed by the brand in
                                    // parentheses, for example "\n(B)".
                                    if (jsonObject.getString("brandName").equals("null")) {
                                        isItem.add(new AutoCompletedModel(
                                                jsonObject.getString("id"), jsonObject.getString("name"), "\n"));
                                    } else {
                                        isItem.add(new AutoCompletedModel(
                                                jsonObject.getString("id"), jsonObject.getString("name"), "\n(" + jsonObject.getString("brandName") + ")"));
                                    }
                                }
                                // ArrayAdapter shows each item through its toString in the
                                // TextView of that layout, and its filter matches against the same
                                // text.
                                ArrayAdapter<AutoCompletedModel> adapter = new ArrayAdapter<AutoCompletedModel>(mContext, R.layout.spinner_item_for_filter, isItem);
                                // A threshold of 1 lets the dropdown filter from the first typed
                                // character.
                                searchBooks.setThreshold(1);
                                searchBooks.setAdapter(adapter);
                                // The list opens at once, without waiting for another keystroke.
                                searchBooks.showDropDown();
                                // The picked item is taken from the adapter, since position
                                // indexes the list as the typed text has filtered it. Each new
                                // response replaces both adapter and listener.
                                searchBooks.setOnItemClickListener((parent, view, position, id) -> {
                                    Intent intent = new Intent(mContext, BookDetailActivity.class);
                                    intent.putExtra("product_id", ((AutoCompletedModel) parent.getItemAtPosition(position)).getId());
                                    startActivity(intent);
                                    searchBooks.setText("");
                                    // Returns the box to the same empty-suggestion state that
                                    // onResume sets.
                                    searchBooks.setThreshold(0);
                                    searchBooks.setAdapter(null);
                                    searchBooks.dismissDropDown();
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void getSliderImage() {
        Map<String, String> map = new HashMap<>();
        // The signed-in user's stored id goes out as the "id" parameter.
        map.put("id", ShardPref.getloginDetail(mContext, "id"));
        VollyCommon.RequestApi(Request.Method.GET, mContext, ApiConstant.Slider_Home, map, new APICallback() {
            @Override
            public void onResponse(String response) {
                if (!response.isEmpty()) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getBoolean("status")) {
                            // The grid placeholder hides only when the reply reports success.
                            gridGif.setVisibility(View.GONE);
                            ArrayList<String> image = new ArrayList<>();
                            try {
                                JSONArray jsonArray = object.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // get(i).toString() turns each entry into text whatever JSON
                                    // type it holds.
                                    image.add(jsonArray.get(i).toString());
                                }
                                mPager.setAdapter(new SlidingImagedashbpard_Adapter(mContext, image));
                                indicator.setViewPager(mPager);
                                final float density = mContext.getResources().getDisplayMetrics().density;
                                // The 5 dp radius is converted to pixels; at a density of 3.0 this
                                // gives 15 px.
                                indicator.setRadius(5 * density);
                                // NUM_PAGES and currentPage are static, so they are shared by
                                // every instance of this fragment.
                                NUM_PAGES = image.size();

                                // Auto start of viewpager
                                final Handler handler = new Handler();
                                // currentPage++ passes the old value and then advances it. With
                                // NUM_PAGES 3, ticks show pages 0, 1 and 2; after page 2,
                                // currentPage is 3, so the next tick wraps it back to 0.
                                final Runnable Update = new Runnable() {
                                    public void run() {
                                        if (currentPage == NUM_PAGES) {
                                            currentPage = 0;
                                        }
                                        mPager.setCurrentItem(currentPage++, true);
                                    }
                                };

                                // The first advance comes after 3500 ms, then one every 3500 ms
                                // until the timer is cancelled. A timer left from an earlier
                                // reply is cancelled first.
                                if (swipeTimer != null)
                                    swipeTimer.cancel();
                                swipeTimer = new Timer();
                                swipeTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // TimerTask runs on the Timer's own thread, so the page
                                        // change is posted to the handler, which runs it on the
                                        // thread that created that handler.
                                        handler.post(Update);
                                    }
                                }, 3500, 3500);

                                // Pager listener over indicator
                                indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Each selected page, whether swiped by hand or by the
                                        // timer, is stored for the next tick to read.
                                        currentPage = position;
                                    }

                                    @Override
                                    public void onPageScrolled(int pos, float arg1, int arg2) {
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int pos) {
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks, which would otherwise keep moving mPager after its view is gone.
        if (swipeTimer != null)
            swipeTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling a Timer that is already cancelled has no effect, so running this after
        // onDestroyView is harmless.
        if (swipeTimer != null)
            swipeTimer.cancel();
    }

    // This method is used to databinding all view
    private void init(View view) {
        // Each lookup returns null if the inflated layout lacks that id, and the listener setup in
        // onViewCreated would then fail.
        FirstItem_Recyclerview = view.findViewById(R.id.FirstItem_Recyclerview);
        progressBar = view.findViewById(R.id.progressBar);
        searchBooks = view.findViewById(R.id.searchBooks);
        notificationButton = view.findViewById(R.id.notificationButton);
        openwhatsapp = view.findViewById(R.id.openwhatsapp);
        gridGif = view.findViewById(R.id.gridGif);
        verticalGif = view.findViewById(R.id.verticalGif);
        mPager = view.findViewById(R.id.pager);
        indicator = view.findViewById(R.id.indicator);
    }

    // This interface is used product listner
    @Override
    public void onClick(int position, ProductListModel productListModel) {
        // A Handler built here uses the current thread's looper, so the activity starts after the
        // current click dispatch has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                Bundle bundle = new Bundle();
                // The model travels as a Serializable inside a nested bundle; the receiver reads
                // "product_details" first and then "PRODUCT_MODEL".
                bundle.putSerializable("PRODUCT_MODEL", productListModel);
                intent.putExtra("product_details", bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onFavouriteClick(ProductListModel productListModel) {
        String ApiUrl;
        // A true status means the product is already wishlisted, so the delete endpoint is chosen;
        // otherwise the add endpoint is used.
        if (productListModel.isStatus()) {
            ApiUrl = ApiConstant.WishlistDelete;
        } else {
            ApiUrl = ApiConstant.WishlistUrl;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", ShardPref.getloginDetail(mContext, "id"));
        map.put("product_id", productListModel.getId());
        progressBar.setVisibility(View.VISIBLE);
        VollyCommon.RequestApi(Request.Method.POST, mContext, ApiUrl, map, new APICallback() {
            @Override
            public void onResponse(String response) {
                // The overlay hides before parsing, so it also clears when the reply is empty,
                // fails or cannot be parsed.
                progressBar.setVisibility(View.GONE);
                if (!response.isEmpty()) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getBoolean("status")) {
                            // The branch follows the URL that was sent, and the model's icon and
                            // status flip only on success. For example, status false sends
                            // WishlistUrl, and a success reply sets the dark icon and status true.
                            if (ApiUrl.equals(ApiConstant.WishlistUrl)) {
                                productListModel.setIcon(R.drawable.favourite_dark_icon);
                                productListModel.setStatus(true);
                                Toast.makeText(mContext, "Product added in wishlist!", Toast.LENGTH_SHORT).show();
                            } else {
                                productListModel.setIcon(R.drawable.favourite_light_icon);
                                productListModel.setStatus(false);
                                Toast.makeText(mContext, "Product remove from wishlist!", Toast.LENGTH_SHORT).show();
                            }
                            // Redraws the list so the changed heart icon shows.
                            popularAdapter.notifyDataSetChanged();
                        } else {
                            // On a false status the server's message is shown and the model stays
                            // as it was.
                            Toast.makeText(mContext, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onSeemoreClick(ArrayList<ProductListModel> isSeeMore, String sectionText, String HOMELIST_ID) {
        // Only the section title and HOMELIST_ID are passed to the next screen.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, ProductActivity.class);
                intent.putExtra("Toolbar_Title", sectionText);
                intent.putExtra("HOMELIST_ID", HOMELIST_ID);
                startActivity(intent);
            }
        });
    }

    // This interface is used product image clicked listner
    @Override
    public void onImageClick(ProductListModel productListModel) {
        ArrayList<String> isImage = new ArrayList<>();
        // A one-item list holding this product's image URL, in the list form the full-image screen
        // receives.
        isImage.add(productListModel.getImage_url());
        Intent intent = new Intent(mContext, FullImageActivity.class);
        intent.putStringArrayListExtra("IMAGE", isImage);
        startActivity(intent);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both onAttach overloads store the context that every request and intent in this class
        // uses.
        this.mContext = context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    // This method is used to get all product
    private void getPopularBook() {
        HashMap<String, String> map = new HashMap<>();
        // requireNonNull fails at once if the fragment is not attached.
        VollyCommon.RequestApi(Request.Method.GET, Objects.requireNonNull(mContext), ApiConstant.Productwithhomelist, map, new APICallback() {
            @Override
            public void onResponse(String response) {
                if (!response.isEmpty()) {
                    // The vertical placeholder hides on any non-empty reply, even when its status
                    // is false.
                    verticalGif.setVisibility(View.GONE);
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getBoolean("status")) {
                            JSONArray jsonArray = object.getJSONArray("data");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // A new list per section keeps sections separate; reusing one
                                    // list would give every SectionHeader the same products.
                                    isLetestDataList = new ArrayList<>();
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String homelist = jsonObject1.getString("homelist");
                                    String homelist_id = jsonObject1.getString("homelist_id");
                                    JSONArray jsonArray1 = jsonObject1.getJSONArray("product");
                                    for (int m = 0; m < jsonArray1.length(); m++) {
                                        JSONObject jsonObject = jsonArray1.getJSONObject(m);
                                        String id = jsonObject.getString("id");
                                        String image = jsonObject.getString("image");
                                        String product_details = jsonObject.getString("product_details");
                                        // The gallery is kept as the JSON array's text, not parsed
                                        // into items.
                                        String pro_gallery = jsonObject.getJSONArray("pro_gallery").toString();
                                        // Both prices get a rupee sign and a space in front; for
                                        // example "250" becomes "₹ 250".
                                        String net_price = "\u20B9 " + jsonObject.getString("net_price");
                                        String mrp = "\u20B9 " + jsonObject.getString("mrp");
                                        String discount = jsonObject.getString("discount");
                                        String name = jsonObject.getString("name");
                                        String wishlist = jsonObject.getString("wishlist");
                                        String type = jsonObject.getString("type");
                                        String brand_name = jsonObject.getString("brand_name");
                                        // tax_rate and unit are nested objects, and only
                                        // tax_rate.type and unit.name are kept.
                                        JSONObject jsonObject2 = jsonObject.getJSONObject("tax_rate");
                                        String tax_rate = jsonObject2.getString("type");
                                        String tax_method = jsonObject.getString("tax_method");
                                        JSONObject jsonObject3 = jsonObject.getJSONObject("unit");
                                        String unit = jsonObject3.getString("name");
                                        String in_stock = jsonObject.getString("in_stock");
                                        String brand_id = jsonObject.getString("brand_id");
                                        String category_id = jsonObject.getString("category_id");
                                        String subcategory_id = jsonObject.getString("subcategory_id");
                                        boolean status;
                                        int icon;
                                        // Only the text "0" counts as not wishlisted; any other
                                        // value, including "null", gives status true and the dark
                                        // icon.
                                        if (wishlist.equals("0")) {
                                            status = false;
                                            icon = R.drawable.favourite_light_icon;
                                        } else {
                                            status = true;
                                            icon = R.drawable.favourite_dark_icon;
                                        }
                                        isLetestDataList.add(new ProductListModel(false, id, image, product_details, pro_gallery, net_price, name, type, brand_name, tax_rate, tax_method, unit, in_stock, brand_id, category_id, subcategory_id, status, icon, mrp, discount));
                                    }
                                    // Sections are appended to the existing list, which nothing in
                                    // this class clears first.
                                    sections.add(new SectionHeader(isLetestDataList, homelist, homelist_id));
                                }
                                // A single notify after all sections are parsed redraws the whole
                                // list once.
                                popularAdapter.notifyDataSetChanged();
                            }
                        } else
                            Toast.makeText(mContext, "Error! Please try again.", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
