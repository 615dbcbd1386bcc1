/*
 * Ties the views of the fragment_profile layout to typed fields, so callers reach them without
 * their own lookups. inflate builds the layout and passes its root to bind. bind looks up sixteen
 * child views by id in a fixed order, and only when every one is found does it call the private
 * constructor, which stores them. getRoot returns the ScrollView at the top of the layout. A
 * layout lacking any listed id fails at bind time with a NullPointerException naming that id, so
 * no field is ever left null for later code.
 */
package com.norrenor.listings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.listings.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import views.ViewFinder;

/**
 * Binding for fragment_profile: the logged-out offer and the logged-in profile with its form and own posts.
 */
public final class FragmentProfileBinding {
  /**
   * Private: callers reach the root only through getRoot, typed as the layout's ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnLogout;

  @NonNull
  public final MaterialButton btnRegister;

  @NonNull
  public final MaterialButton btnSaveProfile;

  @NonNull
  public final TextView emptyMyPosts;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final TextInputEditText etViber;

  @NonNull
  public final LinearLayout layoutLoggedIn;

  @NonNull
  public final LinearLayout layoutNotLogged;

  @NonNull
  public final RecyclerView rvMyPosts;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvMyPostsCount;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private FragmentProfileBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnLogin, @NonNull MaterialButton btnLogout, @NonNull MaterialButton btnRegister, @NonNull MaterialButton btnSaveProfile, @NonNull TextView emptyMyPosts, @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etName, @NonNull TextInputEditText etPassword, @NonNull TextInputEditText etPhone, @NonNull TextInputEditText etViber, @NonNull LinearLayout layoutLoggedIn, @NonNull LinearLayout layoutNotLogged, @NonNull RecyclerView rvMyPosts, @NonNull TextView tvEmail, @NonNull TextView tvMyPostsCount, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnLogout = btnLogout;
    this.btnRegister = btnRegister;
    this.btnSaveProfile = btnSaveProfile;
    this.emptyMyPosts = emptyMyPosts;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.etViber = etViber;
    this.layoutLoggedIn = layoutLoggedIn;
    this.layoutNotLogged = layoutNotLogged;
    this.rvMyPosts = rvMyPosts;
    this.tvEmail = tvEmail;
    this.tvMyPostsCount = tvMyPostsCount;
    this.tvName = tvName;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout params; when
    // attachToParent is true, addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up; after a break it still names the view that
    // was not found.
    int id;
    // Labeled block: any break skips the return and falls through to the throw after the block.
    // Example: if etPhone is absent, id is R.id.etPhone at the break, the later lookups never run,
    // and the message names that entry.
    missingId: {
      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewFinder.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      MaterialButton btnLogout = ViewFinder.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      MaterialButton btnRegister = ViewFinder.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btnSaveProfile;
      MaterialButton btnSaveProfile = ViewFinder.findChildViewById(rootView, id);
      if (btnSaveProfile == null) {
        break missingId;
      }

      id = R.id.emptyMyPosts;
      TextView emptyMyPosts = ViewFinder.findChildViewById(rootView, id);
      if (emptyMyPosts == null) {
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

      id = R.id.etViber;
      TextInputEditText etViber = ViewFinder.findChildViewById(rootView, id);
      if (etViber == null) {
        break missingId;
      }

      id = R.id.layoutLoggedIn;
      LinearLayout layoutLoggedIn = ViewFinder.findChildViewById(rootView, id);
      if (layoutLoggedIn == null) {
        break missingId;
      }

      id = R.id.layoutNotLogged;
      LinearLayout layoutNotLogged = ViewFinder.findChildViewById(rootView, id);
      if (layoutNotLogged == null) {
        break missingId;
      }

      id = R.id.rvMyPosts;
      RecyclerView rvMyPosts = ViewFinder.findChildViewById(rootView, id);
      if (rvMyPosts == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewFinder.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvMyPostsCount;
      TextView tvMyPostsCount = ViewFinder.findChildViewById(rootView, id);
      if (tvMyPostsCount == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewFinder.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned a view; the cast throws ClassCastException
      // if rootView is not a ScrollView.
      return new FragmentProfileBinding((ScrollView) rootView, btnLogin, btnLogout, btnRegister, btnSaveProfile, emptyMyPosts, etEmail, etName, etPassword, etPhone, etViber, layoutLoggedIn, layoutNotLogged, rvMyPosts, tvEmail, tvMyPostsCount, tvName);
    }
    // getResourceName gives the full package:type/entry name, so the message points at the exact
    // id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
