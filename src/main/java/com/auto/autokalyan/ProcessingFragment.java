package com.auto.autokalyan;

import retrofit2.Call;

/** The Processing tab: the user's orders in process, from "status-process". */
public class ProcessingFragment extends ApproveFragment {

    /**
     * Only the endpoint differs. The list, the adapter and the answer handling are
     * ApproveFragment's.
     */
    @Override
    Call<String> orders(MyInterface myInterface, String user_number) {
        return myInterface.orderProcess(user_number);
    }
}
