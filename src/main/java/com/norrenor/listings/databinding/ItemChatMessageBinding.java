/*
 * Maps the item_chat_message layout to fields: two LinearLayout groups and four TextViews with
 * message and time texts, each pair with an Other variant. inflate creates the layout and passes
 * the root to bind. bind finds each view by id and builds the binding only when none is missing;
 * otherwise it throws a NullPointerException with the missing id's resource name. getRoot returns
 * the root FrameLayout.
 */
package com.norrenor.listings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norrenor.listings.R;

import views.ViewFinder;

/**
 * Binding for item_chat_message: an own-message layout and an other-message layout.
 */
public final class ItemChatMessageBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutMine;

  @NonNull
  public final LinearLayout layoutOther;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMessageOther;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeOther;

  /**
   * Private; bind is the only way to build one, and it passes only views it has found.
   */
  private ItemChatMessageBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutMine, @NonNull LinearLayout layoutOther, @NonNull TextView tvMessage, @NonNull TextView tvMessageOther, @NonNull TextView tvTime, @NonNull TextView tvTimeOther) {
    this.rootView = rootView;
    this.layoutMine = layoutMine;
    this.layoutOther = layoutOther;
    this.tvMessage = tvMessage;
    this.tvMessageOther = tvMessageOther;
    this.tvTime = tvTime;
    this.tvTimeOther = tvTimeOther;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out skips the constructor, and id keeps the id that came back null, for example
    // R.id.tvTimeOther when only the last lookup fails.
    missingId: {
      id = R.id.layoutMine;
      LinearLayout layoutMine = ViewFinder.findChildViewById(rootView, id);
      if (layoutMine == null) {
        break missingId;
      }

      id = R.id.layoutOther;
      LinearLayout layoutOther = ViewFinder.findChildViewById(rootView, id);
      if (layoutOther == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewFinder.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvMessageOther;
      TextView tvMessageOther = ViewFinder.findChildViewById(rootView, id);
      if (tvMessageOther == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewFinder.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTimeOther;
      TextView tvTimeOther = ViewFinder.findChildViewById(rootView, id);
      if (tvTimeOther == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a FrameLayout.
      return new ItemChatMessageBinding((FrameLayout) rootView, layoutMine, layoutOther, tvMessage, tvMessageOther, tvTime, tvTimeOther);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
