/*
 * Shows the signed-in user's approved orders in a list that fills in after the view has been
 * returned. onCreateView builds the adapter over orderApprovedModels and starts the request chosen
 * by orders. The reply appends one model per entry of "data" and then notifies the adapter.
 * Subclasses change only which request is made.
 */
package com.auto.autokalyan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The Approved tab: the user's approved orders from "status-approve", listed by OrderApprovedAdapter.
 */
public class ApproveFragment extends Fragment {
    /**
     * Shared with the adapter, which reads its rows from this same list once it is notified.
     */
    List<OrderApprovedModel> orderApprovedModels = new ArrayList<>();

    /**
     * The one hook for subclasses: it picks the endpoint, and here it asks for approved orders by
     * the user's number.
     */
    Call<String> orders(MyInterface myInterface, String user_number) {
        return myInterface.orderApprove(user_number);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_orders, container, false);
        final OrderApprovedAdapter adapter = new OrderApprovedAdapter(getActivity(), orderApprovedModels);
        recyclerView.setAdapter(adapter);
        MyInterface myInterface = ApiClient.getApiClient().create(MyInterface.class);
        orders(myInterface, new User(getActivity()).getUser_mobile())
                .enqueue(new ApiClient.Answer(getActivity(), "No orders found", null) {
                    @Override
                    void onSuccess(JSONObject jsonObject) throws JSONException {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            orderApprovedModels.add(new OrderApprovedModel(data.getJSONObject(i)));
                        }
                        // Without this call the list keeps showing the rows it had before the
                        // reply.
                        adapter.notifyDataSetChanged();
                    }
                });
        return recyclerView;
    }
}
