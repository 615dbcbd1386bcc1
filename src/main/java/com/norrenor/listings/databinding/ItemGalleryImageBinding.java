/*
 * Wraps the item_gallery_image layout and uses its root directly as the only view. inflate creates
 * it, bind casts it, and getRoot returns it.
 */
package com.norrenor.listings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrenor.listings.R;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Binding for item_gallery_image, whose root is itself the PhotoView.
 */
public final class ItemGalleryImageBinding {
  @NonNull
  private final PhotoView rootView;

  private ItemGalleryImageBinding(@NonNull PhotoView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public PhotoView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_gallery_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryImageBinding bind(@NonNull View rootView) {
    // There is no child lookup, so no missing-id error can occur; a root that is not a PhotoView
    // throws ClassCastException here.
    return new ItemGalleryImageBinding((PhotoView) rootView);
  }
}
