/*
 * Dispatches view clicks by kind. Kind 0 goes to the register screen's login handler, kind 1 to
 * the chat send handler, and kind 2 flips a MaterialDatePicker's input mode. Any other kind
 * toggles whether a password field shows its text. target is cast for the chosen kind when the
 * click arrives.
 */
package com.norrenor.listings.ui.auth;

import inputfield.PasswordFieldHolder;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.norrenor.listings.ui.messages.ChatActivity;
import com.google.android.material.datepicker.MaterialDatePicker;

public final class AuthClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public AuthClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                RegisterActivity.onLoginClick((RegisterActivity) this.target, view);
                break;
            case 1:
                ChatActivity.onSendClick((ChatActivity) this.target, view);
                break;
            case 2:
                // Switch the date picker between its two input modes by clicking its own header
                // toggle, whose handler swaps the mode and the picker shown.
                MaterialDatePicker datePicker = (MaterialDatePicker) this.target;
                // requireView throws IllegalStateException if the picker has no view yet, so this
                // works only while the picker is on screen.
                datePicker.requireView().findViewById(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick();
                break;
            default:
                PasswordFieldHolder passwordFieldHolder = (PasswordFieldHolder) this.target;
                TextView input = passwordFieldHolder.passwordInput;
                if (input != null) {
                    // The cursor position is read before the mask is swapped and restored
                    // afterwards, so the user keeps typing where they were once the text is
                    // redrawn masked or unmasked.
                    int selectionEnd = input.getSelectionEnd();
                    TextView currentInput = passwordFieldHolder.passwordInput;
                    // A field currently masked by PasswordTransformationMethod loses its mask. Any
                    // other state, including no transformation, gets the shared password mask.
                    if (currentInput != null && (currentInput.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordFieldHolder.passwordInput.setTransformationMethod(null);
                    } else {
                        passwordFieldHolder.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // A negative selectionEnd means there is no selection, so setSelection is
                    // skipped rather than given an out-of-range index.
                    if (selectionEnd >= 0) {
                        passwordFieldHolder.passwordInput.setSelection(selectionEnd);
                    }
                    passwordFieldHolder.refreshState();
                }
                break;
        }
    }
}
