/*
 * Lists user accounts for an administrator. Each row shows a letter avatar, name, login, email and
 * role, and its delete button passes the row's user to the onDelete callback. The list is kept as
 * given, and the row count follows its size, so an empty list shows no rows. deleteUser lets other
 * code start the same deletion callback without a tap.
 */
package com.norrenor.listings.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrenor.listings.api.models.AdminUser;
import com.norrenor.listings.databinding.ItemAdminUserBinding;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * AdminUsersAdapter — список пользователей для ADMIN
 */
public final class AdminUsersAdapter extends RecyclerView.Adapter<AdminUsersAdapter.VH> {

    /**
     * Backing list, not copied; after changing it the owner must notify the adapter.
     */
    private final List<AdminUser> items;
    private final Function1<? super AdminUser, Unit> onDelete;

    public AdminUsersAdapter(List<AdminUser> items,
                             Function1<? super AdminUser, Unit> onDelete) {
        this.items  = items;
        this.onDelete = onDelete;
    }

    /**
     * Forwards item to onDelete, the same callback the row's delete button calls.
     */
    public static void deleteUser(AdminUsersAdapter adapter, AdminUser item, View view) {
        adapter.onDelete.invoke(item);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAdminUserBinding binding = ItemAdminUserBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new VH(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        AdminUser item = items.get(position);
        ItemAdminUserBinding b = holder.binding;

        // Первая буква имени заглавной, "U" для пустого имени
        String displayName = item.getDisplayName();
        // For the display name "olga" the avatar shows "O", and an empty name shows "U". Only the
        // first character is used, so a name that starts with a digit shows that digit.
        b.tvAvatar.setText(displayName.length() > 0
                ? String.valueOf(Character.toUpperCase(displayName.charAt(0)))
                : "U");
        b.tvName.setText(item.getDisplayName());
        // The login is shown with a leading @, e.g. admin becomes "@admin".
        b.tvLogin.setText("@" + item.getLogin());
        b.tvEmail.setText(item.getEmail());
        b.tvRole.setText(item.getRole());

        // The lambda captures the user from this bind, so after recycling a tap deletes the user
        // now shown.
        b.btnDelete.setOnClickListener(v -> onDelete.invoke(item));
    }

    @Override
    public int getItemCount() { return items.size(); }

    public final class VH extends RecyclerView.ViewHolder {
        private final ItemAdminUserBinding binding;
        public VH(ItemAdminUserBinding b) { super(b.getRoot()); this.binding = b; }

        public final ItemAdminUserBinding getBinding() { return binding; }
    }
}
