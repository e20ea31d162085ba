/*
 * Inflates the home tab and wires its new-order button to open the vehicle form, the first step of
 * an order.
 */
package com.auto.autokalyan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The Home tab: its button starts a new order with VehicleDetailsForm.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.btn_new_order).setOnClickListener(v -> startActivity(new Intent(getActivity(), VehicleDetailsForm.class)));
        return view;
    }
}
