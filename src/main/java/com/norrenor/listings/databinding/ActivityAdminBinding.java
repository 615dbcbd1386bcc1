/*
 * Inflates the activity_admin layout and resolves eleven of its child views into public final
 * fields, keeping the root LinearLayout private behind getRoot. Both inflate overloads end in
 * bind, and bind can also be called directly on a view inflated elsewhere. bind looks the children
 * up one at a time and stops at the first absent one, throwing an exception that names its
 * resource ID. A binding is therefore only ever built with every field non-null.
 */
package com.norrenor.listings.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.listings.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityAdminBinding {
    /**
     * Typed LinearLayout because bind casts the inflated root to that class.
     */
    private final LinearLayout rootView;
    public final ImageButton btnBack;
    public final RecyclerView rvAllPosts;
    public final RecyclerView rvPendingPosts;
    public final RecyclerView rvUsers;
    public final LinearLayout sectionAll;
    public final LinearLayout sectionPending;
    public final LinearLayout sectionUsers;
    public final TabLayout tabLayout;
    public final TextView tvAllCount;
    public final TextView tvPendingCount;
    public final TextView tvUsersCount;

    /**
     * Shorthand with no parent and no attaching, so the view comes back detached.
     */
    public static ActivityAdminBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater is always told not to attach. When z is true the view is added to group
     * afterwards with addView, so group must be non-null in that case. A non-null group still lets
     * the inflater build layout params for the root even when z is false.
     */
    public static ActivityAdminBinding inflate(LayoutInflater inflater, ViewGroup group, boolean z) {
        View view = inflater.inflate(R.layout.activity_admin, group, false);
        if (z) {
            group.addView(view);
        }
        return bind(view);
    }

    /**
     * Private, so the only way to obtain a binding is through bind, which supplies all twelve
     * views already checked.
     */
    private ActivityAdminBinding(LinearLayout rootView, ImageButton btnBack, RecyclerView rvAllPosts,
            RecyclerView rvPendingPosts, RecyclerView rvUsers, LinearLayout sectionAll, LinearLayout sectionPending,
            LinearLayout sectionUsers, TabLayout tabLayout, TextView tvAllCount, TextView tvPendingCount,
            TextView tvUsersCount) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.rvAllPosts = rvAllPosts;
        this.rvPendingPosts = rvPendingPosts;
        this.rvUsers = rvUsers;
        this.sectionAll = sectionAll;
        this.sectionPending = sectionPending;
        this.sectionUsers = sectionUsers;
        this.tabLayout = tabLayout;
        this.tvAllCount = tvAllCount;
        this.tvPendingCount = tvPendingCount;
        this.tvUsersCount = tvUsersCount;
    }

    /**
     * id is reassigned before every lookup, so when a check fails it still holds the ID of the
     * view that was missing. The lookups run in a fixed order: with both rvUsers and tabLayout
     * absent, the chain stops at rvUsers, the fourth lookup, and the message names it.
     */
    public static ActivityAdminBinding bind(View view) {
        int id = R.id.btnBack;
        ImageButton btnBack = ViewFinder.findChildViewById(view, id);
        if (btnBack != null) {
            id = R.id.rvAllPosts;
            RecyclerView rvAllPosts = ViewFinder.findChildViewById(view, id);
            if (rvAllPosts != null) {
                id = R.id.rvPendingPosts;
                RecyclerView rvPendingPosts = ViewFinder.findChildViewById(view, id);
                if (rvPendingPosts != null) {
                    id = R.id.rvUsers;
                    RecyclerView rvUsers = ViewFinder.findChildViewById(view, id);
                    if (rvUsers != null) {
                        id = R.id.sectionAll;
                        LinearLayout sectionAll = ViewFinder.findChildViewById(view, id);
                        if (sectionAll != null) {
                            id = R.id.sectionPending;
                            LinearLayout sectionPending = ViewFinder.findChildViewById(view, id);
                            if (sectionPending != null) {
                                id = R.id.sectionUsers;
                                LinearLayout sectionUsers = ViewFinder.findChildViewById(view, id);
                                if (sectionUsers != null) {
                                    id = R.id.tabLayout;
                                    TabLayout tabLayout = ViewFinder.findChildViewById(view, id);
                                    if (tabLayout != null) {
                                        id = R.id.tvAllCount;
                                        TextView tvAllCount = ViewFinder.findChildViewById(view, id);
                                        if (tvAllCount != null) {
                                            id = R.id.tvPendingCount;
                                            TextView tvPendingCount = ViewFinder.findChildViewById(view, id);
                                            if (tvPendingCount != null) {
                                                id = R.id.tvUsersCount;
                                                TextView tvUsersCount = ViewFinder.findChildViewById(view, id);
                                                if (tvUsersCount != null) {
                                                    // Reached only after all eleven lookups succeed. The
                                                    // root must itself be a LinearLayout, or this cast
                                                    // throws ClassCastException instead of the
                                                    // missing-view exception.
                                                    return new ActivityAdminBinding((LinearLayout) view, btnBack,
                                                            rvAllPosts, rvPendingPosts, rvUsers, sectionAll,
                                                            sectionPending, sectionUsers, tabLayout, tvAllCount,
                                                            tvPendingCount, tvUsersCount);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check falls through to here. getResourceName turns the saved numeric ID
        // into its resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
