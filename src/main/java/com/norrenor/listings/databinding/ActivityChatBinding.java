/*
 * Inflates the activity_chat layout and binds its six child views to public final fields, keeping
 * the root LinearLayout behind getRoot. Both inflate overloads delegate to bind. bind checks each
 * child in turn and throws a NullPointerException naming the first absent ID, so a returned
 * binding never holds a null field.
 */
package com.norrenor.listings.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.listings.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityChatBinding {
    /**
     * Private and read only through getRoot; its type follows the LinearLayout cast in bind.
     */
    private final LinearLayout rootView;
    public final ImageButton btnBack;
    public final MaterialButton btnSend;
    public final EditText etMessage;
    public final RecyclerView recyclerView;
    public final TextView tvChatTitle;
    public final TextView tvPostTitle;

    public static ActivityChatBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater is told not to attach. If z is true the view is added to group here, which
     * requires a non-null group.
     */
    public static ActivityChatBinding inflate(LayoutInflater inflater, ViewGroup group, boolean z) {
        View view = inflater.inflate(R.layout.activity_chat, group, false);
        if (z) {
            group.addView(view);
        }
        return bind(view);
    }

    private ActivityChatBinding(LinearLayout rootView, ImageButton btnBack, MaterialButton btnSend, EditText etMessage,
            RecyclerView recyclerView, TextView tvChatTitle, TextView tvPostTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnSend = btnSend;
        this.etMessage = etMessage;
        this.recyclerView = recyclerView;
        this.tvChatTitle = tvChatTitle;
        this.tvPostTitle = tvPostTitle;
    }

    /**
     * The ID of each lookup is stored in id before the call. If etMessage is absent, the chain
     * stops at that third lookup and the message reports etMessage, even when later views such as
     * tvPostTitle are also missing.
     */
    public static ActivityChatBinding bind(View view) {
        int id = R.id.btnBack;
        ImageButton btnBack = ViewFinder.findChildViewById(view, id);
        if (btnBack != null) {
            id = R.id.btnSend;
            MaterialButton btnSend = ViewFinder.findChildViewById(view, id);
            if (btnSend != null) {
                id = R.id.etMessage;
                EditText etMessage = ViewFinder.findChildViewById(view, id);
                if (etMessage != null) {
                    id = R.id.recyclerView;
                    RecyclerView recyclerView = ViewFinder.findChildViewById(view, id);
                    if (recyclerView != null) {
                        id = R.id.tvChatTitle;
                        TextView tvChatTitle = ViewFinder.findChildViewById(view, id);
                        if (tvChatTitle != null) {
                            id = R.id.tvPostTitle;
                            TextView tvPostTitle = ViewFinder.findChildViewById(view, id);
                            if (tvPostTitle != null) {
                                // Casting the root to LinearLayout throws ClassCastException if
                                // the layout's top element is of any other class.
                                return new ActivityChatBinding((LinearLayout) view, btnBack, btnSend, etMessage,
                                        recyclerView, tvChatTitle, tvPostTitle);
                            }
                        }
                    }
                }
            }
        }
        // Failure path shared by all six checks; the resource name comes from the last ID written
        // to id.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
