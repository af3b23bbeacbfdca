package com.welrolin.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welrolin.bookstore.Activity.DashboardActivity;
import com.welrolin.bookstore.Constant.ShardPref;

import org.junit.Test;

public class LoginTest extends ShopTest {

    @Test
    public void loginKeepsTheUserAndOpensTheDashboard() {
        DashboardActivity dashboard = login();
        assertEquals("login", ShardPref.getloginDetail(dashboard, "login_status"));
        assertEquals("1", ShardPref.getloginDetail(dashboard, "id"));
        assertNotNull(dashboard.findViewById(R.id.bottomNavigation));
    }
}
