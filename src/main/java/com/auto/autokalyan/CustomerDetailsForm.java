/*
 * Collects a customer's title, names, mobile number, maiden name, date of birth, ID proof type and
 * number, and an optional gallery image of the ID proof, then posts them with the stored user and
 * car numbers to the customer endpoint. Validation runs in the Next click handler. Only when every
 * check passes is the image Base64-encoded and the request sent, and a reply whose status is not
 * "0" moves on to AddressDetails. The two spinners fill the title and id_proof fields through text
 * watchers, onActivityResult fills bitmap and the shown file name, and the date picker writes into
 * txt_dob. A connectivity receiver, registered in onCreate and unregistered in onDestroy, shows or
 * hides a non-cancelable no-internet dialog.
 */
package com.auto.autokalyan;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerDetailsForm extends AppCompatActivity {
    BetterSpinner title_spn,id_proof_spn;
    EditText edt_fname,edt_lname, edt_mobile, edt_maiden_name, edt_id_number;
    Button next,btn_browse;
    ImageButton btn_dob;
    /**
     * Choices for title_spn; the picked text reaches the title field through the spinner's text
     * watcher.
     */
    String[] Title = {"Mr.", "Mrs.", "Ms."};
    /**
     * Choices for id_proof_spn; the picked label is sent exactly as listed in choose_id_proof,
     * including the trailing space on the Aadhaar entry.
     */
    String[] ID = {"PAN Card", "Valid Passport of Same Address", "Family Ration Card", "Shop License"
            , "Letter of Introduction/Confirmation From Post Office as", "Utility Bill(less than 3 months old)",
            "Letter of Introduction by Local Self Government Official", "Aadhaar Card ", "Voters PHOTO ID of same address"};
    /**
     * title and id_proof stay null until their spinner's text changes; image is set only just
     * before the request is built.
     */
    String title, id_proof,image;
    TextView txt_dob,txt_file_name;
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog.
     */
    private static final int Date_id = 0;
    MyInterface myInterface;
    /**
     * Read once in onCreate from User and sent with the customer request.
     */
    String user_number,car_number;
    /**
     * Last image loaded in onActivityResult; null until a pick loads, in which case an empty image
     * string is sent.
     */
    Bitmap bitmap;
    File file;
    /**
     * Request code that lets onActivityResult recognise the gallery pick.
     */
    private int PICK_DOC_IMAGE_REQUEST = 2;
    private NetworkChangeReceiver receiver;
    /**
     * Starts false, so the first connected check dismisses the dialog; afterwards dismiss runs
     * only on a change from offline to online.
     */
    private boolean isConnected = false;
    AlertDialog.Builder builder;
    /**
     * Built once in onCreate and reused by every isNetworkAvailable call.
     */
    AlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_details_form);
        // User supplies the stored mobile and car numbers sent along with the form fields.
        User user=new User(this);
        user_number=user.getUser_mobile();
        car_number=user.getCar_number();
        myInterface= ApiClient.getApiClient().create(MyInterface.class);
        title_spn = findViewById(R.id.title_spn);
        id_proof_spn = findViewById(R.id.id_proof_spn);
        next = findViewById(R.id.next);
        btn_dob = findViewById(R.id.btn_dob);
        edt_fname = findViewById(R.id.edt_fname);
        edt_lname = findViewById(R.id.edt_lname);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_maiden_name = findViewById(R.id.edt_maiden_name);
        edt_id_number = findViewById(R.id.edt_id_number);
        txt_dob = findViewById(R.id.txt_dob);
        txt_file_name = findViewById(R.id.txt_file_name);
        btn_browse = findViewById(R.id.btn_browse);

        // Each connectivity broadcast reruns isNetworkAvailable through the receiver; this
        // registration must be undone in onDestroy.
        IntentFilter filter=new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        receiver=new NetworkChangeReceiver();
        registerReceiver(receiver,filter);
        builder=new AlertDialog.Builder(this);
        View dView=getLayoutInflater().inflate(R.layout.custom_no_internet,null);
        builder.setView(dView);
        dialog=builder.create();
        // Non-cancelable, so the user cannot close the notice; only isNetworkAvailable hides it
        // once a network is connected.
        dialog.setCancelable(false);

        ArrayAdapter<String> adapter_title = new ArrayAdapter<>(CustomerDetailsForm.this, android.R.layout.simple_dropdown_item_1line, Title);
        title_spn.setAdapter(adapter_title);

        ArrayAdapter<String> adapter_id = new ArrayAdapter<>(CustomerDetailsForm.this, android.R.layout.simple_dropdown_item_1line, ID);
        id_proof_spn.setAdapter(adapter_id);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(CustomerDetailsForm.this,AddressDetails.class));
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                finish();



            }
        });

        btn_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the gallery; the picked image comes back to onActivityResult under
                // PICK_DOC_IMAGE_REQUEST.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_DOC_IMAGE_REQUEST);
            }
        });
        btn_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showDialog calls onCreateDialog with Date_id the first time and reuses the same
                // managed dialog on later taps.
                showDialog(Date_id);
            }
        });

        // Replaces the listener set above
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, so one error shows per tap;
                // id_proof is tested only for null, so any text change on its spinner counts as
                // set.
                if (title == null || title.equals("")) {
                    Toast.makeText(CustomerDetailsForm.this, "Please choose a title", Toast.LENGTH_LONG).show();
                } else if (edt_fname.getText().toString().equals("")) {
                    edt_fname.setError("First name is require");
                } else if (edt_lname.getText().toString().equals("")) {
                    edt_lname.setError("Last name is require");
                } else if (edt_mobile.getText().toString().equals("")) {
                    edt_mobile.setError("Mobile no is require");
                } else if (edt_maiden_name.getText().toString().equals("")) {
                    edt_maiden_name.setError("Maiden name is require");
                } else if (id_proof == null) {
                    Toast.makeText(CustomerDetailsForm.this, "Please choose a ID proof", Toast.LENGTH_LONG).show();
                } else if (edt_id_number.getText().toString().equals("")) {
                    edt_id_number.setError("ID Proof Number is require");
                } else {
                    // With no loaded image, upload_id_proof is sent as an empty string.
                    if (bitmap != null) {
                      image =imageToString(bitmap);
                    } else {
                      image="";
                    }

              // Arguments follow MyInterface.customer's order; dob is whatever txt_dob already
              // holds, so it is sent even if no date was picked.
              Call<String>  call=myInterface.customer(user_number,car_number,title,edt_fname.getText().toString(),edt_lname.getText().toString(),
                            edt_mobile.getText().toString(),txt_dob.getText().toString(),id_proof,image,edt_maiden_name.getText().toString(),
                            edt_id_number.getText().toString());

                    // Non-cancelable progress dialog; each callback branch below dismisses it.
                    final ProgressDialog progressDialog=ProgressDialog.show(CustomerDetailsForm.this,"","Please wait...",false);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                // A null body, a body that is not a JSON object, or a missing
                                // status key throws and lands in the catch below.
                                JSONObject jsonObject=new JSONObject(response.body());
                                String status=jsonObject.getString("status");
                                // Only status "0" is treated as failure; any other value counts as
                                // success and advances to AddressDetails.
                                if (status.equals("0")){
                                    Toast.makeText(CustomerDetailsForm.this, "Upload not successful", Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }else {
                                    Toast.makeText(CustomerDetailsForm.this, "Upload successful", Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                    startActivity(new Intent(CustomerDetailsForm.this,AddressDetails.class));
                                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                                    finish();
                                }
                            }catch (Exception e){
                                Toast.makeText(CustomerDetailsForm.this, "Some thing went wrong", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            Toast.makeText(CustomerDetailsForm.this, "Slow network", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    });

                }
            }

        });
        // A dropdown pick arrives as a text change, so afterTextChanged copies the text into title
        // for the Next checks.
        title_spn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                title = editable.toString();
            }

        });
        // Same capture for the ID proof type, stored in id_proof.
        id_proof_spn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                id_proof = editable.toString();
            }

        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(CustomerDetailsForm.this, VehicleDetailsForm.class));
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, other request codes and results without a content Uri.
        if (requestCode == PICK_DOC_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri filePath = data.getData();
            try {
                // Loads the full image into memory; imageToString later JPEG-compresses it.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                // file is used only for the name shown in txt_file_name.
                file = new File(getRealPathFromURI(this, filePath));
                txt_file_name.setText(file.getName());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Image not loaded", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses to JPEG at quality 100 and Base64-encodes with DEFAULT flags, which wraps lines
     * every 76 characters; the text goes in upload_id_proof.
     */
    static String imageToString(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Reads the DATA column of the first row. With no cursor, row or value, falls back to the
     * Uri's own path.
     */
    static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            // moveToFirst is false on an empty result and index is -1 when the provider has no
            // DATA column; both give null and so the Uri path.
            String path = cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : null;
            // Closed before returning, so the cursor never outlives this call.
            cursor.close();
            return path == null ? contentUri.getPath() : path;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; skipping it would leak the receiver.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);

        // Opens on today's date.
        switch (id) {
            case Date_id:
                return new DatePickerDialog(this, date_listener, year, month, date);
        }
        // Any id other than Date_id yields null, so no dialog appears.
        return null;
    }

    DatePickerDialog.OnDateSetListener date_listener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int date) {

                    // Month is zero-based, so 5 March 2000 arrives as month 2 and shows as
                    // 5-3-2000, with no zero padding.
                    txt_dob.setText(date + "-" + (month + 1) + "-" + year);
                }
            };
    /**
     * Returns true at the first network in CONNECTED state; with none, or no manager or array, it
     * shows the dialog and records offline.
     */
    private boolean isNetworkAvailable(Context context){
        ConnectivityManager manager= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager!=null){
            NetworkInfo[] info=manager.getAllNetworkInfo();
            if (info!=null){
                for (int i=0;i<info.length;i++){
                    if (info[i].getState()== NetworkInfo.State.CONNECTED){
                        if (!isConnected){
                            dialog.dismiss();
                            isConnected=true;
                        }
                        return true;
                    }
                }
            }
        }
        dialog.show();
        isConnected=false;
        return false;
    }
    /**
     * Inner class so it can reach the activity's dialog and isConnected; it lives only between the
     * register and unregister calls.
     */
    public class  NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            isNetworkAvailable(context);
        }
    }
}
