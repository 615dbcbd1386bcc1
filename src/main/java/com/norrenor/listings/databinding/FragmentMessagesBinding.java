/*
 * Inflates or binds the fragment_messages layout and exposes its FrameLayout root as final fields,
 * with a login button, an empty-state text view, a LinearLayout, a progress bar, a RecyclerView
 * and a SwipeRefreshLayout. bind resolves the six children in order and either returns a holder
 * with all of them or throws naming the first ID it could not find.
 */
package com.norrenor.listings.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrenor.listings.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentMessagesBinding {
  private final FrameLayout rootView;

  public final MaterialButton btnLogin;

  public final TextView emptyView;

  public final LinearLayout layoutNotLogged;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private, so instances only come from bind, which passes every view after its null check.
   */
  private FragmentMessagesBinding(FrameLayout rootView, MaterialButton btnLogin,
      TextView emptyView, LinearLayout layoutNotLogged,
      ProgressBar progressBar, RecyclerView recyclerView,
      SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.emptyView = emptyView;
    this.layoutNotLogged = layoutNotLogged;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentMessagesBinding inflate(LayoutInflater inflater) {
    // The one-argument form never touches a parent, so it cannot hit the null-parent addView
    // failure of the three-argument form.
    return inflate(inflater, null, false);
  }

  public static FragmentMessagesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's FrameLayout. With true, the
    // inflater would return the parent, and the cast in bind would then apply to the wrong view.
    View root = inflater.inflate(R.layout.fragment_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMessagesBinding bind(View rootView) {
    int id;
    // id is reassigned before each lookup so that a break leaves it on the failing view's ID for
    // the message below.
    missingId: {
      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewFinder.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewFinder.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.layoutNotLogged;
      LinearLayout layoutNotLogged = ViewFinder.findChildViewById(rootView, id);
      if (layoutNotLogged == null) {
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

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewFinder.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException even though
      // all six children are present.
      return new FragmentMessagesBinding((FrameLayout) rootView, btnLogin, emptyView,
          layoutNotLogged, progressBar, recyclerView, swipeRefresh);
    }
    // The message names the missing view, for example "com.norrenor.listings:id/layoutNotLogged".
    // If the resources don't know the ID, getResourceName throws instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
