/*
 * Hosts the app's four main tabs in one frame. onCreate shows Home, and each bottom-navigation tap
 * builds a new fragment for the chosen tab and swaps it into dashboardFrame through loadFragment.
 * No fragment is kept or reused, so going back to a tab, or tapping the current one again, repeats
 * that fragment's setup.
 */
package com.welrolin.bookstore.Activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welrolin.bookstore.Fragment.AddtoCartFragment;
import com.welrolin.bookstore.Fragment.CategoryFragment;
import com.welrolin.bookstore.Fragment.HomeFragment;
import com.welrolin.bookstore.Fragment.ProfileFragment;
import com.welrolin.bookstore.R;

/**
 * Main screen: a bottom navigation over Home, Category, Cart and Profile. Each tap replaces the
 * shown fragment with a fresh one, so every tab reloads its data.
 */
public class DashboardActivity extends AppCompatActivity {

    BottomNavigationView bottomNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        bottomNavigation = findViewById(R.id.bottomNavigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.navigation_home) {
                    loadFragment(new HomeFragment());
                } else if (id == R.id.navigation_category) {
                    loadFragment(new CategoryFragment());
                } else if (id == R.id.navigation_cart) {
                    loadFragment(new AddtoCartFragment());
                } else if (id == R.id.navigation_profile) {
                    loadFragment(new ProfileFragment());
                }
                // Returning true lets the navigation view mark the tapped item as selected. An id
                // not matched above is still selected but leaves the current fragment in place.
                return true;
            }
        });
        loadFragment(new HomeFragment());
    }

    private void loadFragment(Fragment fragment) {
        // replace removes whatever fragment dashboardFrame holds, so only one tab is attached at a
        // time. commit schedules the swap rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboardFrame, fragment).commit();
    }
}
