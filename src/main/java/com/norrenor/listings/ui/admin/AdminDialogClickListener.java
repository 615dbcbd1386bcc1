/*
 * Forwards a dialog button press, together with the dialog and the pressed button index, to a
 * confirmation handler picked by kind. Kind 0 confirms deleting an AdminUser through
 * AdminActivity, and every other kind confirms deleting a Listing through ProfileFragment. owner
 * and item are cast only at click time, so they must match the kind.
 */
package com.norrenor.listings.ui.admin;

import android.content.DialogInterface;

import com.norrenor.listings.api.models.AdminUser;
import com.norrenor.listings.api.models.Listing;
import com.norrenor.listings.ui.profile.ProfileFragment;

public final class AdminDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object item;

    /**
     * The constructor takes owner first and kind second, an order that differs from the field
     * declarations.
     */
    public AdminDialogClickListener(Object owner, int kind, Object item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                AdminActivity.confirmUserDeletion((AdminActivity) this.owner, (AdminUser) this.item, dialog, which);
                break;
            default:
                ProfileFragment.onConfirmDeleteClick((ProfileFragment) this.owner, (Listing) this.item, dialog, which);
                break;
        }
    }
}
