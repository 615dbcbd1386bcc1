/*
 * Shows one message thread between the signed-in user and another user, and sends new messages
 * into it. onCreate reads the thread, partner and post identifiers from the launching intent,
 * binds the list to a shared message list, then loads the thread. After a successful send, the
 * whole thread is reloaded from the server instead of the new message being appended locally. Each
 * network call first fetches a fresh nonce from the session.
 */
package com.norrenor.listings.ui.messages

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.norrenor.listings.adapters.ChatAdapter
import com.norrenor.listings.api.ApiClient
import com.norrenor.listings.api.SessionManager
import com.norrenor.listings.api.models.ChatMessage
import com.norrenor.listings.databinding.ActivityChatBinding
import kotlinx.coroutines.launch

class ChatActivity : AppCompatActivity() {

    private lateinit var binding: ActivityChatBinding
    private lateinit var session: SessionManager
    private lateinit var adapter: ChatAdapter

    /**
     * An empty string or 0 means the intent did not supply the value.
     */
    private var threadId = ""
    private var otherId  = 0
    private var otherName = ""
    private var postId   = 0

    /**
     * This same list instance is handed to the adapter, so loadThread must mutate it in place;
     * assigning a new list would leave the adapter showing stale data.
     */
    private val messages = mutableListOf<ChatMessage>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        session = SessionManager(this)

        threadId  = intent.getStringExtra("thread_id")  ?: ""
        otherId   = intent.getIntExtra("other_id", 0)
        otherName = intent.getStringExtra("other_name") ?: ""
        postId    = intent.getIntExtra("post_id", 0)

        binding.tvChatTitle.text = otherName
        binding.btnBack.setOnClickListener { finish() }

        adapter = ChatAdapter(messages)
        binding.recyclerView.apply {
            // stackFromEnd keeps a short conversation anchored to the bottom, next to the input.
            layoutManager = LinearLayoutManager(this@ChatActivity).apply { stackFromEnd = true }
            adapter = this@ChatActivity.adapter
        }

        binding.btnSend.setOnClickListener { doSend() }

        loadThread()
    }

    companion object {
        @JvmStatic fun onSendClick(activity: ChatActivity, view: View?) = activity.doSend()
        @JvmStatic fun onBackClick(activity: ChatActivity, view: View?) = activity.finish()
    }

    private fun loadThread() {
        // With userId 42, otherId 7 and postId 15 this builds "7_42_15", so both participants
        // derive the same id whoever opens the chat. If both threadId and otherId are missing, the
        // request goes out with an empty id.
        if (threadId.isEmpty() && otherId > 0) {
            // Построить threadId по формуле "min_max_post"
            val userId = session.userId
            val a = minOf(userId, otherId)
            val b = maxOf(userId, otherId)
            threadId = "${a}_${b}_$postId"
        }

        lifecycleScope.launch {
            try {
                val nonce = session.fetchNonce()
                val resp = ApiClient.get().getThread("g24_get_thread", nonce, threadId)
                // A missing body or data ends the load silently, with no toast.
                val data = resp.body()?.data ?: return@launch

                if (otherName.isEmpty()) {
                    binding.tvChatTitle.text = data.otherName
                    otherName = data.otherName
                }
                // The post banner appears only when no postId came with the intent.
                if (postId == 0 && data.postTitle.isNotEmpty()) {
                    binding.tvPostTitle.visibility = View.VISIBLE
                    binding.tvPostTitle.text = "По объявлению: ${data.postTitle}"
                }

                // Each load replaces the whole list, which is why a full notifyDataSetChanged is
                // used.
                messages.clear()
                messages.addAll(data.messages)
                adapter.notifyDataSetChanged()

                if (messages.isNotEmpty()) {
                    binding.recyclerView.scrollToPosition(messages.size - 1)
                }
            } catch (e: Exception) {
                Toast.makeText(this@ChatActivity,
                    "Ошибка загрузки чата: ${e.message ?: e.javaClass.simpleName}",
                    Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun doSend() {
        val text = binding.etMessage.text?.toString()?.trim() ?: ""
        if (text.isEmpty()) return

        // The field is cleared before the request, so the typed text is lost if sending fails.
        binding.etMessage.setText("")
        // Blocks a second send while this one is in flight; finally re-enables it on every
        // outcome.
        binding.btnSend.isEnabled = false

        lifecycleScope.launch {
            try {
                val nonce = session.fetchNonce()
                val resp = ApiClient.get().sendMessage("g24_send_message", nonce, otherId, postId, text)
                if (resp.body()?.success == true) {
                    // Подождать немного и перезагрузить тред
                    kotlinx.coroutines.delay(200)
                    // loadThread starts its own coroutine, so the button is re-enabled before the
                    // reload finishes.
                    loadThread()
                } else {
                    val msg = resp.body()?.data?.message ?: "Ошибка отправки"
                    Toast.makeText(this@ChatActivity, msg, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@ChatActivity,
                    "Ошибка: ${e.message ?: e.javaClass.simpleName}", Toast.LENGTH_LONG).show()
            } finally {
                binding.btnSend.isEnabled = true
            }
        }
    }
}
