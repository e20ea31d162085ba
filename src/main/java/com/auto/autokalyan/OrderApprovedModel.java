/*
 * Holds one order's fields as text, copied out of a JSON object when the model is built; the
 * getters only read them back.
 */
package com.auto.autokalyan;

import org.json.JSONObject;

/**
 * One order of the server's status-process or status-approve answer.
 */
public class OrderApprovedModel {
    String car_no, price, pay_type, date, barcode, curiar_name, tracking_id;

    /**
     * optString gives an empty string for a missing key, so a partial order still builds and shows
     * blanks instead of throwing.
     */
    public OrderApprovedModel(JSONObject order) {
        car_no = order.optString("car_no");
        price = order.optString("price");
        pay_type = order.optString("pay_type");
        date = order.optString("date");
        barcode = order.optString("barcode");
        curiar_name = order.optString("curiar_name");
        tracking_id = order.optString("tracking_id");
    }

    public String getCar_no() {
        return car_no;
    }

    public String getPrice() {
        return price;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getDate() {
        return date;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getCuriar_name() {
        return curiar_name;
    }

    public String getTracking_id() {
        return tracking_id;
    }
}
