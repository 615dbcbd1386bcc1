/*
 * Sends a click to one of two static ProfileFragment handlers, chosen by the action code fixed at
 * construction: 0 calls onLoginClick, and any other value calls onSaveClick.
 */
package com.norrenor.listings.ui.profile;

public final class ProfileFragmentFirstClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final ProfileFragment fragment;

    public ProfileFragmentFirstClickListener(ProfileFragment profileFragment, int action) {
        this.action = action;
        this.fragment = profileFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        switch (this.action) {
            case 0:
                ProfileFragment.onLoginClick(this.fragment, view);
                return;
            // Every non-zero code is treated as save.
            default:
                ProfileFragment.onSaveClick(this.fragment, view);
                return;
        }
    }
}
