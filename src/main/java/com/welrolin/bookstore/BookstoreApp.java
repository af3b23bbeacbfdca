/*
 * Runs once when the process starts, before any activity.
 */
package com.welrolin.bookstore;

import io.branch.referral.Branch;
import io.branch.referral.BranchApp;

/**
 * The app's Application. As BranchApp it starts io.branch, which the book screens' share links
 * need. The system property bookstore.branch_url points Branch's API at another server (Branch
 * takes only https URLs); without it Branch's own is used.
 */
public class BookstoreApp extends BranchApp {

    @Override
    public void onCreate() {
        // The override is set before super.onCreate, where BranchApp starts Branch.
        String branchUrl = System.getProperty("bookstore.branch_url");
        if (branchUrl != null) {
            Branch.setAPIUrl(branchUrl);
        }
        super.onCreate();
    }
}
