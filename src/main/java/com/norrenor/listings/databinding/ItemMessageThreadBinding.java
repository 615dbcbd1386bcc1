/*
 * Holds typed references to the six TextViews of the item_message_thread layout. bind finds them
 * one by one under the given root and creates the binding only when every one is present. The
 * first absent id ends the search with a NullPointerException carrying that id's resource name.
 * inflate creates the layout unattached, adds it to the parent if asked, then calls bind. getRoot
 * returns the root CardView.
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

import views.ViewFinder;

/**
 * Binding for item_message_thread: one conversation in the inbox.
 */
public final class ItemMessageThreadBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPostTitle;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvUnreadBadge;

  /**
   * Called only from bind, so all fields are non-null.
   */
  private ItemMessageThreadBinding(@NonNull CardView rootView, @NonNull TextView tvAvatar, @NonNull TextView tvDate, @NonNull TextView tvName, @NonNull TextView tvPostTitle, @NonNull TextView tvPreview, @NonNull TextView tvUnreadBadge) {
    this.rootView = rootView;
    this.tvAvatar = tvAvatar;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.tvPostTitle = tvPostTitle;
    this.tvPreview = tvPreview;
    this.tvUnreadBadge = tvUnreadBadge;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_message_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageThreadBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order follows the fields; for example, a missing tvPreview stops the scan before
    // tvUnreadBadge is checked.
    missingId: {
      id = R.id.tvAvatar;
      TextView tvAvatar = ViewFinder.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewFinder.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewFinder.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPostTitle;
      TextView tvPostTitle = ViewFinder.findChildViewById(rootView, id);
      if (tvPostTitle == null) {
        break missingId;
      }

      id = R.id.tvPreview;
      TextView tvPreview = ViewFinder.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tvUnreadBadge;
      TextView tvUnreadBadge = ViewFinder.findChildViewById(rootView, id);
      if (tvUnreadBadge == null) {
        break missingId;
      }

      return new ItemMessageThreadBinding((CardView) rootView, tvAvatar, tvDate, tvName, tvPostTitle, tvPreview, tvUnreadBadge);
    }
    // Turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
