/*
 * Holds fixed values shared across the app: site URLs, key strings, the preference file name and
 * its key names, the post type and taxonomy identifiers, and a list of currency codes.
 */
package com.norrenor.listings.utils;

import java.util.Arrays;
import java.util.List;

public final class Constants {
    public static final String AJAX_URL = "https://citylistings.example/wp-admin/admin-ajax.php";
    public static final String BASE_URL = "https://citylistings.example/";
    public static final String KEY_IS_EDIT = "is_edit";
    public static final String KEY_OTHER_ID = "other_id";
    public static final String KEY_OTHER_NAME = "other_name";
    public static final String KEY_POST_ID = "post_id";
    public static final String KEY_THREAD_ID = "thread_id";
    public static final String LISTINGS_PAGE_URL = "https://citylistings.example/\u043e\u0431\u044a\u044f\u0432\u043b\u0435\u043d\u0438\u044f-citylistings/";
    public static final String POST_TYPE = "g24_listing";
    public static final String PREFS_NAME = "gorod24_listings_prefs";
    public static final String PREF_API_TOKEN = "api_token";
    public static final String PREF_DISPLAY_NAME = "display_name";
    public static final String PREF_EMAIL = "email";
    public static final String PREF_IS_ADMIN = "is_admin";
    public static final String PREF_NONCE = "nonce";
    public static final String PREF_USERNAME = "username";
    public static final String PREF_USER_ID = "user_id";
    public static final String TAXONOMY = "g24_listing_cat";

    /**
     * Arrays.asList gives a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<String> CURRENCIES = Arrays.asList("BYN", "USD", "EUR", "RUB");

    /**
     * INSTANCE lets callers reach getCURRENCIES through an object, and the private constructor
     * blocks construction from other classes.
     */
    public static final Constants INSTANCE = new Constants();

    private Constants() {
    }

    /**
     * Returns the same shared list on every call, so a change made through set is seen by every
     * caller.
     */
    public final List<String> getCURRENCIES() {
        return CURRENCIES;
    }
}
