/*
 * Signs the user in. The login button checks that both fields hold text and posts the number and
 * password. On an accepted reply it stores the number in User and replaces itself with the home
 * screen.
 */
package com.auto.autokalyan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

/**
 * The launcher: signs in with a mobile number and password through the "driver" endpoint, keeps
 * the number in User and opens HomeActivity.
 */
public class StartupScreen extends AppCompatActivity {
    EditText edt_mobile, edt_password;
    Button btn_login;
    MyInterface myInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup_screen);
        myInterface = ApiClient.getApiClient().create(MyInterface.class);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_password = findViewById(R.id.edt_password);
        btn_login = findViewById(R.id.btn_login);

        btn_login.setOnClickListener(view -> {
            // Captured before the request and used in onSuccess, so the stored number is the one
            // sent even if the field is edited while waiting.
            final String mobile = edt_mobile.getText().toString();
            if (VehicleDetailsForm.isFilled(edt_mobile, edt_password)) {
                final ProgressDialog progressDialog = ProgressDialog.show(StartupScreen.this, "", "Please wait...", false);
                myInterface.registration(mobile, edt_password.getText().toString())
                        .enqueue(new ApiClient.Answer(StartupScreen.this, "Login not successful", progressDialog) {
                            @Override
                            void onSuccess(JSONObject jsonObject) {
                                // Only an accepted reply saves the number; a refused one leaves
                                // User as it was.
                                new User(StartupScreen.this).setUser_mobile(mobile);
                                startActivity(new Intent(StartupScreen.this, HomeActivity.class));
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                // finish removes the login screen, so going back from home does
                                // not return here.
                                finish();
                            }
                        });
            }
        });
    }
}
