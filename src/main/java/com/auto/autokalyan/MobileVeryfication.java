/*
 * Shows the activity_mobile_veryfication layout and adds no behavior of its own beyond the base
 * activity.
 */
package com.auto.autokalyan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MobileVeryfication extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_veryfication);
    }
}
