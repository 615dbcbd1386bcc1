/*
 * Shows the signed-in user's message threads in a pull-to-refresh list, opening a chat screen for
 * a tapped thread, or shows a login prompt when signed out. onViewCreated creates the session and
 * builds the adapter only when logged in. loadInbox fetches a nonce, then the inbox, and refills
 * the threads list. onResume reloads on each return, or rebuilds the view when login happened
 * after it was made.
 */
package com.norrenor.listings.ui.messages

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.norrenor.listings.adapters.MessagesAdapter
import com.norrenor.listings.api.ApiClient
import com.norrenor.listings.api.SessionManager
import com.norrenor.listings.api.models.MessageThread
import com.norrenor.listings.databinding.FragmentMessagesBinding
import com.norrenor.listings.ui.auth.LoginActivity
import kotlinx.coroutines.launch

class MessagesFragment : Fragment() {

    private var _binding: FragmentMessagesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private lateinit var session: SessionManager
    private lateinit var adapter: MessagesAdapter
    /**
     * Handed to the adapter; loadInbox refills it in place and then notifies the adapter.
     */
    private val threads = mutableListOf<MessageThread>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMessagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() { super.onDestroyView(); _binding = null }

    override fun onResume() {
        super.onResume()
        // session is assigned in onViewCreated, which runs before onResume. A view made while
        // logged out is made again after a login, so that the inbox list is set up; detach and
        // attach go in separate transactions, since in one they cancel out.
        if (session.isLoggedIn && !::adapter.isInitialized) {
            parentFragmentManager.beginTransaction().detach(this).commit()
            parentFragmentManager.beginTransaction().attach(this).commit()
        } else if (session.isLoggedIn) loadInbox()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        session = SessionManager(requireContext())

        // Returning here leaves adapter uninitialized, which onResume reads as the view having
        // been made while logged out.
        if (!session.isLoggedIn) {
            binding.layoutNotLogged.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
            binding.btnLogin.setOnClickListener { openLogin() }
            return
        }

        // A tapped thread opens ChatActivity with its thread id, the other party's id and name,
        // and the post id as extras.
        adapter = MessagesAdapter(threads) { thread ->
            val intent = Intent(requireContext(), ChatActivity::class.java).apply {
                putExtra("thread_id", thread.threadId)
                putExtra("other_id", thread.otherId)
                putExtra("other_name", thread.otherName)
                putExtra("post_id", thread.postId)
            }
            startActivity(intent)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        binding.swipeRefresh.setOnRefreshListener { loadInbox() }
        loadInbox()
    }

    private fun openLogin() = startActivity(Intent(requireContext(), LoginActivity::class.java))

    companion object {
        @JvmStatic fun openLogin(fragment: MessagesFragment, view: View?) = fragment.openLogin()
    }

    /**
     * lifecycleScope follows the fragment, not its view, so the coroutine can outlive the view;
     * hence the _binding checks after the network calls.
     */
    private fun loadInbox() {
        binding.progressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val nonce = session.fetchNonce()
                val resp = ApiClient.get().getInbox("g24_get_inbox", nonce)
                // Re-read after the network suspensions: a view destroyed meanwhile ends the load.
                val binding = _binding ?: return@launch
                // A missing body or null data gives an empty list.
                val data = resp.body()?.data
                // Replaces the whole list, so a refresh never appends duplicates of earlier
                // threads.
                threads.clear()
                threads.addAll(data?.threads ?: emptyList())
                adapter.notifyDataSetChanged()
                binding.emptyView.visibility = if (threads.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // No toast once the view is gone; the text falls back to the exception's class
                // name when it has no message.
                if (_binding == null) return@launch
                Toast.makeText(requireContext(), "Ошибка: ${e.message ?: e.javaClass.simpleName}", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs on success and failure alike, stopping both the spinner and the swipe
                // indicator if the view still exists.
                _binding?.progressBar?.visibility = View.GONE
                _binding?.swipeRefresh?.isRefreshing = false
            }
        }
    }
}
