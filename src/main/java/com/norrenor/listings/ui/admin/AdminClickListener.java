/*
 * Routes a view click to one of several screen handlers chosen by the integer kind given at
 * construction, casting target to the type that handler expects. Kinds 0 to 5 forward to static
 * handlers on the admin, gallery, create-listing, listings, chat and messages screens. Kind 6
 * clears a ClearableInputHolder's text, and any other value treats target as Refreshable. Kind and
 * target must agree, since a mismatch surfaces only as a ClassCastException when the click
 * happens.
 */
package com.norrenor.listings.ui.admin;

import inputfield.ClearableInputHolder;
import inputfield.Refreshable;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.norrenor.listings.ui.detail.ImageGalleryActivity;
import com.norrenor.listings.ui.listings.CreateListingActivity;
import com.norrenor.listings.ui.listings.ListingsFragment;
import com.norrenor.listings.ui.messages.ChatActivity;
import com.norrenor.listings.ui.messages.MessagesFragment;

public final class AdminClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public AdminClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AdminActivity.onBackClick((AdminActivity) this.target, view);
                break;
            case 1:
                ImageGalleryActivity.onCloseClick((ImageGalleryActivity) this.target, view);
                break;
            case 2:
                CreateListingActivity.onAddPhotoClick((CreateListingActivity) this.target, view);
                break;
            case 3:
                ListingsFragment.onRefreshClick((ListingsFragment) this.target, view);
                break;
            case 4:
                ChatActivity.onBackClick((ChatActivity) this.target, view);
                break;
            case 5:
                MessagesFragment.openLogin((MessagesFragment) this.target, view);
                break;
            case 6:
                // The text is cleared in place through its Editable. refreshState still runs
                // whenever the holder has an input, even when getText returned null.
                ClearableInputHolder clearableInputHolder = (ClearableInputHolder) this.target;
                EditText editText = clearableInputHolder.input;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearableInputHolder.refreshState();
                }
                break;
            default:
                ((Refreshable) this.target).refresh();
                break;
        }
    }
}
