package com.auto.autokalyan;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's mobile number and the car of the order being filled in, kept in
 * SharedPreferences until logout.
 */
public class User {
    SharedPreferences sharedPreferences;

    public User(Context context) {
        // Every User opens the same "user" preferences file, so a value set through one instance
        // is seen by any new one.
        sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public String getUser_mobile() {
        return sharedPreferences.getString("user_mobile", "");
    }

    public void setUser_mobile(String user_mobile) {
        // apply writes to disk later but updates memory at once, so a read right after sees the
        // new value.
        sharedPreferences.edit().putString("user_mobile", user_mobile).apply();
    }

    public String getCar_number() {
        return sharedPreferences.getString("car_number", "");
    }

    public void setCar_number(String car_number) {
        sharedPreferences.edit().putString("car_number", car_number).apply();
    }

    /**
     * This clears both keys, after which both getters return "".
     */
    public void remove() {
        sharedPreferences.edit().clear().apply();
    }
}
