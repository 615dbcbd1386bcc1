/*
 * Inflates the activity_create_listing layout and resolves thirteen child views into public final
 * fields: three buttons, five text inputs, two spinners, a progress bar and two text labels. The
 * root ScrollView is held privately behind getRoot. Both inflate overloads end in bind, which may
 * also be called on a view inflated elsewhere. bind checks the children one after another in a
 * fixed order and throws on the first absent one, so every field of a returned binding is
 * non-null.
 */
package com.norrenor.listings.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norrenor.listings.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityCreateListingBinding {
    /**
     * Typed ScrollView because bind casts the inflated root to it; a layout rooted in another view
     * class fails at that cast.
     */
    private final ScrollView rootView;
    public final MaterialButton btnAddPhoto;
    public final ImageButton btnBack;
    public final MaterialButton btnSubmit;
    public final EditText etCity;
    public final EditText etContent;
    public final EditText etPhone;
    public final EditText etPrice;
    public final EditText etTitle;
    public final ProgressBar progressBar;
    public final Spinner spinnerCategory;
    public final Spinner spinnerCurrency;
    public final TextView tvPhotoCount;
    public final TextView tvTitle;

    /**
     * No parent is passed, so the inflater has no container to take layout params from and the
     * view is returned unattached.
     */
    public static ActivityCreateListingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflation itself never attaches. Attaching happens through group.addView only when z is
     * true, so z true with a null group throws NullPointerException.
     */
    public static ActivityCreateListingBinding inflate(LayoutInflater inflater, ViewGroup group, boolean z) {
        View view = inflater.inflate(R.layout.activity_create_listing, group, false);
        if (z) {
            group.addView(view);
        }
        return bind(view);
    }

    /**
     * Private constructor: callers obtain instances only through bind, which has verified each
     * argument before passing it.
     */
    private ActivityCreateListingBinding(ScrollView rootView, MaterialButton btnAddPhoto, ImageButton btnBack,
            MaterialButton btnSubmit, EditText etCity, EditText etContent, EditText etPhone, EditText etPrice,
            EditText etTitle, ProgressBar progressBar, Spinner spinnerCategory, Spinner spinnerCurrency,
            TextView tvPhotoCount, TextView tvTitle) {
        this.rootView = rootView;
        this.btnAddPhoto = btnAddPhoto;
        this.btnBack = btnBack;
        this.btnSubmit = btnSubmit;
        this.etCity = etCity;
        this.etContent = etContent;
        this.etPhone = etPhone;
        this.etPrice = etPrice;
        this.etTitle = etTitle;
        this.progressBar = progressBar;
        this.spinnerCategory = spinnerCategory;
        this.spinnerCurrency = spinnerCurrency;
        this.tvPhotoCount = tvPhotoCount;
        this.tvTitle = tvTitle;
    }

    /**
     * id always holds the ID most recently looked up, so a failed null check leaves the missing
     * view's ID in it. With btnSubmit and tvTitle both absent, the chain stops at btnSubmit, the
     * third lookup, and the message names btnSubmit; tvTitle is never tried.
     */
    public static ActivityCreateListingBinding bind(View view) {
        int id = R.id.btnAddPhoto;
        MaterialButton btnAddPhoto = ViewFinder.findChildViewById(view, id);
        if (btnAddPhoto != null) {
            id = R.id.btnBack;
            ImageButton btnBack = ViewFinder.findChildViewById(view, id);
            if (btnBack != null) {
                id = R.id.btnSubmit;
                MaterialButton btnSubmit = ViewFinder.findChildViewById(view, id);
                if (btnSubmit != null) {
                    id = R.id.etCity;
                    EditText etCity = ViewFinder.findChildViewById(view, id);
                    if (etCity != null) {
                        id = R.id.etContent;
                        EditText etContent = ViewFinder.findChildViewById(view, id);
                        if (etContent != null) {
                            id = R.id.etPhone;
                            EditText etPhone = ViewFinder.findChildViewById(view, id);
                            if (etPhone != null) {
                                id = R.id.etPrice;
                                EditText etPrice = ViewFinder.findChildViewById(view, id);
                                if (etPrice != null) {
                                    id = R.id.etTitle;
                                    EditText etTitle = ViewFinder.findChildViewById(view, id);
                                    if (etTitle != null) {
                                        // The progress bar is required like the input fields, so a
                                        // layout without it fails binding.
                                        id = R.id.progressBar;
                                        ProgressBar progressBar = ViewFinder.findChildViewById(view, id);
                                        if (progressBar != null) {
                                            // The two spinners are separate IDs with separate
                                            // checks, so either one alone can be the view reported
                                            // missing.
                                            id = R.id.spinnerCategory;
                                            Spinner spinnerCategory = ViewFinder.findChildViewById(view, id);
                                            if (spinnerCategory != null) {
                                                id = R.id.spinnerCurrency;
                                                Spinner spinnerCurrency = ViewFinder.findChildViewById(view, id);
                                                if (spinnerCurrency != null) {
                                                    id = R.id.tvPhotoCount;
                                                    TextView tvPhotoCount = ViewFinder.findChildViewById(view, id);
                                                    if (tvPhotoCount != null) {
                                                        id = R.id.tvTitle;
                                                        TextView tvTitle = ViewFinder.findChildViewById(view, id);
                                                        if (tvTitle != null) {
                                                            // Reached only when all thirteen lookups returned
                                                            // non-null. The cast of the root to ScrollView is
                                                            // the one check left, and it throws
                                                            // ClassCastException rather than the missing-view
                                                            // exception.
                                                            return new ActivityCreateListingBinding((ScrollView) view,
                                                                    btnAddPhoto, btnBack, btnSubmit, etCity, etContent,
                                                                    etPhone, etPrice, etTitle, progressBar,
                                                                    spinnerCategory, spinnerCurrency, tvPhotoCount,
                                                                    tvTitle);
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
        // Single exit for every failed check at any depth. getResourceName converts the saved
        // numeric ID into the resource name shown in the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
