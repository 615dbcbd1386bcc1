/*
 * Declares the app's server calls; each is a suspend POST to the same admin-ajax path, and the
 * action value tells the server which operation is meant. Responses come back as
 * Response<ApiResponse<T>>, so callers check the HTTP status first and then the body's fields. All
 * calls except getNonce and getCities also carry a nonce, which SessionManager obtains through
 * getNonce and stores. ApiClient builds the implementation, and its client adds the cookies, the
 * User-Agent and the api_token to each of these requests.
 */
package com.norrenor.listings.api

import com.norrenor.listings.api.models.ApiResponse
import com.norrenor.listings.api.models.AuthData
import com.norrenor.listings.api.models.CitiesData
import com.norrenor.listings.api.models.InboxData
import com.norrenor.listings.api.models.Listing
import com.norrenor.listings.api.models.ListingData
import com.norrenor.listings.api.models.MyPostsData
import com.norrenor.listings.api.models.NonceData
import com.norrenor.listings.api.models.SimpleMessage
import com.norrenor.listings.api.models.ThreadData
import com.norrenor.listings.api.models.UnreadData
import com.norrenor.listings.api.models.UsersData
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {

    /**
     * Takes no nonce, so it can be the first call of a session; SessionManager.fetchNonce uses it.
     */
    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun getNonce(
        @Field("action") action: String
    ): Response<ApiResponse<NonceData>>

    /**
     * Form fields are URL-encoded into the request body, so the password is not part of the URL,
     * though the interceptor still adds any stored api_token to the query string.
     */
    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun login(
        @Field("action") action: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("remember") remember: Int,
        @Field("nonce") nonce: String
    ): Response<ApiResponse<AuthData>>

    /**
     * All eight fields are always sent; Retrofit drops only null fields, so an empty string goes
     * out as an empty value rather than being left out.
     */
    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun register(
        @Field("action") action: String,
        @Field("username") username: String,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("display_name") displayName: String,
        @Field("phone") phone: String,
        @Field("terms") terms: String,
        @Field("nonce") nonce: String
    ): Response<ApiResponse<AuthData>>

    /**
     * Returns AuthData as login does, from just the action and nonce; the only other data the
     * request carries are the cookies and api_token the client attaches.
     */
    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun refreshToken(
        @Field("action") action: String,
        @Field("nonce") nonce: String
    ): Response<ApiResponse<AuthData>>

    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun logout(
        @Field("action") action: String,
        @Field("nonce") nonce: String
    ): Response<ApiResponse<SimpleMessage>>

    /**
     * Like getNonce, this call needs no nonce.
     */
    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun getCities(
        @Field("action") action: String
    ): Response<ApiResponse<CitiesData>>

    /**
     * Every filter is sent on each call: page 2 with no search text sends paged=2 and an empty
     * search= field, and what an empty search or a given category number means is left to the
     * server.
     */
    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun getItems(
        @Field("action") action: String,
        @Field("nonce") nonce: String,
        @Field("type") type: String,
        @Field("paged") page: Int,
        @Field("search") search: String,
        @Field("category") categoryId: Int,
        @Field("city") city: String
    ): Response<ApiResponse<ListingData>>

    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun getSingle(
        @Field("action") action: String,
        @Field("nonce") nonce: String,
        @Field("post_id") postId: Int
    ): Response<ApiResponse<Listing>>

    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun forgotPassword(
        @Field("action") action: String,
        @Field("email") email: String,
        @Field("nonce") nonce: String
    ): Response<ApiResponse<SimpleMessage>>

    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun getInbox(
        @Field("action") action: String,
        @Field("nonce") nonce: String
    ): Response<ApiResponse<InboxData>>

    /**
     * The thread is named by a string id, while post and user ids elsewhere are integers.
     */
    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun getThread(
        @Field("action") action: String,
        @Field("nonce") nonce: String,
        @Field("thread_id") threadId: String
    ): Response<ApiResponse<ThreadData>>

    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun sendMessage(
        @Field("action") action: String,
        @Field("nonce") nonce: String,
        @Field("receiver_id") receiverId: Int,
        @Field("post_id") postId: Int,
        @Field("message") message: String
    ): Response<ApiResponse<SimpleMessage>>

    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun getUnreadCount(
        @Field("action") action: String,
        @Field("nonce") nonce: String
    ): Response<ApiResponse<UnreadData>>

    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun getMyPosts(
        @Field("action") action: String,
        @Field("nonce") nonce: String,
        @Field("type") type: String
    ): Response<ApiResponse<MyPostsData>>

    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun deletePost(
        @Field("action") action: String,
        @Field("nonce") nonce: String,
        @Field("post_id") postId: Int
    ): Response<ApiResponse<SimpleMessage>>

    /**
     * Multipart, so each text field must be passed as a RequestBody that the caller builds; action
     * goes both into the URL query string and into the body as a part, and each file Part carries
     * its own form name and filename.
     */
    @Multipart
    @POST("wp-admin/admin-ajax.php")
    suspend fun submitListing(
        @Query("action") action: String,
        @Part("action") actionBody: RequestBody,
        @Part("nonce") nonce: RequestBody,
        @Part("title") title: RequestBody,
        @Part("content") content: RequestBody,
        @Part("price") price: RequestBody,
        @Part("currency") currency: RequestBody,
        @Part("phone") phone: RequestBody,
        @Part("category") category: RequestBody,
        @Part("city") city: RequestBody,
        @Part("post_id") postId: RequestBody,
        @Part files: List<MultipartBody.Part>
    ): Response<ApiResponse<SimpleMessage>>

    /**
     * The profile fields default to empty strings, so a call that passes only the post id sends
     * them as empty values.
     */
    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun requestVip(
        @Field("action") action: String,
        @Field("nonce") nonce: String,
        @Field("post_id") postId: Int,
        @Field("display_name") displayName: String = "",
        @Field("email") email: String = "",
        @Field("phone") phone: String = "",
        @Field("viber") viber: String = "",
        @Field("password") password: String = ""
    ): Response<ApiResponse<SimpleMessage>>

    /**
     * All five profile fields are always sent together; none can be left out, and an empty string
     * is still sent as that field.
     */
    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun updateProfile(
        @Field("action") action: String,
        @Field("nonce") nonce: String,
        @Field("display_name") displayName: String,
        @Field("email") email: String,
        @Field("phone") phone: String,
        @Field("viber") viber: String,
        @Field("password") password: String
    ): Response<ApiResponse<SimpleMessage>>

    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun adminGetUsers(
        @Field("action") action: String,
        @Field("nonce") nonce: String
    ): Response<ApiResponse<UsersData>>

    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun adminDeleteUser(
        @Field("action") action: String,
        @Field("nonce") nonce: String,
        @Field("user_id") userId: Int
    ): Response<ApiResponse<SimpleMessage>>

    /**
     * Returns the same ListingData shape as getItems, filtered by type and status instead of page
     * and search.
     */
    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun adminGetPosts(
        @Field("action") action: String,
        @Field("nonce") nonce: String,
        @Field("type") type: String,
        @Field("status") status: String
    ): Response<ApiResponse<ListingData>>

    /**
     * status is sent as free text and is not checked here.
     */
    @FormUrlEncoded
    @POST("wp-admin/admin-ajax.php")
    suspend fun adminSetStatus(
        @Field("action") action: String,
        @Field("nonce") nonce: String,
        @Field("post_id") postId: Int,
        @Field("status") status: String
    ): Response<ApiResponse<SimpleMessage>>
}
