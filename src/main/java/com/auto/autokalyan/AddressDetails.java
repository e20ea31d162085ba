/*
 * Collects the delivery address of an order as a chain of three dropdowns. Picking a region
 * fetches its states, picking a state fetches its cities, and fillList turns each reply into the
 * next dropdown's choices. Each pick clears the fields below it, so a stale state or city is never
 * left under a changed parent. Submit checks that all four fields hold text, posts them with the
 * user and car numbers read from User in onCreate, and on success returns to the home screen.
 */
package com.auto.autokalyan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.weiwangcn.betterspinner.library.BetterSpinner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The last order form: region, then a state of it, then a city of that state, and the pin code,
 * posted to the "address" endpoint for the user's car before returning to HomeActivity.
 */
public class AddressDetails extends AppCompatActivity {
    BetterSpinner region_spn, state_spn, city_spn;
    EditText edt_pin_code;
    Button submit;
    String[] Region = {"North", "South", "East", "West"};
    MyInterface myInterface;
    String user_number, car_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_details);
        User user = new User(this);
        user_number = user.getUser_mobile();
        car_number = user.getCar_number();
        myInterface = ApiClient.getApiClient().create(MyInterface.class);
        region_spn = findViewById(R.id.region_spn);
        state_spn = findViewById(R.id.state_spn);
        city_spn = findViewById(R.id.city_spn);
        edt_pin_code = findViewById(R.id.edt_pin_code);
        submit = findViewById(R.id.submit);

        region_spn.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, Region));
        region_spn.setOnItemClickListener((parent, view, position, id) -> {
            // Both lower fields are cleared before the request, so the old state and city cannot
            // be posted with the new region; the state choices change only when the reply arrives.
            state_spn.setText("");
            city_spn.setText("");
            fillList(myInterface.state(region_spn.getText().toString()), state_spn);
        });
        state_spn.setOnItemClickListener((parent, view, position, id) -> {
            city_spn.setText("");
            fillList(myInterface.city(state_spn.getText().toString()), city_spn);
        });

        submit.setOnClickListener(view -> {
            // isFilled marks the first empty field and returns false, so no dialog opens and
            // nothing is posted until all four hold text.
            if (VehicleDetailsForm.isFilled(region_spn, state_spn, city_spn, edt_pin_code)) {
                final ProgressDialog progressDialog = ProgressDialog.show(AddressDetails.this, "", "Please wait...", false);
                // Answer dismisses the dialog on every outcome and shows "Upload not successful"
                // on status "0"; only other statuses reach onSuccess.
                myInterface.address(user_number, car_number, region_spn.getText().toString(), state_spn.getText().toString(),
                        city_spn.getText().toString(), edt_pin_code.getText().toString())
                        .enqueue(new ApiClient.Answer(AddressDetails.this, "Upload not successful", progressDialog) {
                            @Override
                            void onSuccess(JSONObject jsonObject) {
                                Toast.makeText(AddressDetails.this, "Upload successful", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(AddressDetails.this, HomeActivity.class));
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                finish();
                            }
                        });
            }
        });
    }

    /**
     * Fills a spinner with the names under the answer's "data".
     */
    void fillList(Call<String> call, final BetterSpinner spinner) {
        // No progress dialog is passed, so lookups do not block the form; a status "0" reply shows
        // "Nothing found" and leaves the spinner's current adapter in place.
        call.enqueue(new ApiClient.Answer(this, "Nothing found", null) {
            @Override
            void onSuccess(JSONObject jsonObject) throws JSONException {
                // A missing or non-array "data" throws JSONException, which Answer catches and
                // reports with its generic message, so the spinner keeps its old choices.
                JSONArray data = jsonObject.getJSONArray("data");
                String[] names = new String[data.length()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = data.getString(i);
                }
                spinner.setAdapter(new ArrayAdapter<>(AddressDetails.this, android.R.layout.simple_dropdown_item_1line, names));
            }
        });
    }
}
