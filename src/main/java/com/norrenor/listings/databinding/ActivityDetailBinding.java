/*
 * Inflates the activity_detail layout and resolves twenty-seven child views into public final
 * fields, keeping the root ScrollView private behind getRoot. The children are one ImageButton,
 * eight MaterialButtons, two LinearLayouts, a DotsIndicator, a ProgressBar, thirteen TextViews and
 * a ViewPager2. Both inflate overloads hand the inflated view to bind, which can also be called on
 * its own. bind looks each child up in a fixed order, nesting one null check per view, and throws
 * a NullPointerException naming the first ID it cannot find. A binding therefore exists only when
 * all twenty-seven children were present.
 */
package com.norrenor.listings.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.norrenor.listings.R;
import com.google.android.material.button.MaterialButton;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class ActivityDetailBinding {
    /**
     * Private and typed ScrollView because bind casts the root to ScrollView; read it through
     * getRoot.
     */
    private final ScrollView rootView;
    /**
     * btnBack is the only ImageButton; the eight button fields after it are all MaterialButton.
     */
    public final ImageButton btnBack;
    public final MaterialButton btnCall;
    public final MaterialButton btnDelete;
    public final MaterialButton btnEdit;
    public final MaterialButton btnMessage;
    public final MaterialButton btnResume;
    public final MaterialButton btnShare;
    public final MaterialButton btnViber;
    public final MaterialButton btnVip;
    public final LinearLayout contentLayout;
    /**
     * DotsIndicator comes from the viewpagerdotsindicator library; it is the one field type
     * imported from outside the Android and Material packages.
     */
    public final DotsIndicator dotsIndicator;
    public final LinearLayout layoutOwnerActions;
    public final ProgressBar progressBar;
    public final TextView tvAuthor;
    public final TextView tvCategory;
    public final TextView tvCity;
    public final TextView tvDate;
    public final TextView tvDescription;
    public final TextView tvExperience;
    public final TextView tvPhotoCount;
    public final TextView tvPrice;
    public final TextView tvRequirements;
    public final TextView tvRequirementsLabel;
    public final TextView tvSalary;
    public final TextView tvTitle;
    public final TextView tvVipBadge;
    /**
     * A ViewPager2, and the last child looked up in bind.
     */
    public final ViewPager2 viewPager;

    /**
     * Inflates with no parent and leaves the view unattached.
     */
    public static ActivityDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * The inflater is always told not to attach, so attachment happens only through group.addView
     * when z is true. Passing z as true with a null group therefore throws NullPointerException. A
     * non-null group with z false still lets the inflater derive layout params for the root.
     */
    public static ActivityDetailBinding inflate(LayoutInflater inflater, ViewGroup group, boolean z) {
        View view = inflater.inflate(R.layout.activity_detail, group, false);
        if (z) {
            group.addView(view);
        }
        return bind(view);
    }

    /**
     * Private, and takes the root plus all twenty-seven children in field order, so instances come
     * only from bind after every lookup has passed.
     */
    private ActivityDetailBinding(ScrollView rootView, ImageButton btnBack, MaterialButton btnCall,
            MaterialButton btnDelete, MaterialButton btnEdit, MaterialButton btnMessage, MaterialButton btnResume,
            MaterialButton btnShare, MaterialButton btnViber, MaterialButton btnVip, LinearLayout contentLayout,
            DotsIndicator dotsIndicator, LinearLayout layoutOwnerActions, ProgressBar progressBar, TextView tvAuthor,
            TextView tvCategory, TextView tvCity, TextView tvDate, TextView tvDescription, TextView tvExperience,
            TextView tvPhotoCount, TextView tvPrice, TextView tvRequirements, TextView tvRequirementsLabel,
            TextView tvSalary, TextView tvTitle, TextView tvVipBadge, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnCall = btnCall;
        this.btnDelete = btnDelete;
        this.btnEdit = btnEdit;
        this.btnMessage = btnMessage;
        this.btnResume = btnResume;
        this.btnShare = btnShare;
        this.btnViber = btnViber;
        this.btnVip = btnVip;
        this.contentLayout = contentLayout;
        this.dotsIndicator = dotsIndicator;
        this.layoutOwnerActions = layoutOwnerActions;
        this.progressBar = progressBar;
        this.tvAuthor = tvAuthor;
        this.tvCategory = tvCategory;
        this.tvCity = tvCity;
        this.tvDate = tvDate;
        this.tvDescription = tvDescription;
        this.tvExperience = tvExperience;
        this.tvPhotoCount = tvPhotoCount;
        this.tvPrice = tvPrice;
        this.tvRequirements = tvRequirements;
        this.tvRequirementsLabel = tvRequirementsLabel;
        this.tvSalary = tvSalary;
        this.tvTitle = tvTitle;
        this.tvVipBadge = tvVipBadge;
        this.viewPager = viewPager;
    }

    /**
     * Before each lookup its ID is written to id, so when a null check fails, id still names that
     * view. Lookups follow alphabetical ID order. With btnShare and tvDate both absent, btnShare
     * is the seventh lookup and tvDate the seventeenth, so the message names btnShare and tvDate
     * is never tried.
     */
    public static ActivityDetailBinding bind(View view) {
        int id = R.id.btnBack;
        ImageButton btnBack = ViewFinder.findChildViewById(view, id);
        if (btnBack != null) {
            id = R.id.btnCall;
            MaterialButton btnCall = ViewFinder.findChildViewById(view, id);
            if (btnCall != null) {
                id = R.id.btnDelete;
                MaterialButton btnDelete = ViewFinder.findChildViewById(view, id);
                if (btnDelete != null) {
                    id = R.id.btnEdit;
                    MaterialButton btnEdit = ViewFinder.findChildViewById(view, id);
                    if (btnEdit != null) {
                        id = R.id.btnMessage;
                        MaterialButton btnMessage = ViewFinder.findChildViewById(view, id);
                        if (btnMessage != null) {
                            id = R.id.btnResume;
                            MaterialButton btnResume = ViewFinder.findChildViewById(view, id);
                            if (btnResume != null) {
                                id = R.id.btnShare;
                                MaterialButton btnShare = ViewFinder.findChildViewById(view, id);
                                if (btnShare != null) {
                                    id = R.id.btnViber;
                                    MaterialButton btnViber = ViewFinder.findChildViewById(view, id);
                                    if (btnViber != null) {
                                        id = R.id.btnVip;
                                        MaterialButton btnVip = ViewFinder.findChildViewById(view, id);
                                        if (btnVip != null) {
                                            // After the nine buttons, the chain moves on to the
                                            // container views; each further level runs only if
                                            // every earlier view was found.
                                            id = R.id.contentLayout;
                                            LinearLayout contentLayout = ViewFinder.findChildViewById(view, id);
                                            if (contentLayout != null) {
                                                // The dots indicator is required on its own; finding
                                                // viewPager later would not make up for its absence,
                                                // because the chain never gets that far.
                                                id = R.id.dotsIndicator;
                                                DotsIndicator dotsIndicator = ViewFinder.findChildViewById(view, id);
                                                if (dotsIndicator != null) {
                                                    id = R.id.layoutOwnerActions;
                                                    LinearLayout layoutOwnerActions = ViewFinder.findChildViewById(view, id);
                                                    if (layoutOwnerActions != null) {
                                                        // The progress bar is checked like any other child,
                                                        // so a layout without it fails binding.
                                                        id = R.id.progressBar;
                                                        ProgressBar progressBar = ViewFinder.findChildViewById(view, id);
                                                        if (progressBar != null) {
                                                            // From here every lookup until viewPager is a
                                                            // TextView, thirteen in a row.
                                                            id = R.id.tvAuthor;
                                                            TextView tvAuthor = ViewFinder.findChildViewById(view, id);
                                                            if (tvAuthor != null) {
                                                                id = R.id.tvCategory;
                                                                TextView tvCategory = ViewFinder.findChildViewById(view, id);
                                                                if (tvCategory != null) {
                                                                    id = R.id.tvCity;
                                                                    TextView tvCity = ViewFinder.findChildViewById(view, id);
                                                                    if (tvCity != null) {
                                                                        id = R.id.tvDate;
                                                                        TextView tvDate = ViewFinder.findChildViewById(view, id);
                                                                        if (tvDate != null) {
                                                                            id = R.id.tvDescription;
                                                                            TextView tvDescription = ViewFinder.findChildViewById(view, id);
                                                                            if (tvDescription != null) {
                                                                                // A layout missing only tvExperience still fails the
                                                                                // whole bind, with tvExperience named in the
                                                                                // message.
                                                                                id = R.id.tvExperience;
                                                                                TextView tvExperience = ViewFinder.findChildViewById(view, id);
                                                                                if (tvExperience != null) {
                                                                                    id = R.id.tvPhotoCount;
                                                                                    TextView tvPhotoCount = ViewFinder.findChildViewById(view, id);
                                                                                    if (tvPhotoCount != null) {
                                                                                        id = R.id.tvPrice;
                                                                                        TextView tvPrice = ViewFinder.findChildViewById(view, id);
                                                                                        if (tvPrice != null) {
                                                                                            id = R.id.tvRequirements;
                                                                                            TextView tvRequirements = ViewFinder.findChildViewById(view, id);
                                                                                            if (tvRequirements != null) {
                                                                                                // tvRequirements and tvRequirementsLabel are
                                                                                                // separate IDs, each checked on its own, so either
                                                                                                // can be the one reported missing.
                                                                                                id = R.id.tvRequirementsLabel;
                                                                                                TextView tvRequirementsLabel = ViewFinder.findChildViewById(view, id);
                                                                                                if (tvRequirementsLabel != null) {
                                                                                                    id = R.id.tvSalary;
                                                                                                    TextView tvSalary = ViewFinder.findChildViewById(view, id);
                                                                                                    if (tvSalary != null) {
                                                                                                        id = R.id.tvTitle;
                                                                                                        TextView tvTitle = ViewFinder.findChildViewById(view, id);
                                                                                                        if (tvTitle != null) {
                                                                                                            id = R.id.tvVipBadge;
                                                                                                            TextView tvVipBadge = ViewFinder.findChildViewById(view, id);
                                                                                                            if (tvVipBadge != null) {
                                                                                                                // viewPager is the twenty-seventh and final lookup;
                                                                                                                // its null check is the last gate before
                                                                                                                // construction.
                                                                                                                id = R.id.viewPager;
                                                                                                                ViewPager2 viewPager = ViewFinder.findChildViewById(view, id);
                                                                                                                if (viewPager != null) {
                                                                                                                    // Reached only when all twenty-seven lookups
                                                                                                                    // returned non-null. The root cast to ScrollView is
                                                                                                                    // the one remaining check. It throws
                                                                                                                    // ClassCastException instead of the missing-view
                                                                                                                    // exception if the top element is of another class.
                                                                                                                    return new ActivityDetailBinding((ScrollView) view,
                                                                                                                            btnBack, btnCall, btnDelete, btnEdit, btnMessage,
                                                                                                                            btnResume, btnShare, btnViber, btnVip, contentLayout,
                                                                                                                            dotsIndicator, layoutOwnerActions, progressBar,
                                                                                                                            tvAuthor, tvCategory, tvCity, tvDate, tvDescription,
                                                                                                                            tvExperience, tvPhotoCount, tvPrice, tvRequirements,
                                                                                                                            tvRequirementsLabel, tvSalary, tvTitle, tvVipBadge,
                                                                                                                            viewPager);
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
                        }
                    }
                }
            }
        }
        // Shared exit for every failed check at any depth. getResourceName turns the saved numeric
        // ID into its full resource name, in the form package:id/name, for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
