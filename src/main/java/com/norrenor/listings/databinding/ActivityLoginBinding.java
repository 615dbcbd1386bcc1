/*
 * Inflates or binds the activity_login layout and exposes its ScrollView root as final fields,
 * along with a back button, a login button, two TextInputEditText inputs, a progress bar and two
 * text views. Inflation goes through the same bind path as a direct call, so a holder exists only
 * when all seven children resolve. Otherwise a NullPointerException names the first missing ID in
 * the order the children are searched.
 */
package com.norrenor.listings.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrenor.listings.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityLoginBinding {
  private final ScrollView rootView;

  public final ImageButton btnBack;

  public final MaterialButton btnLogin;

  public final TextInputEditText etPassword;

  public final TextInputEditText etUsername;

  public final ProgressBar progressBar;

  public final TextView tvForgot;

  public final TextView tvRegister;

  private ActivityLoginBinding(ScrollView rootView, ImageButton btnBack,
      MaterialButton btnLogin, TextInputEditText etPassword,
      TextInputEditText etUsername, ProgressBar progressBar,
      TextView tvForgot, TextView tvRegister) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnLogin = btnLogin;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.progressBar = progressBar;
    this.tvForgot = tvForgot;
    this.tvRegister = tvRegister;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout parameters and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // Adding after inflating with attachToRoot false keeps root as the layout's own root rather
      // than the parent, which is what bind and its cast need.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLoginBinding bind(View rootView) {
    int id;
    // The labeled block lets every null check share one exit. id keeps the last ID tried, so the
    // lookups' order decides which ID is reported when several are absent.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewFinder.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewFinder.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewFinder.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etUsername;
      TextInputEditText etUsername = ViewFinder.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvForgot;
      TextView tvForgot = ViewFinder.findChildViewById(rootView, id);
      if (tvForgot == null) {
        break missingId;
      }

      id = R.id.tvRegister;
      TextView tvRegister = ViewFinder.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      // The cast requires a ScrollView root. Another root type throws ClassCastException even when
      // every child was found.
      return new ActivityLoginBinding((ScrollView) rootView, btnBack, btnLogin, etPassword,
          etUsername, progressBar, tvForgot, tvRegister);
    }
    // Resource names read package:type/entry. For example, "com.norrenor.listings:id/btnBack"
    // appears if the back button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
