package com.norrenor.listings

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.norrenor.listings.api.ApiClient
import com.norrenor.listings.api.SessionManager
import com.norrenor.listings.databinding.ActivityMainBinding
import com.norrenor.listings.ui.admin.AdminActivity
import com.norrenor.listings.ui.listings.ListingsFragment
import com.norrenor.listings.ui.messages.MessagesFragment
import com.norrenor.listings.ui.profile.ProfileFragment
import kotlinx.coroutines.launch

/**
 * The main screen: the bottom navigation switches between listings, messages and profile; the
 * admin item, shown to admins only, opens the moderation screen.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var session: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        session = SessionManager(this)
        // Logout clears ApiClient and restarts this screen, so it sets the client up again.
        ApiClient.init(this)

        binding.bottomNav.menu.findItem(R.id.nav_admin).isVisible = session.isAdmin
        binding.bottomNav.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_listings -> show(ListingsFragment())
                R.id.nav_messages -> show(MessagesFragment())
                R.id.nav_profile -> show(ProfileFragment())
                R.id.nav_admin -> startActivity(Intent(this, AdminActivity::class.java))
            }
            // The admin item opens another screen and does not stay selected.
            item.itemId != R.id.nav_admin
        }
        if (savedInstanceState == null) show(ListingsFragment())
    }

    // Back from a chat on any tab, the badge follows what was read there.
    override fun onResume() {
        super.onResume()
        refreshUnreadBadge()
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
    }

    /**
     * Shows the logged-in user's unread count on the messages item; no badge at 0 or when logged out.
     */
    fun refreshUnreadBadge() {
        if (!session.isLoggedIn) return
        lifecycleScope.launch {
            try {
                val nonce = session.fetchNonce()
                val count = ApiClient.get().getUnreadCount("g24_get_unread_count", nonce).body()?.data?.count ?: 0
                if (count > 0) {
                    binding.bottomNav.getOrCreateBadge(R.id.nav_messages).number = count
                } else {
                    binding.bottomNav.removeBadge(R.id.nav_messages)
                }
            } catch (e: Exception) {
                // The badge keeps its last state when the count cannot be fetched
            }
        }
    }
}
