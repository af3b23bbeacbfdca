/*
 * Shows the signed-in user's name and avatar from the ShardPref login details, hosts a two-tab
 * pager, and sends each menu row to another activity. onAttach stores the context in mContext
 * before onViewCreated runs, and init must bind the views before any text or listener is set on
 * them. The profile editor is started for a result so that onActivityResult can redraw the header
 * from the same stored details. The last row acts as login when login_status is "guest" and as
 * logout otherwise.
 */
package com.welrolin.bookstore.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.tabs.TabLayout;
import com.welrolin.bookstore.Activity.AddtoCartActivity;
import com.welrolin.bookstore.Activity.CancelbookActivity;
import com.welrolin.bookstore.Activity.LoginActivity;
import com.welrolin.bookstore.Activity.MyOrderActivity;
import com.welrolin.bookstore.Activity.ProfileDetailActivity;
import com.welrolin.bookstore.Activity.ReturnbookActivity;
import com.welrolin.bookstore.Activity.SavedAddressActivity;
import com.welrolin.bookstore.Activity.SupportActivity;
import com.welrolin.bookstore.Adapter.ProfileViewPager;
import com.welrolin.bookstore.Constant.ShardPref;
import com.welrolin.bookstore.Helper.VollyHelper;
import com.welrolin.bookstore.R;

import java.util.ArrayList;
import java.util.Objects;

public class ProfileFragment extends Fragment {

    /**
     * Set by both onAttach overloads; every ShardPref read, image load and Intent here uses it, so
     * it is only meaningful while the fragment is attached.
     */
    private Context mContext;
    private LinearLayout unpaidLayout, logoutLayout, myorderLayout, profileLayout, myaddressLayout, supportLayout, returnLayout, cancel_layout;
    private TabLayout profile_Tabs;
    private ViewPager Profile_ViewPager;
    private TextView UserName, loginorlogout;
    private ImageView profilePicture;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds every view field; each line below dereferences those fields, so this call must
        // come first.
        init(view);

        Log.d("iuiruwe88888", ShardPref.getloginDetail(mContext, "first_name"));
        // The two parts are joined with one space, so an empty last_name still leaves a trailing
        // space, for example "Ana ".
        UserName.setText(ShardPref.getloginDetail(mContext, "first_name") + " " + ShardPref.getloginDetail(mContext, "last_name"));

        // An empty avatar keeps the image from the layout; otherwise Volley's ImageLoader fetches
        // the URL and shows profile_placeholder while loading and again on error.
        if (!ShardPref.getloginDetail(mContext, "avatar").isEmpty()) {
            VollyHelper.getInstance(mContext).getImageLoader().get(ShardPref.getloginDetail(mContext, "avatar"),
                    ImageLoader.getImageListener(profilePicture, R.drawable.profile_placeholder, R.drawable.profile_placeholder));
        }

        // Titles for the two profile tabs, handed to ProfileViewPager. Its pages are nested in
        // this fragment, so they go to its child manager and leave with it.
        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add("Wishlist");
        tabTitles.add("Recently Viewed");

        ProfileViewPager profileViewPager = new ProfileViewPager(getChildFragmentManager(), tabTitles);
        Profile_ViewPager.setAdapter(profileViewPager);
        // Builds one tab per adapter page and labels each tab with that page's title.
        profile_Tabs.setupWithViewPager(Profile_ViewPager);

        unpaidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AddtoCartActivity.class);
                startActivity(intent);
            }
        });

        myorderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MyOrderActivity.class);
                startActivity(intent);
            }
        });

        // Request code 10 refreshes the name and avatar when the profile editor returns
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ProfileDetailActivity.class);
                startActivityForResult(intent, 10);
            }
        });

        myaddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SavedAddressActivity.class);
                startActivity(intent);
            }
        });

        supportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SupportActivity.class);
                startActivity(intent);
            }
        });

        returnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ReturnbookActivity.class);
                startActivity(intent);
            }
        });

        cancel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CancelbookActivity.class);
                startActivity(intent);
            }
        });

        // The row's role is chosen once, when the view is created, so a later change of
        // login_status shows only after the view is rebuilt.
        if (ShardPref.getloginDetail(getActivity(), "login_status").equals("guest")) {
            loginorlogout.setText("Login");
            logoutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            loginorlogout.setText("Logout");
            logoutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears every key in LOGIN_PREF. apply updates the in-memory values at once
                    // and writes them to disk in the background.
                    SharedPreferences preferences = mContext.getSharedPreferences("LOGIN_PREF", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.clear();
                    editor.apply();
                    Toast.makeText(mContext, "You are successfully logout !", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    // The host's result is marked canceled, and finishAffinity closes the host and
                    // the activities below it in the task. Back therefore cannot return to
                    // signed-in screens, while the LoginActivity just started, which sits above
                    // them, stays open.
                    Objects.requireNonNull(getActivity()).setResult(Activity.RESULT_CANCELED);
                    getActivity().finishAffinity();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK redraws the header; backing out of the editor leaves the name and picture
        // as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10: {
                    // Rebuilds the header from the stored details the same way onViewCreated does.
                    UserName.setText(ShardPref.getloginDetail(mContext, "first_name") + " " + ShardPref.getloginDetail(mContext, "last_name"));
                    if (!ShardPref.getloginDetail(mContext, "avatar").isEmpty()) {
                        VollyHelper.getInstance(mContext).getImageLoader().get(ShardPref.getloginDetail(mContext, "avatar"),
                                ImageLoader.getImageListener(profilePicture, R.drawable.profile_placeholder, R.drawable.profile_placeholder));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Looks up ids in fragment_profile. An id absent from that layout leaves its field null, and
     * onViewCreated would throw when it sets a listener or text on it.
     */
    private void init(View view) {
        profile_Tabs = view.findViewById(R.id.profile_Tabs);
        Profile_ViewPager = view.findViewById(R.id.Profile_ViewPager);
        unpaidLayout = view.findViewById(R.id.unpaidLayout);
        myorderLayout = view.findViewById(R.id.myorderLayout);
        profileLayout = view.findViewById(R.id.profileLayout);
        myaddressLayout = view.findViewById(R.id.myaddressLayout);
        supportLayout = view.findViewById(R.id.supportLayout);
        returnLayout = view.findViewById(R.id.returnLayout);
        logoutLayout = view.findViewById(R.id.logoutLayout);
        cancel_layout = view.findViewById(R.id.cancel_layout);
        UserName = view.findViewById(R.id.UserName);
        profilePicture = view.findViewById(R.id.profilePicture);
        loginorlogout = view.findViewById(R.id.loginorlogout);
    }

    @Override
    public void onAttach(Context context) {
        // With an activity host, the androidx super.onAttach(Context) also calls
        // onAttach(Activity), so both assignments run and mContext ends as the same host.
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }


}
