/*
 * Signs a user in: after a connectivity check and a check that both fields are filled, it posts
 * the email and password to the server through the application's Volley queue. A reply whose data
 * object holds an error shows that message and keeps the screen open. Otherwise the account fields
 * from data are saved to the MyPrefs file and ReportListActivity replaces this screen. Network
 * failures and malformed replies show one generic message, and the progress bar is hidden on every
 * path.
 */
package com.dranelix.reloxlabs.pathlisimage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.dranelix.reloxlabs.R;
import com.dranelix.reloxlabs.customeclasses.ApplicationController;
import com.dranelix.reloxlabs.customeclasses.ConnectionCheck;
import com.dranelix.reloxlabs.customeclasses.Constant;
import com.dranelix.reloxlabs.customeclasses.Snackbar;
import com.dranelix.reloxlabs.vos.ServerResponseVO;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    TextInputLayout mTextInputLayoutEmail, mTextInputLayoutPassword;
    EditText mEditTextEmail, mEditTextPassword;
    TextView mTextViewLogin;
    String mStringemail = "", mStringpassword = "";
    LoginActivity login_activity;
    ProgressBar progressBar;
    // for share pref in login
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    ServerResponseVO serverResponseVO;
    /**
     * Counts error replies: each one moves it from 1 to 2, from 2 to 3, and from 3 to 4, which is
     * reset to 1, so it stays between 1 and 3.
     */
    private int TRY = 1;
    boolean rememberMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        login_activity = this;
        serverResponseVO = new ServerResponseVO();

        // ReportListActivity reads centreid from this same "MyPrefs" file, and logout clears it.
        sharedPreferences = this.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Both default to empty strings when MyPrefs has no such key, as on first launch or after
        // logout has cleared the file.
        mStringemail = sharedPreferences.getString("email", "");
        mStringpassword = sharedPreferences.getString("password", "");
        initialize();
        setupViewAction();
    }

    public void initialize() {
        mTextInputLayoutEmail = findViewById(R.id.textinput_login_username);
        mTextInputLayoutPassword = findViewById(R.id.textinput_login_pwd);
        mTextInputLayoutEmail.setHint("Email");
        mTextInputLayoutPassword.setHint("Password");
        progressBar = findViewById(R.id.progressBar);
        mEditTextEmail = findViewById(R.id.login_activity_edittext_email);
        mEditTextPassword = findViewById(R.id.login_activity_edittext_password);
        mTextViewLogin = findViewById(R.id.activity_login_textview_login);
        mTextViewLogin.setText("Login");
    }

    public boolean isValidEmail(CharSequence target) {

        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    private void setupViewAction() {

        mTextViewLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connection is checked before the fields, so an offline tap shows only the
                // snackbar and sets no field error.
                if (!ConnectionCheck.hasConnection(LoginActivity.this)) {
                    Snackbar.with(LoginActivity.this).text("No InterNet Connection").show(LoginActivity.this);
                    return;
                }

                // A field is rejected when, after trimming, it is empty or spells null in any
                // case, so "  NULL " fails; only the first failing field gets an error, and the
                // password is checked only once the email passes.
                if (mEditTextEmail.getText().toString().trim().matches("") || mEditTextEmail.getText().toString().trim().equalsIgnoreCase("null")) {

                    mEditTextEmail.setError("Invalid EmailId");
                    mEditTextEmail.requestFocus();

                } else if (mEditTextPassword.getText().toString().trim().matches("") || mEditTextPassword.getText().toString().trim().equalsIgnoreCase("null")) {

                    mEditTextPassword.setError("Invalid Password");
                    mEditTextPassword.requestFocus();

                } else {
                    doLogin();
                }
            }
        });
    }

    private void doLogin() {

        // Shown before the request is queued; each listener hides it again once the reply or
        // failure is handled.
        progressBar.setVisibility(View.VISIBLE);

        StringRequest strRequest = new StringRequest(Request.Method.POST, Constant.login,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("jvs login url..." + Constant.login);
                        System.out.println("jvs login response..." + response);

                        try {

                            // The reply must be a JSON object whose data member is itself an
                            // object; anything else throws JSONException and lands in the catch
                            // with the generic message.
                            JSONObject jsonObject = new JSONObject(response);

                            JSONObject mtempdata = jsonObject.getJSONObject("data");

                            // An error key inside data marks a rejected sign-in; the server's own
                            // text is shown and the user stays here to try again.
                            if (mtempdata.has("error")) {
                                TRY++;
                                if (TRY == 4) {
                                    TRY = 1;
                                }

                                Snackbar.with(LoginActivity.this).text(mtempdata.getString("error")).show(LoginActivity.this);

                            } else {
                                // getString throws if any key is missing, so a success reply
                                // lacking one goes to the catch, nothing is committed here, and
                                // this screen stays open.
                                editor.putString("centreid", mtempdata.getString("centreid"));
                                editor.putString("email", mtempdata.getString("email"));
                                editor.putString("user_id", mtempdata.getString("user_id"));
                                editor.putString("status", mtempdata.getString("status"));
                                editor.putString("fullname", mtempdata.getString("fullname"));
                                editor.putString("sub_centre_id", mtempdata.getString("sub_centre_id"));

                                // commit writes synchronously before ReportListActivity starts, so
                                // that screen's onCreate finds centreid in MyPrefs.
                                editor.commit();

                                System.out.println("jvs full name ----->" + mtempdata.getString("centreid"));

                                Intent i = new Intent(LoginActivity.this, ReportListActivity.class);
                                startActivity(i);
                                // Finishing removes this screen from the back stack, so going back
                                // from the report list does not return here.
                                finish();

                            }

                        } catch (Exception exception) {
                            Snackbar.with(LoginActivity.this).text("Sorry we are unable to communicate with server. Please try again later.").show(LoginActivity.this);
                            exception.printStackTrace();
                        }
                        // Runs after both branches, including after finish has been called.
                        progressBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Reached for timeouts, connection failures and HTTP error statuses, which Volley
                // reports as a VolleyError instead of calling onResponse.
                Snackbar.with(LoginActivity.this).text("Sorry we are unable to communicate with server. Please try again later.").show(LoginActivity.this);

                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }
        }) {
            // Volley calls this while building the POST body, so the trimmed field text is read
            // when the request is sent, not stored when it was created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("module", "login");
                params.put("email", mEditTextEmail.getText().toString().trim());
                params.put("password", mEditTextPassword.getText().toString().trim());
                // log the request without the password
                Map<String, String> loggedParams = new HashMap<>(params);
                loggedParams.remove("password");
                System.out.println("jvs login req ..." + loggedParams);
                return params;
            }
        };
        // The timeout is in milliseconds: 30 seconds. Zero retries means a timed-out POST is not
        // resent.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strRequest.setShouldCache(true);
        // The request goes onto the queue held by ApplicationController; nothing here waits for
        // it, so onClick returns at once and the listeners run later.
        ApplicationController.getInstance().addToRequestQueue(strRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
