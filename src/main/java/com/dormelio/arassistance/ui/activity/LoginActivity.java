/*
 * Signs a user in with a login and password through QBUsers.signIn. A click on the button runs
 * login, which checks the fields with validate, then disables the button and shows a spinner while
 * the request runs. On success the pair is stored in Preferences and the activity finishes. On
 * error the button is enabled again and a toast is shown.
 */
package com.dormelio.arassistance.ui.activity;

import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dormelio.arassistance.R;
import com.dormelio.arassistance.utils.Preferences;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {


        private Button loginButton;
        private EditText username;
        private EditText password;

        ProgressDialog progressDialog;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_login);

            this.loginButton = this.findViewById(R.id.button);
            this.username = this.findViewById(R.id.editText);
            this.password = this.findViewById(R.id.editText2);
            // Sign In Button
            this.loginButton.setOnClickListener(this);
            // Created once and reused for every sign-in attempt.
            progressDialog = new ProgressDialog(this, ProgressDialog.STYLE_SPINNER);

        }



        public void onClick(View v) {
            if (v == loginButton) {
                login();
            }
        }

        private void login() {


            QBUser user = new QBUser();
            // Trimmed values are sent and stored, but validate checks the untrimmed text; for
            // example, a password of " ab " passes with length 4 yet "ab" is sent.
            final String  userLogin = this.username.getText().toString().trim();
            final String userPassword = this.password.getText().toString().trim();

            // A failed check returns before the button is disabled, so the user can retry at once.
            if (!validate()) {
                onLoginFailed("Try again");
                return;
            }
            user.setLogin(userLogin);
            user.setPassword(userPassword);
            // Disabling the button blocks a second sign-in while this one runs; onError enables it
            // again, and success finishes the activity.
            loginButton.setEnabled(false);
            progressDialog.show();

            QBUsers.signIn(user, new QBEntityCallback<QBUser>() {
                @Override
                public void onSuccess(QBUser user, Bundle bundle) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "sign in!", Toast.LENGTH_SHORT).show();
                    // The pair is remembered for the chat service and the server endpoint.
                    Preferences.setUsername(getApplicationContext(), userLogin);
                    Preferences.setPassword(getApplicationContext(), userPassword);
                    finish();
                }

                @Override
                public void onError(QBResponseException e) {
                    progressDialog.dismiss();
                    loginButton.setEnabled(true);
                    onLoginFailed("fuck fuck fuck");
                }
            });
        }

            private boolean validate() {
            boolean valid = true;

            String userLogin = this.username.getText().toString();
            String userPassword = this.password.getText().toString();

            // Valid only with a non-empty login and a password of 3 to 10 characters; a length of
            // 2 or 11 fails. The error shows on the password field even when only the login is
            // empty.
            if (userLogin.isEmpty() || userPassword.length() < 3 || userPassword.length() > 10) {
                password.setError("between 3 and 10 alphanumeric characters");
                valid = false;
            } else {
                password.setError(null);
            }

            return valid;
        }

        private void onLoginFailed(String errorData) {
            Toast.makeText(getApplication(), errorData, Toast.LENGTH_LONG).show();
            // Also runs on the validate path, where the dialog was never shown.
            progressDialog.dismiss();


        }

        private void onLoginSuccess() {
            finish();
        }



        private boolean checkNetwork() {
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // True when a network is connected or connecting; false when there is no active
            // network.
            return activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
        }


}
