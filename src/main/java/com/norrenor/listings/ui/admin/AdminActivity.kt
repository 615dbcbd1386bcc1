/*
 * Runs an admin screen with three tab-switched sections: pending listings, published listings and
 * users. Each section has its own mutable list behind a RecyclerView adapter. onCreate connects
 * the adapters to those lists and then starts all three loads. Every load and action runs in
 * lifecycleScope, fetches a nonce from the session, then calls ApiClient with an action string.
 * Status changes and post deletions reload both listing sections, while a user deletion reloads
 * only the users list.
 */
package com.norrenor.listings.ui.admin

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.norrenor.listings.adapters.AdminListingsAdapter
import com.norrenor.listings.adapters.AdminUsersAdapter
import com.norrenor.listings.api.ApiClient
import com.norrenor.listings.api.SessionManager
import com.norrenor.listings.api.models.AdminUser
import com.norrenor.listings.api.models.Listing
import com.norrenor.listings.databinding.ActivityAdminBinding
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch

class AdminActivity : AppCompatActivity() {

    /**
     * Created in onCreate and asked for a fresh nonce before every request.
     */
    lateinit var session: SessionManager
    private lateinit var binding: ActivityAdminBinding
    /**
     * These lists are refilled in place and never reassigned, so the list objects passed to the
     * adapters in onCreate stay the same ones.
     */
    private val pendingPosts = mutableListOf<Listing>()
    private val allPosts     = mutableListOf<Listing>()
    private val users        = mutableListOf<AdminUser>()

    private lateinit var pendingAdapter: AdminListingsAdapter
    private lateinit var allPostsAdapter: AdminListingsAdapter
    private lateinit var usersAdapter: AdminUsersAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdminBinding.inflate(layoutInflater)
        setContentView(binding.root)
        session = SessionManager(this)

        binding.btnBack.setOnClickListener { finish() }

        // Both listing adapters get the same callbacks: the first sets "publish", the second sets
        // "pending", the third asks to delete. A post in either section can therefore be moved to
        // the other one.
        pendingAdapter = AdminListingsAdapter(
            pendingPosts,
            { setStatus(it.id, "publish") },
            { setStatus(it.id, "pending") },
            { confirmDelete(it.id) }
        )
        allPostsAdapter = AdminListingsAdapter(
            allPosts,
            { setStatus(it.id, "publish") },
            { setStatus(it.id, "pending") },
            { confirmDelete(it.id) }
        )
        // A user row's callback only opens the confirmation dialog; deletion happens in
        // deleteUser.
        usersAdapter = AdminUsersAdapter(users) { user ->
            confirmDeleteUser(user)
        }

        binding.rvPendingPosts.apply {
            layoutManager = LinearLayoutManager(this@AdminActivity)
            adapter = pendingAdapter
        }
        binding.rvAllPosts.apply {
            layoutManager = LinearLayoutManager(this@AdminActivity)
            adapter = allPostsAdapter
        }
        binding.rvUsers.apply {
            layoutManager = LinearLayoutManager(this@AdminActivity)
            adapter = usersAdapter
        }

        // Positions 0 to 2 pick a section. A null tab or any other position leaves visibility as
        // it was, and reselecting or leaving a tab does nothing.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> showSection(0)
                    1 -> showSection(1)
                    2 -> showSection(2)
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // Each load launches its own coroutine with its own nonce, so the three requests have no
        // fixed order of completion.
        loadPending()
        loadAll()
        loadUsers()
    }

    /**
     * Exactly one section is visible for 0 to 2; for example, index 1 shows only sectionAll. Any
     * other index hides all three.
     */
    private fun showSection(index: Int) {
        binding.sectionPending.visibility = if (index == 0) View.VISIBLE else View.GONE
        binding.sectionAll.visibility     = if (index == 1) View.VISIBLE else View.GONE
        binding.sectionUsers.visibility   = if (index == 2) View.VISIBLE else View.GONE
    }

    fun loadPending() {
        lifecycleScope.launch {
            try {
                // If fetchNonce or the request throws, control skips to the catch before clear(),
                // so the previous items and count stay on screen.
                val nonce = session.fetchNonce()
                val resp = ApiClient.get().adminGetPosts("g24_admin_get_posts", nonce, "g24_listing", "pending")
                pendingPosts.clear()
                // A null body or missing items leaves the list empty, and the count then shows 0.
                resp.body()?.data?.items?.let { pendingPosts.addAll(it) }
                pendingAdapter.notifyDataSetChanged()
                binding.tvPendingCount.text = "На модерации: ${pendingPosts.size}"
            } catch (e: Exception) {
                // errors are ignored
            }
        }
    }

    fun loadAll() {
        lifecycleScope.launch {
            try {
                val nonce = session.fetchNonce()
                // Same flow as loadPending but with status "publish", filling the published
                // section.
                val resp = ApiClient.get().adminGetPosts("g24_admin_get_posts", nonce, "g24_listing", "publish")
                allPosts.clear()
                resp.body()?.data?.items?.let { allPosts.addAll(it) }
                allPostsAdapter.notifyDataSetChanged()
                binding.tvAllCount.text = "Опубликовано: ${allPosts.size}"
            } catch (e: Exception) {
                // errors are ignored
            }
        }
    }

    fun loadUsers() {
        lifecycleScope.launch {
            try {
                val nonce = session.fetchNonce()
                // Same clear, refill and notify flow as the listing loads, reading data.users
                // instead of data.items.
                val resp = ApiClient.get().adminGetUsers("g24_admin_get_users", nonce)
                users.clear()
                resp.body()?.data?.users?.let { users.addAll(it) }
                usersAdapter.notifyDataSetChanged()
                binding.tvUsersCount.text = "Пользователей: ${users.size}"
            } catch (e: Exception) {
                // errors are ignored
            }
        }
    }

    private fun setStatus(postId: Int, status: String) {
        lifecycleScope.launch {
            try {
                val nonce = session.fetchNonce()
                // The response is not inspected; reaching the toast only requires that no
                // exception was thrown.
                ApiClient.get().adminSetStatus("g24_admin_set_status", nonce, postId, status)
                // "publish" gives the approval text; every other status, here only "pending",
                // gives the rejection text.
                val msg = if (status == "publish") "Одобрено" else "Отклонено"
                Toast.makeText(this@AdminActivity, msg, Toast.LENGTH_SHORT).show()
                // Both sections are reloaded because a status change moves a post from one list to
                // the other.
                loadPending()
                loadAll()
            } catch (e: Exception) {
                Toast.makeText(this@AdminActivity, "Ошибка", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun confirmDelete(postId: Int) {
        // The delete coroutine starts only from the positive button; the negative button has no
        // listener and just closes the dialog.
        AlertDialog.Builder(this)
            .setTitle("Удалить объявление?")
            .setPositiveButton("Удалить") { _, _ ->
                lifecycleScope.launch {
                    try {
                        val nonce = session.fetchNonce()
                        ApiClient.get().deletePost("g24_delete_post", nonce, postId)
                        Toast.makeText(this@AdminActivity, "Удалено", Toast.LENGTH_SHORT).show()
                        loadPending()
                        loadAll()
                    } catch (e: Exception) {
                        Toast.makeText(this@AdminActivity, "Ошибка", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setNegativeButton("Отмена", null)
            .show()
    }

    private fun confirmDeleteUser(user: AdminUser) {
        AlertDialog.Builder(this)
            .setTitle("Удалить пользователя ${user.displayName}?")
            .setPositiveButton("Удалить") { _, _ -> deleteUser(user) }
            .setNegativeButton("Отмена", null)
            .show()
    }

    private fun deleteUser(user: AdminUser) {
        lifecycleScope.launch {
            try {
                val nonce = session.fetchNonce()
                val resp = ApiClient.get().adminDeleteUser("g24_admin_delete_user", nonce, user.id)
                // The server's message is shown when the body carries one; otherwise the fixed
                // default text is used.
                val msg = resp.body()?.data?.message ?: "Удалено"
                Toast.makeText(this@AdminActivity, msg, Toast.LENGTH_SHORT).show()
                loadUsers()  // refresh user list after successful deletion
            } catch (e: Exception) {
                Toast.makeText(this@AdminActivity, "Ошибка", Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        /**
         * These helpers forward to finish and to the private deleteUser, which is reachable
         * because the companion is nested in the class. confirmUserDeletion ignores the dialog and
         * which, and deletes without the confirmation dialog.
         */
        @JvmStatic fun onBackClick(activity: AdminActivity, view: View?) = activity.finish()
        @JvmStatic fun confirmUserDeletion(activity: AdminActivity, user: AdminUser, dialog: DialogInterface?, which: Int) = activity.deleteUser(user)
    }
}
