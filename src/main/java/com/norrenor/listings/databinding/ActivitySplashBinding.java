/*
 * Inflates or binds the activity_splash layout and exposes its FrameLayout root and one ImageView
 * as final fields. bind throws a NullPointerException when that ImageView is absent.
 */
package com.norrenor.listings.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norrenor.listings.R;

public final class ActivitySplashBinding {
  private final FrameLayout rootView;

  public final ImageView ivSplashGif;

  private ActivitySplashBinding(FrameLayout rootView, ImageView ivSplashGif) {
    this.rootView = rootView;
    this.ivSplashGif = ivSplashGif;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySplashBinding bind(View rootView) {
    int id;
    missingId: {
      // The layout ID is written iv_splash_gif while the field is ivSplashGif. R.id.iv_splash_gif
      // must exist under that exact spelling for this line to compile.
      id = R.id.iv_splash_gif;
      ImageView ivSplashGif = ViewFinder.findChildViewById(rootView, id);
      if (ivSplashGif == null) {
        break missingId;
      }

      return new ActivitySplashBinding((FrameLayout) rootView, ivSplashGif);
    }
    // With a single lookup, reaching here always means iv_splash_gif was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
