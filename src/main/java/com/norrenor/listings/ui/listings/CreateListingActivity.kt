/*
 * Collects a listing's text fields, category, currency and up to five picked images, then sends
 * them as one multipart request and closes the screen when the reply reports success. onCreate
 * reads the post id and edit flag from the intent, wires both spinners, and routes the photo and
 * submit buttons to checkPermissionAndPick and doSubmit. The spinner listeners and the picker
 * callback write into the activity's fields, which doSubmit reads when it builds the request.
 * Photo picking passes through a media permission check, and the permission launcher opens the
 * picker once access is granted.
 */
package com.norrenor.listings.ui.listings

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.norrenor.listings.R
import com.norrenor.listings.api.ApiClient
import com.norrenor.listings.api.SessionManager
import com.norrenor.listings.databinding.ActivityCreateListingBinding
import com.norrenor.listings.utils.Constants
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class CreateListingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCreateListingBinding
    private lateinit var session: SessionManager

    /**
     * Picked image URIs in selection order; the cap of five is enforced by both the picker
     * callback and checkPermissionAndPick, and duplicates are not filtered.
     */
    private val selectedImages = mutableListOf<Uri>()
    private var selectedCategoryId = 0
    /**
     * Stays "BYN" until the currency spinner's listener reports a selection.
     */
    private var selectedCurrency = "BYN"
    /**
     * Sent with every submit; it is 0 when the intent carries no "post_id".
     */
    private var postId = 0
    private var isEdit = false

    private val pickImages = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        val remaining = 5 - selectedImages.size
        selectedImages.addAll(uris.take(remaining))
        updateImageCount()
    }

    /**
     * On grant it opens the picker directly, so the user need not tap the button again.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) pickImages.launch("image/*") else Toast.makeText(this, "Нет доступа к фото", Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateListingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        session = SessionManager(this)

        postId = intent.getIntExtra("post_id", 0)
        isEdit = intent.getBooleanExtra("is_edit", false)

        // isEdit only changes this heading; the request itself differs only by postId.
        binding.tvTitle.text = if (isEdit) "Редактировать объявление" else "Новое объявление"
        binding.btnBack.setOnClickListener { finish() }

        setupCategorySpinner()
        setupCurrencySpinner()

        binding.btnAddPhoto.setOnClickListener { checkPermissionAndPick() }
        binding.btnSubmit.setOnClickListener { doSubmit() }
    }

    companion object {
        /**
         * Each forwards to the activity's own private handler, matching what the click listeners
         * set in onCreate do.
         */
        @JvmStatic fun onBackClick(activity: CreateListingActivity, view: View?) = activity.finish()
        @JvmStatic fun onSubmitClick(activity: CreateListingActivity, view: View?) = activity.doSubmit()
        @JvmStatic fun onAddPhotoClick(activity: CreateListingActivity, view: View?) = activity.checkPermissionAndPick()
    }

    private fun setupCategorySpinner() {
        val cats = listOf(
            "Выберите категорию",
            "Недвижимость", "Транспорт", "Электроника", "Бытовая техника",
            "Дом и сад", "Одежда и обувь", "Детский мир", "Животные",
            "Хобби и спорт", "Красота и здоровье", "Продукты питания",
            "Услуги", "Бизнес", "Разное"
        )
        // Ids match positions one to one, so the placeholder at position 0 yields category 0,
        // which doSubmit sends without checking.
        val ids = listOf(0,1,2,3,4,5,6,7,8,9,10,11,12,13,14)
        val adapter = ArrayAdapter(this, R.layout.item_spinner, cats)
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
        binding.spinnerCategory.adapter = adapter
        binding.spinnerCategory.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedCategoryId = ids[position]
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun setupCurrencySpinner() {
        val adapter = ArrayAdapter(this, R.layout.item_spinner, Constants.CURRENCIES)
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown)
        binding.spinnerCurrency.adapter = adapter
        binding.spinnerCurrency.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Indexes Constants.CURRENCIES with the spinner position, which holds because the
                // adapter is built from that same list.
                selectedCurrency = Constants.CURRENCIES[position]
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun checkPermissionAndPick() {
        // Stops here at the cap so neither the permission prompt nor the picker opens when no slot
        // is left.
        if (selectedImages.size >= 5) {
            Toast.makeText(this, "Максимум 5 фото", Toast.LENGTH_SHORT).show()
            return
        }
        // From Android 13 image access needs READ_MEDIA_IMAGES; older versions check
        // READ_EXTERNAL_STORAGE instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                == PackageManager.PERMISSION_GRANTED) pickImages.launch("image/*")
            else permissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) pickImages.launch("image/*")
            else permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    private fun updateImageCount() {
        binding.tvPhotoCount.text = "${selectedImages.size}/5 фото выбрано"
    }

    private fun doSubmit() {
        val title = binding.etTitle.text.toString().trim()
        val content = binding.etContent.text.toString().trim()
        val price = binding.etPrice.text.toString().trim()
        val phone = binding.etPhone.text.toString().trim()
        val city = binding.etCity.text.toString().trim()

        // Only the title is required; empty price, phone, city or content are sent as empty parts.
        if (title.isEmpty()) { binding.etTitle.error = "Введите заголовок"; return }

        // Disabling the button keeps a second tap from launching a parallel submit while this one
        // runs.
        binding.btnSubmit.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE

        lifecycleScope.launch {
            try {
                val nonce = session.fetchNonce()

                // URIs whose stream cannot be opened are dropped, but i keeps counting originals,
                // so with the second of three failing the names are image_0.jpg and image_2.jpg.
                val imageParts = selectedImages.mapIndexedNotNull { i, uri ->
                    val stream = contentResolver.openInputStream(uri) ?: return@mapIndexedNotNull null
                    // Reads each whole image into memory and closes the stream before building its
                    // part.
                    val bytes = stream.use { it.readBytes() }
                    bytes.toRequestBody("image/*".toMediaType())
                        .let { body -> MultipartBody.Part.createFormData("images[]", "image_$i.jpg", body) }
                }

                // Action is sent both as a plain argument and as a multipart field
                val response = ApiClient.get().submitListing(
                    "g24_submit_listing",
                    "g24_submit_listing".toRequestBody(),
                    nonce.toRequestBody(),
                    title.toRequestBody(),
                    content.toRequestBody(),
                    price.toRequestBody(),
                    selectedCurrency.toRequestBody(),
                    phone.toRequestBody(),
                    selectedCategoryId.toString().toRequestBody(),
                    city.toRequestBody(),
                    postId.toString().toRequestBody(),
                    imageParts
                )

                val body = response.body()
                // Success needs both an HTTP 2xx code and success == true in the parsed body;
                // otherwise the screen stays open.
                if (response.isSuccessful && body?.success == true) {
                    val msg = body.data?.message ?: "Сохранено!"
                    Toast.makeText(this@CreateListingActivity, msg, Toast.LENGTH_LONG).show()
                    finish()
                } else {
                    // Falls back to the first "message" string in the raw error body, e.g.
                    // {"message":"Bad"} gives "Bad"; with no match it shows "Ошибка 403"-style
                    // text, and if reading the body throws it shows plain "Ошибка".
                    val msg = body?.data?.message
                        ?: try { val err = response.errorBody()?.string() ?: ""; Regex("\"message\"\\s*:\\s*\"([^\"]+)\"").find(err)?.groupValues?.get(1) ?: "Ошибка ${response.code()}" } catch(e: Exception) { "Ошибка" }
                    Toast.makeText(this@CreateListingActivity, msg, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                // Any exception from the nonce fetch, a stream read or the call lands here and is
                // shown with its message.
                Toast.makeText(this@CreateListingActivity, "Ошибка: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs on every outcome, success included, so the button and spinner are reset
                // even when finish() was called.
                binding.btnSubmit.isEnabled = true
                binding.progressBar.visibility = View.GONE
            }
        }
    }
}
