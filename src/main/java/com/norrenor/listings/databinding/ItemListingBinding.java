/*
 * Exposes the item_listing layout's thumbnail ImageView and six TextViews as fields. inflate
 * builds the layout, using the parent only for layout params, attaches it when asked, and calls
 * bind. bind finds each view by id, in field order, and constructs the binding only when all seven
 * exist. A missing id ends the scan with a NullPointerException carrying its resource name.
 * getRoot returns the root LinearLayout.
 */
package com.norrenor.listings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrenor.listings.R;

import views.ViewFinder;

/**
 * Binding for item_listing: one listing card in the grid.
 */
public final class ItemListingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVipBadge;

  /**
   * Private; reached only from bind, with seven non-null views.
   */
  private ItemListingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivThumb, @NonNull TextView tvCategory, @NonNull TextView tvCity, @NonNull TextView tvDate, @NonNull TextView tvPrice, @NonNull TextView tvTitle, @NonNull TextView tvVipBadge) {
    this.rootView = rootView;
    this.ivThumb = ivThumb;
    this.tvCategory = tvCategory;
    this.tvCity = tvCity;
    this.tvDate = tvDate;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.tvVipBadge = tvVipBadge;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id set to it; with tvVipBadge absent, all six earlier
    // lookups run and the error names tvVipBadge.
    missingId: {
      id = R.id.ivThumb;
      ImageView ivThumb = ViewFinder.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      TextView tvCategory = ViewFinder.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = ViewFinder.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewFinder.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewFinder.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewFinder.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVipBadge;
      TextView tvVipBadge = ViewFinder.findChildViewById(rootView, id);
      if (tvVipBadge == null) {
        break missingId;
      }

      // The root itself is not looked up but cast; a root that is not a LinearLayout throws
      // ClassCastException.
      return new ItemListingBinding((LinearLayout) rootView, ivThumb, tvCategory, tvCity, tvDate, tvPrice, tvTitle, tvVipBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
