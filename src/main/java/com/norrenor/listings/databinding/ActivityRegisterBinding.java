/*
 * Inflates or binds the activity_register layout and exposes its ScrollView root and ten child
 * views as final fields: a back button, a register button, a terms checkbox, five
 * TextInputEditText inputs, a progress bar and a login text view. Every path to a holder runs
 * through bind, which looks up the ten children one at a time and returns only if all are present.
 * The first null lookup ends the search and turns into a NullPointerException naming that ID.
 */
package com.norrenor.listings.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrenor.listings.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityRegisterBinding {
  private final ScrollView rootView;

  public final ImageButton btnBack;

  public final MaterialButton btnRegister;

  public final CheckBox cbTerms;

  public final TextInputEditText etEmail;

  public final TextInputEditText etName;

  public final TextInputEditText etPassword;

  public final TextInputEditText etPhone;

  public final TextInputEditText etUsername;

  public final ProgressBar progressBar;

  public final TextView tvLogin;

  private ActivityRegisterBinding(ScrollView rootView, ImageButton btnBack,
      MaterialButton btnRegister, CheckBox cbTerms,
      TextInputEditText etEmail, TextInputEditText etName,
      TextInputEditText etPassword, TextInputEditText etPhone,
      TextInputEditText etUsername, ProgressBar progressBar,
      TextView tvLogin) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRegister = btnRegister;
    this.cbTerms = cbTerms;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.etUsername = etUsername;
    this.progressBar = progressBar;
    this.tvLogin = tvLogin;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static ActivityRegisterBinding inflate(LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching, so the returned root is not
    // yet part of any view tree.
    return inflate(inflater, null, false);
  }

  public static ActivityRegisterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false here and then calling addView keeps root as the layout's own
    // ScrollView. When attaching, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRegisterBinding bind(View rootView) {
    int id;
    // Lookups run in alphabetical order of field name: btnBack, btnRegister, cbTerms, the five
    // inputs, progressBar, tvLogin. If both etName and etPhone were missing, the message would
    // name etName because it is tried first.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewFinder.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      MaterialButton btnRegister = ViewFinder.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.cbTerms;
      CheckBox cbTerms = ViewFinder.findChildViewById(rootView, id);
      if (cbTerms == null) {
        break missingId;
      }

      id = R.id.etEmail;
      TextInputEditText etEmail = ViewFinder.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etName;
      TextInputEditText etName = ViewFinder.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewFinder.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPhone;
      TextInputEditText etPhone = ViewFinder.findChildViewById(rootView, id);
      if (etPhone == null) {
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

      id = R.id.tvLogin;
      TextView tvLogin = ViewFinder.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      // Only reached with all ten views non-null. The cast to ScrollView throws ClassCastException
      // if the root is another type.
      return new ActivityRegisterBinding((ScrollView) rootView, btnBack, btnRegister, cbTerms,
          etEmail, etName, etPassword, etPhone, etUsername, progressBar, tvLogin);
    }
    // For example, without the terms checkbox the message ends in
    // "com.norrenor.listings:id/cbTerms".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
