/*
 * Registration screen that validates the form locally, then fetches a nonce and sends the
 * registration with it, one request after the other. The register button is disabled and a
 * progress bar shown while the chain runs. The result handler runs on the main thread and restores
 * both. It then either stores the returned account in the session and opens the main screen, or
 * shows a toast built from the error or the server's message.
 */
package com.norrenor.listings.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.norrenor.listings.api.ApiClient;
import com.norrenor.listings.api.SessionManager;
import com.norrenor.listings.api.models.ApiResponse;
import com.norrenor.listings.api.models.AuthData;
import com.norrenor.listings.databinding.ActivityRegisterBinding;

import retrofit2.Response;

/**
 * Creates an account and logs it in.
 */
public final class RegisterActivity extends AppCompatActivity {
    private ActivityRegisterBinding binding;
    private SessionManager session;

    public static void onBackClick(RegisterActivity activity, View view) {
        activity.finish();
    }

    public static void onRegisterClick(RegisterActivity activity, View view) {
        activity.doRegister();
    }

    public static void onLoginClick(RegisterActivity activity, View view) {
        // Login opens on top without finishing this screen, so going back returns here.
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        session = new SessionManager(this);
        binding.btnBack.setOnClickListener(new RegisterClickListener(this, 0));
        binding.btnRegister.setOnClickListener(new RegisterClickListener(this, 1));
        binding.tvLogin.setOnClickListener(new AuthClickListener(0, this));
    }

    private void doRegister() {
        String username = String.valueOf(binding.etUsername.getText()).trim();
        String email = String.valueOf(binding.etEmail.getText()).trim();
        // The password is kept exactly as typed; only the other fields are trimmed, so surrounding
        // spaces stay part of it.
        String password = String.valueOf(binding.etPassword.getText());
        String name = String.valueOf(binding.etName.getText()).trim();
        String phone = String.valueOf(binding.etPhone.getText()).trim();
        // Name and phone may be empty; only these three are required. The terms check comes after
        // them, so a form missing both shows only this first message.
        if (username.isEmpty() || email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Заполните логин, email и пароль", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!binding.cbTerms.isChecked()) {
            Toast.makeText(this, "Примите правила сайта", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stays disabled until the completion handler runs, which blocks a second submission while
        // a request is in flight.
        binding.btnRegister.setEnabled(false);
        binding.progressBar.setVisibility(View.VISIBLE);
        // The register request starts only after the nonce arrives. A failed nonce fetch skips it,
        // and the failure reaches the handler with a null response.
        LoginActivity.<String>call(this, (scope, c) -> session.fetchNonce(c))
                .thenCompose(nonce -> LoginActivity.<Response<ApiResponse<AuthData>>>call(this, (scope, c) ->
                        ApiClient.INSTANCE.get().register("g24_register", username, email, password, name, phone, "1", nonce, c)))
                .whenCompleteAsync((response, error) -> {
                    binding.btnRegister.setEnabled(true);
                    binding.progressBar.setVisibility(View.GONE);
                    // The response is null whenever either step failed. A response with no parsed
                    // body also falls through to the failure branch.
                    ApiResponse<AuthData> body = response == null ? null : response.body();
                    if (body != null && body.getSuccess() && body.getData() != null) {
                        LoginActivity.storeSession(session, username, body.getData());
                        LoginActivity.openMain(this);
                    } else {
                        String message = body == null || body.getData() == null ? null : body.getData().getMessage();
                        Toast.makeText(this, LoginActivity.errorText(error, message, "Ошибка регистрации"), Toast.LENGTH_LONG).show();
                    }
                }, ContextCompat.getMainExecutor(this));
    }
}
