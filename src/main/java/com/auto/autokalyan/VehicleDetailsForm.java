/*
 * Collects a vehicle's details for a new order. Choosing a class fetches that class's colours and
 * fills the colour dropdown, keeping each colour's code in a parallel list; choosing a colour
 * stores its code for the post. An optional picture of the registration book is picked from the
 * gallery and held as a bitmap. The next button checks the ten text fields and posts them with the
 * user number. On an accepted reply it saves the vehicle number as the current car and opens the
 * customer form.
 */
package com.auto.autokalyan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.weiwangcn.betterspinner.library.BetterSpinner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The first order form: posts the vehicle's details to the "vehicle" endpoint, keeps its number
 * as the user's car number and moves on to CustomerDetailsForm.
 */
public class VehicleDetailsForm extends AppCompatActivity {
    BetterSpinner vehicle_class_spn, colour_spn;
    EditText edt_chassis_number, edt_rc_number, edt_vehicle_number, edt_engine_number,
            edt_registration_location, edt_make, edt_model, edt_owner_name;
    Button next, btn_browse;
    TextView txt_file_name;
    String[] VehicleClass = {"Hatchback", "Sedan", "SUV"};
    /**
     * The colours that "vcolor" gives for the chosen class; a code stands at its name's position.
     */
    List<String> colour_names = new ArrayList<>(), colour_codes = new ArrayList<>();
    /**
     * Set only by a pick from the colour list and not cleared when the class changes; the colour
     * text is cleared, though, so isFilled asks for a new pick.
     */
    String color_code;
    MyInterface myInterface;
    String user_number;
    /**
     * Null until an image is picked; the post then sends an empty string for the image.
     */
    Bitmap bitmap;
    /**
     * Request code that ties the gallery result back to this form in onActivityResult.
     */
    private int PICK_RC_IMAGE_REQUEST = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details_form);
        // Read once, so every post from this instance carries the number stored when it was
        // created.
        user_number = new User(this).getUser_mobile();
        myInterface = ApiClient.getApiClient().create(MyInterface.class);
        vehicle_class_spn = findViewById(R.id.vehicle_class_spn);
        colour_spn = findViewById(R.id.colour_spn);
        edt_chassis_number = findViewById(R.id.edt_chassis_number);
        edt_rc_number = findViewById(R.id.edt_rc_number);
        edt_vehicle_number = findViewById(R.id.edt_vehicle_number);
        edt_engine_number = findViewById(R.id.edt_engine_number);
        edt_registration_location = findViewById(R.id.edt_registration_location);
        edt_make = findViewById(R.id.edt_make);
        edt_model = findViewById(R.id.edt_model);
        edt_owner_name = findViewById(R.id.edt_owner_name);
        txt_file_name = findViewById(R.id.txt_file_name);
        btn_browse = findViewById(R.id.btn_browse);
        next = findViewById(R.id.next);

        vehicle_class_spn.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, VehicleClass));
        vehicle_class_spn.setOnItemClickListener((parent, view, position, id) -> {
            // The old colour may not exist for the new class, so its text is cleared at once; the
            // names and codes are replaced only when the reply arrives.
            colour_spn.setText("");
            myInterface.colour(vehicle_class_spn.getText().toString()).enqueue(new ApiClient.Answer(this, "No colours found", null) {
                @Override
                void onSuccess(JSONObject jsonObject) throws JSONException {
                    JSONArray data = jsonObject.getJSONArray("data");
                    // Both lists are cleared and refilled together, so index i of the names still
                    // matches index i of the codes; a reply of White then Red puts Red's code at
                    // position 1.
                    colour_names.clear();
                    colour_codes.clear();
                    for (int i = 0; i < data.length(); i++) {
                        colour_names.add(data.getJSONObject(i).getString("color"));
                        colour_codes.add(data.getJSONObject(i).getString("color_code"));
                    }
                    colour_spn.setAdapter(new ArrayAdapter<>(VehicleDetailsForm.this, android.R.layout.simple_dropdown_item_1line, colour_names));
                }
            });
        });
        // The position indexes the codes list because the adapter was built from colour_names in
        // the same order.
        colour_spn.setOnItemClickListener((parent, view, position, id) -> color_code = colour_codes.get(position));

        btn_browse.setOnClickListener(view -> startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_RC_IMAGE_REQUEST));

        next.setOnClickListener(view -> {
            if (!isFilled(vehicle_class_spn, colour_spn, edt_chassis_number, edt_rc_number, edt_vehicle_number,
                    edt_engine_number, edt_registration_location, edt_make, edt_model, edt_owner_name)) {
                return;
            }
            // Kept for onSuccess, so the saved car number is exactly the one posted.
            final String vehicle_number = edt_vehicle_number.getText().toString();
            // Encoded by the customer form's helper; with no picture the field goes out as an
            // empty string.
            String image = bitmap != null ? CustomerDetailsForm.imageToString(bitmap) : "";
            final ProgressDialog progressDialog = ProgressDialog.show(VehicleDetailsForm.this, "", "Please wait...", false);
            myInterface.vehicle(user_number, vehicle_class_spn.getText().toString(), color_code, edt_chassis_number.getText().toString(),
                    edt_rc_number.getText().toString(), vehicle_number, edt_engine_number.getText().toString(),
                    edt_registration_location.getText().toString(), image, edt_make.getText().toString(),
                    edt_model.getText().toString(), edt_owner_name.getText().toString(), colour_spn.getText().toString())
                    .enqueue(new ApiClient.Answer(VehicleDetailsForm.this, "Upload not successful", progressDialog) {
                        @Override
                        void onSuccess(JSONObject jsonObject) {
                            // AddressDetails later reads this stored number as the car of the
                            // order.
                            new User(VehicleDetailsForm.this).setCar_number(vehicle_number);
                            Toast.makeText(VehicleDetailsForm.this, "Upload successful", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(VehicleDetailsForm.this, CustomerDetailsForm.class));
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        }
                    });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancelled pick or a result without a URI is ignored, and any
        // earlier picture is kept.
        if (requestCode == PICK_RC_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                // The label shows only the file's name, taken from the path that the customer
                // form's helper resolves.
                txt_file_name.setText(new File(CustomerDetailsForm.getRealPathFromURI(this, data.getData())).getName());
            } catch (IOException e) {
                e.printStackTrace();
                // If getBitmap throws, bitmap keeps its earlier value.
                Toast.makeText(this, "Image not loaded", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Marks the first empty field with an error; true when none is empty.
     */
    static boolean isFilled(TextView... fields) {
        for (TextView field : fields) {
            // Only the exact empty string counts as missing, so a field holding only spaces
            // passes.
            if (field.getText().toString().equals("")) {
                // The hint names the field in the message: a hint "Maiden name" gives "Maiden name
                // is require".
                field.setError(field.getHint() + " is require");
                // Returning here means later empty fields are not marked on this call.
                return false;
            }
        }
        return true;
    }
}
