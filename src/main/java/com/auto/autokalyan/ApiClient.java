/*
 * Builds the Retrofit client every screen uses and supplies a shared callback for the server's
 * JSON replies. Bodies arrive as plain strings through the scalars converter, and Answer parses
 * them itself, so each caller writes only onSuccess for an accepted reply. Answer closes the
 * caller's progress dialog, if there is one, before judging the reply. It then shows the refused
 * message, shows a generic error, or hands over the parsed object.
 */
package com.auto.autokalyan;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The Retrofit behind MyInterface. The server's address is the system property autokalyan.api,
 * else a server on this machine.
 */
public class ApiClient {

    /**
     * A new Retrofit is built on each call, so a changed property takes effect for the next client
     * created.
     */
    public static Retrofit getApiClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("autokalyan.api", "http://127.0.0.1:8080/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    /** Reads an answer as CustomerDetailsForm does: status "0" is refused, any other is success. */
    public abstract static class Answer implements Callback<String> {
        Context context;
        String refused;
        ProgressDialog progressDialog;

        public Answer(Context context, String refused, ProgressDialog progressDialog) {
            this.context = context;
            this.refused = refused;
            this.progressDialog = progressDialog;
        }

        abstract void onSuccess(JSONObject jsonObject) throws JSONException;

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // Dismissed first, so the dialog closes whatever the reply turns out to be.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            try {
                // A body that is not a JSON object, or a reply without "status", fails here and
                // falls to the catch below.
                JSONObject jsonObject = new JSONObject(response.body());
                if (jsonObject.getString("status").equals("0")) {
                    Toast.makeText(context, refused, Toast.LENGTH_SHORT).show();
                } else {
                    onSuccess(jsonObject);
                }
            } catch (Exception e) {
                // The catch also takes exceptions thrown from onSuccess, so a caller's
                // JSONException shows this same message.
                Toast.makeText(context, "Some thing went wrong", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, "Slow network", Toast.LENGTH_SHORT).show();
        }
    }
}
