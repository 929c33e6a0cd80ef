/*
 * Asks for a user name and password, posts them to the login endpoint through GetApiResponseAsync,
 * and handles the reply in responseListener on the main thread. If the reply has success "1", the
 * listener stores data.id in the preferences, opens MenuCategoryActivity with the same menuModal
 * this screen got, and closes this screen. Any other reply, or one that cannot be read, shows a
 * non-cancelable alert instead. The listener reads prefs and menuModal, which onCreate sets, so
 * onCreate must run before any reply arrives.
 */
package com.Application.allchannel.FastWay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.Application.allchannel.FastWay.beans.MenuModal;
import com.Application.allchannel.FastWay.utilities.GetApiResponseAsync;
import com.Application.allchannel.FastWay.utilities.Preferences;
import com.Application.allchannel.FastWay.utilities.ResponseListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs a member in before a members' menu opens: keeps the user's id under Preferences.ID and
 * goes on to that menu's categories.
 */
public class LoginActivity extends AppCompatActivity {
    EditText edtUserName;
    EditText edtPassword;
    Button btnLogin;
    /**
     * The menu whose tile led here. It is passed on unchanged after sign-in, and it is null if the
     * starting intent had no "menuModal" extra.
     */
    MenuModal menuModal = null;
    SharedPreferences prefs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        prefs = getSharedPreferences(Preferences.FASTWAY, MODE_PRIVATE);
        menuModal = (MenuModal) getIntent().getSerializableExtra("menuModal");
        edtUserName = findViewById(R.id.edtUserName);
        edtPassword = findViewById(R.id.edtPassword);
        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user name is trimmed. The password is sent exactly as typed, so leading
                // or trailing spaces count.
                String userName = edtUserName.getText().toString().trim();
                String password = edtPassword.getText().toString();
                // If either field is empty, the method stops here with an alert and makes no
                // request.
                if (userName.isEmpty() || password.isEmpty()) {
                    showAlertDialog("Alert", "Please enter your user name and password.");
                } else {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("username", userName);
                    params.put("password", password);
                    GetApiResponseAsync getApiResponseAsync = new GetApiResponseAsync("POST", responseListener, LoginActivity.this, "Signing in", "http://media-api.example/api/login");
                    getApiResponseAsync.execute(params);
                }
            }
        });
    }

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void handleResponse(JSONObject Response) {
            try {
                // The reply is never null, because JSONParser gives an empty object on failure. A
                // missing "success" key therefore throws JSONException and ends in the catch
                // below. Example: {"success":"1","data":{"id":"42"}} stores "42" under
                // Preferences.ID.
                if (Response.getString("success").equals("1")) {
                    // commit() writes synchronously, so the id is on disk before this screen
                    // finishes.
                    prefs.edit().putString(Preferences.ID, Response.getJSONObject("data").getString("id")).commit();
                    Intent intent = new Intent(LoginActivity.this, MenuCategoryActivity.class);
                    intent.putExtra("menuModal", menuModal);
                    startActivity(intent);
                    // finish() takes this screen off the back stack, so Back from the categories
                    // does not return to the sign-in form.
                    finish();
                } else {
                    showAlertDialog("Alert", Response.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showAlertDialog("Alert", "Please check internet connection.");
            }
        }
    };

    /**
     * Builds a modal alert that only its OK button closes, because setCancelable(false) ignores
     * Back and taps outside the dialog.
     */
    private void showAlertDialog(String Title, String Message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(Title);
        alertDialogBuilder
                .setMessage(Message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
