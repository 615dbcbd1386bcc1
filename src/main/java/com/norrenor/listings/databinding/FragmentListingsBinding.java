/*
 * Inflates or binds the fragment_listings layout and exposes its LinearLayout root and eleven
 * child views as final fields: three buttons, a RecyclerView, a SwipeRefreshLayout, a SearchView,
 * two Spinners, a ProgressBar and two TextViews. Both inflate overloads delegate to bind after
 * optionally attaching to a parent, so the same all-or-nothing check applies however the holder is
 * made. A missing child stops the lookups at that point and surfaces as a NullPointerException
 * naming its ID.
 */
package com.norrenor.listings.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrenor.listings.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentListingsBinding {
  private final LinearLayout rootView;

  public final MaterialButton btnAdd;

  public final MaterialButton btnLoadMore;

  public final MaterialButton btnSearch;

  public final TextView emptyView;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final SearchView searchView;

  public final Spinner spinnerCategory;

  public final Spinner spinnerCity;

  public final SwipeRefreshLayout swipeRefresh;

  public final TextView tvTitle;

  /**
   * The constructor is private, so bind is the only way to obtain a holder, and bind never passes
   * a null view.
   */
  private FragmentListingsBinding(LinearLayout rootView, MaterialButton btnAdd,
      MaterialButton btnLoadMore, MaterialButton btnSearch,
      TextView emptyView, ProgressBar progressBar,
      RecyclerView recyclerView, SearchView searchView,
      Spinner spinnerCategory, Spinner spinnerCity,
      SwipeRefreshLayout swipeRefresh, TextView tvTitle) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnLoadMore = btnLoadMore;
    this.btnSearch = btnSearch;
    this.emptyView = emptyView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.spinnerCategory = spinnerCategory;
    this.spinnerCity = spinnerCity;
    this.swipeRefresh = swipeRefresh;
    this.tvTitle = tvTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentListingsBinding inflate(LayoutInflater inflater) {
    // No parent means no parent-derived layout parameters. The returned root stays detached until
    // it is added elsewhere.
    return inflate(inflater, null, false);
  }

  public static FragmentListingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that it returns the LinearLayout root itself. Attaching,
    // when asked for, is the explicit addView that follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_listings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentListingsBinding bind(View rootView) {
    int id;
    // Each lookup reassigns id before searching, so a break leaves id on the view that failed.
    // Across the eleven lookups in order, only the first absent view is reported.
    missingId: {
      id = R.id.btnAdd;
      MaterialButton btnAdd = ViewFinder.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnLoadMore;
      MaterialButton btnLoadMore = ViewFinder.findChildViewById(rootView, id);
      if (btnLoadMore == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      MaterialButton btnSearch = ViewFinder.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewFinder.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewFinder.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.spinnerCategory;
      Spinner spinnerCategory = ViewFinder.findChildViewById(rootView, id);
      if (spinnerCategory == null) {
        break missingId;
      }

      id = R.id.spinnerCity;
      Spinner spinnerCity = ViewFinder.findChildViewById(rootView, id);
      if (spinnerCity == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewFinder.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewFinder.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All eleven fields are non-null from here on. The root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new FragmentListingsBinding((LinearLayout) rootView, btnAdd, btnLoadMore, btnSearch,
          emptyView, progressBar, recyclerView, searchView, spinnerCategory, spinnerCity,
          swipeRefresh, tvTitle);
    }
    // getResourceName gives package:type/entry, for example "com.norrenor.listings:id/spinnerCity".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of inflate or bind need not declare it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
