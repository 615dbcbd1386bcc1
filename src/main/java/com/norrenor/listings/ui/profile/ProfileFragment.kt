/*
 * Shows the user's profile screen: a logged-out panel with login and register buttons, or a
 * logged-in panel with name, email, a profile form and a list of the user's own listings. Each
 * server call (load, save, delete, logout) first fetches a nonce from SessionManager, then sends
 * an action string through ApiClient inside the view lifecycle scope. myPosts is handed to
 * MyPostsAdapter by reference, so loads and deletes change it in place and then notify the
 * adapter. onViewCreated sets session and adapter, which onResume and the click handlers then rely
 * on.
 */
package com.norrenor.listings.ui.profile

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.norrenor.listings.MainActivity
import com.norrenor.listings.adapters.MyPostsAdapter
import com.norrenor.listings.api.ApiClient
import com.norrenor.listings.api.SessionManager
import com.norrenor.listings.api.models.Listing
import com.norrenor.listings.databinding.FragmentProfileBinding
import com.norrenor.listings.ui.auth.LoginActivity
import com.norrenor.listings.ui.auth.RegisterActivity
import com.norrenor.listings.ui.detail.DetailActivity
import kotlinx.coroutines.launch

class ProfileFragment : Fragment() {

    private var _binding: FragmentProfileBinding? = null
    /**
     * Nullable view of _binding, so coroutine code can bail out with an elvis return once the view
     * is destroyed.
     */
    private val binding get() = _binding
    private lateinit var session: SessionManager
    /**
     * Same list instance the adapter renders; it is cleared and refilled rather than replaced so
     * the adapter keeps seeing it.
     */
    private val myPosts = mutableListOf<Listing>()
    /**
     * Stays null while the logged-out panel is shown; onResume uses that null to spot a view built
     * before login.
     */
    private var adapter: MyPostsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        // _binding was assigned on the line above, so the assertion holds here.
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        session = SessionManager(requireContext())
        val binding = _binding ?: return

        // Logged-out branch wires only the two auth buttons and returns early, leaving adapter
        // null and no list loaded.
        if (!session.isLoggedIn) {
            binding.layoutNotLogged.isVisible = true
            binding.layoutLoggedIn.isVisible = false
            binding.btnLogin.setOnClickListener { openLogin() }
            binding.btnRegister.setOnClickListener { openRegister() }
            return
        }

        binding.layoutNotLogged.isVisible = false
        binding.layoutLoggedIn.isVisible = true
        // Falls back to the username when no display name is stored, e.g. "" shows the username
        // instead.
        binding.tvName.text = session.displayName.ifEmpty { session.username }
        binding.tvEmail.text = session.email

        // The first callback opens DetailActivity with the listing's id under "post_id"; the
        // second asks for confirmation before deleting.
        adapter = MyPostsAdapter(
            myPosts,
            { post -> startActivity(Intent(requireContext(), DetailActivity::class.java).putExtra("post_id", post.id)) },
            { post -> confirmDelete(post) }
        )
        binding.rvMyPosts.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMyPosts.adapter = adapter

        binding.btnSaveProfile.setOnClickListener { saveProfile() }
        binding.btnLogout.setOnClickListener { doLogout() }

        loadMyPosts()
    }

    private fun openLogin() = startActivity(Intent(requireContext(), LoginActivity::class.java))

    private fun openRegister() = startActivity(Intent(requireContext(), RegisterActivity::class.java))

    /**
     * Static entry points that take the fragment explicitly; each forwards to the matching private
     * method of that fragment.
     */
    companion object {
        @JvmStatic fun onLoginClick(fragment: ProfileFragment, view: View?) = fragment.openLogin()
        @JvmStatic fun onRegisterClick(fragment: ProfileFragment, view: View?) = fragment.openRegister()
        @JvmStatic fun onSaveClick(fragment: ProfileFragment, view: View?) = fragment.saveProfile()
        @JvmStatic fun onLogoutClick(fragment: ProfileFragment, view: View?) = fragment.doLogout()
        // The dialog and button index are ignored; the post is deleted with no further
        // confirmation.
        @JvmStatic fun onConfirmDeleteClick(fragment: ProfileFragment, post: Listing, dialog: DialogInterface?, which: Int) = fragment.deletePost(post)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list on every return to this screen. _binding is checked because session is
        // only set in onViewCreated. A view made while logged out is made again after a login, in
        // two transactions as MessagesFragment does.
        if (_binding != null && session.isLoggedIn && adapter == null) {
            parentFragmentManager.beginTransaction().detach(this).commit()
            parentFragmentManager.beginTransaction().attach(this).commit()
        } else if (_binding != null && session.isLoggedIn) loadMyPosts()
    }

    private fun loadMyPosts() {
        // Tied to the view's lifecycle, so the request is cancelled if the view is destroyed
        // mid-call.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val nonce = session.fetchNonce()
                val resp = ApiClient.get().getMyPosts("g24_get_my_posts", nonce, "g24_listing")
                // Re-read after the suspending calls because the view may have been torn down
                // while waiting.
                val binding = binding ?: return@launch
                // A missing body or missing data is treated as no posts, so the count reads 0 and
                // the empty view shows.
                val posts = resp.body()?.data?.posts ?: emptyList()
                myPosts.clear()
                myPosts.addAll(posts)
                adapter?.notifyDataSetChanged()
                binding.tvMyPostsCount.text = "Мои объявления (${myPosts.size})"
                binding.emptyMyPosts.isVisible = myPosts.isEmpty()
            } catch (e: Exception) {
                val binding = binding ?: return@launch
                // The empty view doubles as the error display, with the exception's class name
                // used when it has no message.
                binding.emptyMyPosts.text = "Ошибка загрузки: ${e.message ?: e.javaClass.simpleName}"
                binding.emptyMyPosts.isVisible = true
            }
        }
    }

    private fun saveProfile() {
        val binding = _binding ?: return
        // Name, email, phone and Viber are trimmed; the password is sent exactly as typed.
        val name     = binding.etName.text?.toString()?.trim() ?: ""
        val email    = binding.etEmail.text?.toString()?.trim() ?: ""
        val phone    = binding.etPhone.text?.toString()?.trim() ?: ""
        val viber    = binding.etViber.text?.toString()?.trim() ?: ""
        val password = binding.etPassword.text?.toString() ?: ""

        // Blank name or email stops the save before any network call, e.g. "  " trims to "" and is
        // rejected.
        if (name.isEmpty() || email.isEmpty()) {
            Toast.makeText(requireContext(), "Заполните имя и email", Toast.LENGTH_SHORT).show()
            return
        }

        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val nonce = session.fetchNonce()
                val resp = ApiClient.get().updateProfile(
                    "g24_update_profile", nonce, name, email, phone, viber, password
                )
                val binding = _binding ?: return@launch
                if (resp.body()?.success == true) {
                    // Session values are only updated after the server reports success, keeping
                    // them in line with the server.
                    session.displayName = name
                    session.email = email
                    binding.tvName.text = name
                    Toast.makeText(requireContext(), "Профиль сохранён", Toast.LENGTH_SHORT).show()
                } else {
                    // Shows the server's message when the response carries one, otherwise a
                    // generic error text.
                    Toast.makeText(requireContext(), resp.body()?.data?.message ?: "Ошибка сохранения", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "Ошибка: ${e.message ?: e.javaClass.simpleName}", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun confirmDelete(post: Listing) {
        AlertDialog.Builder(requireContext())
            .setTitle("Удалить объявление?")
            .setMessage(post.title)
            .setPositiveButton("Удалить") { _, _ -> deletePost(post) }
            .setNegativeButton("Отмена", null)
            .show()
    }

    private fun deletePost(post: Listing) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val nonce = session.fetchNonce()
                val resp = ApiClient.get().deletePost("g24_delete_post", nonce, post.id)
                val binding = _binding ?: return@launch
                if (resp.body()?.success == true) {
                    // Removes the exact Listing passed from the adapter callback, then redraws the
                    // list and updates the count.
                    myPosts.remove(post)
                    adapter?.notifyDataSetChanged()
                    binding.tvMyPostsCount.text = "Мои объявления (${myPosts.size})"
                    Toast.makeText(requireContext(), "Удалено", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(requireContext(), resp.body()?.data?.message ?: "Ошибка", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "Ошибка: ${e.message ?: e.javaClass.simpleName}", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun doLogout() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val nonce = session.fetchNonce()
                // The response is not inspected; only an exception lands in the catch below.
                ApiClient.get().logout("g24_logout", nonce)
            } catch (_: Exception) {
                // The local session is cleared even if the server call fails
            }
            session.clear()
            val intent = Intent(requireContext(), MainActivity::class.java)
            // Starts MainActivity as a new task and clears the old one, so Back cannot return to
            // this logged-in screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the adapter with the binding lets a later view rebuild both; onResume's null
        // check depends on this reset.
        adapter = null
        _binding = null
    }
}
