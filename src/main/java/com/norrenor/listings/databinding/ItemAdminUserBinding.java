/*
 * Binds the item_admin_user layout to fields for its delete button and five text views. inflate
 * builds the layout without attaching it, adds it to the parent when asked, then calls bind. bind
 * checks each id in turn and either returns a full binding or throws a NullPointerException naming
 * the missing view. getRoot hands back the root CardView.
 */
package com.norrenor.listings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.norrenor.listings.R;
import com.google.android.material.button.MaterialButton;

import views.ViewFinder;

/**
 * Binding for item_admin_user: one user with a delete button.
 */
public final class ItemAdminUserBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRole;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private ItemAdminUserBinding(@NonNull CardView rootView, @NonNull MaterialButton btnDelete, @NonNull TextView tvAvatar, @NonNull TextView tvEmail, @NonNull TextView tvLogin, @NonNull TextView tvName, @NonNull TextView tvRole) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.tvAvatar = tvAvatar;
    this.tvEmail = tvEmail;
    this.tvLogin = tvLogin;
    this.tvName = tvName;
    this.tvRole = tvRole;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_admin_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminUserBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and the first null ends the block with id pointing at that
    // view. With tvLogin absent, the error names tvLogin, and tvName and tvRole are never looked
    // up.
    missingId: {
      id = R.id.btnDelete;
      MaterialButton btnDelete = ViewFinder.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.tvAvatar;
      TextView tvAvatar = ViewFinder.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewFinder.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = ViewFinder.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewFinder.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvRole;
      TextView tvRole = ViewFinder.findChildViewById(rootView, id);
      if (tvRole == null) {
        break missingId;
      }

      return new ItemAdminUserBinding((CardView) rootView, btnDelete, tvAvatar, tvEmail, tvLogin, tvName, tvRole);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
