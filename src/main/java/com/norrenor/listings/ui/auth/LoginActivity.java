/*
 * Drives a login screen that sends the typed credentials to the server and, on success, stores the
 * returned user data and opens the main screen in a fresh task. Each network action takes two
 * suspending steps: fetching a nonce from SessionManager, then calling the API with it. call turns
 * each step into a CompletableFuture run in the activity's lifecycle scope, and thenCompose chains
 * the two steps. whenCompleteAsync, on the main executor, then handles the outcome on the UI
 * thread. A password reset request, started from a dialog, goes through the same two-step chain.
 */
package com.norrenor.listings.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenor.listings.MainActivity;
import com.norrenor.listings.api.ApiClient;
import com.norrenor.listings.api.SessionManager;
import com.norrenor.listings.api.models.ApiResponse;
import com.norrenor.listings.api.models.AuthData;
import com.norrenor.listings.api.models.SimpleMessage;
import com.norrenor.listings.databinding.ActivityLoginBinding;

import java.util.concurrent.CompletableFuture;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.future.FutureKt;
import retrofit2.Response;

/**
 * Logs a user in with username and password; also asks the server to reset a forgotten password.
 */
public final class LoginActivity extends AppCompatActivity {
    private ActivityLoginBinding binding;
    private SessionManager session;

    /**
     * Each static handler forwards a click to an action on the given activity: finishing it,
     * opening registration, logging in, or asking for a reset email.
     */
    public static void onBackClick(LoginActivity activity, View view) {
        activity.finish();
    }

    public static void onRegisterClick(LoginActivity activity, View view) {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }

    public static void onLoginClick(LoginActivity activity, View view) {
        activity.doLogin();
    }

    public static void onForgotClick(LoginActivity activity, View view) {
        activity.askForgotEmail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        session = new SessionManager(this);
        // Two listener classes each get an index, 0 or 1, along with the activity; the four views
        // receive the four combinations.
        binding.btnBack.setOnClickListener(new LoginClickListener(this, 0));
        binding.tvRegister.setOnClickListener(new LoginClickListener(this, 1));
        binding.btnLogin.setOnClickListener(new LoginLinkClickListener(this, 0));
        binding.tvForgot.setOnClickListener(new LoginLinkClickListener(this, 1));
    }

    /**
     * Runs one suspending call in the screen's lifecycle scope and hands its result on as a future.
     */
    static <T> CompletableFuture<T> call(AppCompatActivity activity, Function2<CoroutineScope, Continuation<? super T>, Object> block) {
        // CoroutineStart.DEFAULT starts the block at once. The future completes with the block's
        // result, or exceptionally with whatever it threw, and the coroutine is cancelled together
        // with the lifecycle scope.
        return FutureKt.future(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    private void doLogin() {
        // The username is trimmed but the password is taken as typed, so leading or trailing
        // spaces in the password are sent.
        String username = String.valueOf(binding.etUsername.getText()).trim();
        String password = String.valueOf(binding.etPassword.getText());
        if (username.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Введите логин и пароль", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled until the chain completes, so another tap cannot start a
        // second login in the meantime.
        binding.btnLogin.setEnabled(false);
        binding.progressBar.setVisibility(View.VISIBLE);
        // thenCompose starts the login call only after the nonce arrives. If the nonce step fails,
        // the login call is skipped and the handler receives the error with a null response.
        LoginActivity.<String>call(this, (scope, c) -> session.fetchNonce(c))
                .thenCompose(nonce -> LoginActivity.<Response<ApiResponse<AuthData>>>call(this, (scope, c) ->
                        ApiClient.INSTANCE.get().login("g24_login", username, password, 1, nonce, c)))
                .whenCompleteAsync((response, error) -> {
                    // Runs on the main executor, so views and toasts are touched on the UI thread;
                    // the button and progress bar are reset on every outcome.
                    binding.btnLogin.setEnabled(true);
                    binding.progressBar.setVisibility(View.GONE);
                    ApiResponse<AuthData> body = response == null ? null : response.body();
                    // Login counts as successful only when the reply was parsed, success is true
                    // and data is present. Retrofit gives a null body for a non-2xx reply, which
                    // lands in the else branch.
                    if (body != null && body.getSuccess() && body.getData() != null) {
                        storeSession(session, username, body.getData());
                        openMain(this);
                    } else {
                        // The server's message is read from data, so a failed reply without data
                        // falls back to the generic text.
                        String message = body == null || body.getData() == null ? null : body.getData().getMessage();
                        Toast.makeText(this, errorText(error, message, "Ошибка входа"), Toast.LENGTH_LONG).show();
                    }
                }, ContextCompat.getMainExecutor(this));
    }

    private void askForgotEmail() {
        EditText input = new EditText(this);
        input.setHint("Email");
        // The positive button reads and trims the field only when pressed; the negative button has
        // no listener and just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Восстановление пароля")
                .setView(input)
                .setPositiveButton("Отправить", (dialog, which) -> sendForgot(input.getText().toString().trim()))
                .setNegativeButton("Отмена", null)
                .show();
    }

    private void sendForgot(String email) {
        if (email.isEmpty()) {
            Toast.makeText(this, "Введите email", Toast.LENGTH_SHORT).show();
            return;
        }
        // Uses the same nonce-then-request chain as doLogin; a single toast reports the outcome,
        // showing the error, the server's message or the fallback.
        LoginActivity.<String>call(this, (scope, c) -> session.fetchNonce(c))
                .thenCompose(nonce -> LoginActivity.<Response<ApiResponse<SimpleMessage>>>call(this, (scope, c) ->
                        ApiClient.INSTANCE.get().forgotPassword("g24_forgot_password", email, nonce, c)))
                .whenCompleteAsync((response, error) -> {
                    ApiResponse<SimpleMessage> body = response == null ? null : response.body();
                    String message = body == null || body.getData() == null ? null : body.getData().getMessage();
                    Toast.makeText(this, errorText(error, message, "Ошибка"), Toast.LENGTH_LONG).show();
                }, ContextCompat.getMainExecutor(this));
    }

    /**
     * The failure's own message when the call threw, else the server's message, else the fallback.
     */
    static String errorText(Throwable error, String message, String fallback) {
        if (error != null) {
            // Failures from a CompletableFuture stage arrive wrapped, so one level of cause is
            // unwrapped. Example: an IOException with message "timeout" in the login call yields
            // "Ошибка: timeout"; with no message, its simple class name is shown instead.
            Throwable cause = error.getCause() != null ? error.getCause() : error;
            return "Ошибка: " + (cause.getMessage() != null ? cause.getMessage() : cause.getClass().getSimpleName());
        }
        // An empty server message counts as none, so the fallback appears.
        return message == null || message.isEmpty() ? fallback : message;
    }

    /**
     * Keeps what the server returned about the logged-in user, with the name typed at login.
     */
    static void storeSession(SessionManager session, String username, AuthData data) {
        session.setUserId(data.getUserId());
        // The username comes from the form, not the reply; every other value, including the token
        // and the nonce, comes from the server's data.
        session.setUsername(username);
        session.setDisplayName(data.getDisplayName());
        session.setEmail(data.getEmail());
        session.setAdmin(data.isAdmin());
        session.setApiToken(data.getApiToken());
        session.setNonce(data.getNonce());
    }

    /**
     * Opens the main screen as a new task, so Back does not return to the login or register form.
     */
    static void openMain(AppCompatActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK; combined, they empty the current
        // task so MainActivity becomes its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
