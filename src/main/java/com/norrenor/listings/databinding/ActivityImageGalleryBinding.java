/*
 * Turns the activity_image_gallery layout into a holder whose root is a FrameLayout and whose
 * close button, counter text and ViewPager2 are final fields. Both inflate overloads end in bind,
 * which looks each child up by ID and builds the holder only when all three are found.
 */
package com.norrenor.listings.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.norrenor.listings.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityImageGalleryBinding {
  private final FrameLayout rootView;

  public final MaterialButton btnClose;

  public final TextView tvCounter;

  public final ViewPager2 viewPager;

  private ActivityImageGalleryBinding(FrameLayout rootView,
      MaterialButton btnClose, TextView tvCounter,
      ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvCounter = tvCounter;
    this.viewPager = viewPager;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityImageGalleryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityImageGalleryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens in addView below, so
    // passing true with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_image_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityImageGalleryBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the ID that was tried, so the message
    // after the block names the first absent view in lookup order.
    missingId: {
      id = R.id.btnClose;
      MaterialButton btnClose = ViewFinder.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tvCounter;
      TextView tvCounter = ViewFinder.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewFinder.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityImageGalleryBinding((FrameLayout) rootView, btnClose, tvCounter,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
