/*
 * Gives typed access to the seven child views of the item_admin_post layout. inflate creates the
 * layout and hands its root to bind. bind looks up the views by id one at a time and builds the
 * binding only when all of them are present. Otherwise it throws a NullPointerException naming the
 * first id it did not find. getRoot returns the CardView at the layout's root.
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
 * Binding for item_admin_post: one listing with approve, reject and delete buttons.
 */
public final class ItemAdminPostBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnApprove;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnReject;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind, so every field it sets is non-null.
   */
  private ItemAdminPostBinding(@NonNull CardView rootView, @NonNull MaterialButton btnApprove, @NonNull MaterialButton btnDelete, @NonNull MaterialButton btnReject, @NonNull TextView tvAuthor, @NonNull TextView tvCategory, @NonNull TextView tvDate, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnApprove = btnApprove;
    this.btnDelete = btnDelete;
    this.btnReject = btnReject;
    this.tvAuthor = tvAuthor;
    this.tvCategory = tvCategory;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params here; addView attaches the view only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_admin_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminPostBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block jumps to the throw with id still set to the failing lookup, for
    // example R.id.btnReject if only that button is absent.
    missingId: {
      id = R.id.btnApprove;
      MaterialButton btnApprove = ViewFinder.findChildViewById(rootView, id);
      if (btnApprove == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      MaterialButton btnDelete = ViewFinder.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnReject;
      MaterialButton btnReject = ViewFinder.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView tvAuthor = ViewFinder.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      TextView tvCategory = ViewFinder.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewFinder.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewFinder.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting the root to CardView throws if the layout's root is another type.
      return new ItemAdminPostBinding((CardView) rootView, btnApprove, btnDelete, btnReject, tvAuthor, tvCategory, tvDate, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
