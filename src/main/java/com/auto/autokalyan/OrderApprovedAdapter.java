/*
 * Binds a list of OrderApprovedModel items to single_order_approved rows that show car number,
 * price with a rupee sign and payment type. Tapping a row's details text opens an AlertDialog
 * built from alert_order_approved. It shows that item's car number, payment type, date, barcode,
 * amount, courier name and tracking id, and closes through its close icon or a touch outside. The
 * list is kept by reference, so the row count and contents follow the caller's list when the
 * adapter is refreshed.
 */
package com.auto.autokalyan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class OrderApprovedAdapter extends RecyclerView.Adapter<OrderApprovedAdapter.ViewHolder> {

    Context context;
    /**
     * Stored as given, not copied; getItemCount and binding read it directly.
     */
    List <OrderApprovedModel> orderApprovedModels;

    public OrderApprovedAdapter(Context context, List<OrderApprovedModel> orderApprovedModels) {
        this.context = context;
        this.orderApprovedModels = orderApprovedModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.single_order_approved,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,  final int position) {

        holder.txt_car_no.setText(orderApprovedModels.get(position).getCar_no());
        holder.price.setText("₹"+orderApprovedModels.get(position).getPrice());
        holder.txt_payment.setText(orderApprovedModels.get(position).getPay_type());

        // Each bind sets a new listener, replacing the old one, so a recycled holder opens the
        // dialog for its current item.
        holder. btn_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.DialogeTheme);
                View dView = LayoutInflater.from(context).inflate(R.layout.alert_order_approved, null);
                TextView txt_car_name=dView.findViewById(R.id.txt_car_name);
                TextView txt_pay=dView.findViewById(R.id.txt_pay);
                TextView txt_barcode=dView.findViewById(R.id.txt_barcode);
                TextView order_date=dView.findViewById(R.id.order_date);
                TextView txt_amount=dView.findViewById(R.id.txt_amount);
                TextView txt_courier_name=dView.findViewById(R.id.txt_courier_name);
                TextView txt_courier_id=dView.findViewById(R.id.txt_courier_id);
                // Besides touching outside, this icon is the only way to close the dialog.
                ImageView cancel = dView.findViewById(R.id.close);

                txt_car_name.setText(orderApprovedModels.get(position).getCar_no());
                txt_pay.setText(orderApprovedModels.get(position).getPay_type());
                order_date.setText(orderApprovedModels.get(position).getDate());
                txt_barcode.setText(orderApprovedModels.get(position).getBarcode());
                txt_amount.setText("₹"+orderApprovedModels.get(position).getPrice());
                txt_courier_name.setText(orderApprovedModels.get(position).getCuriar_name());
                txt_courier_id.setText(orderApprovedModels.get(position).getTracking_id());

                alert.setView(dView);
                // Final so the close listener can dismiss it; that listener is attached after
                // show.
                final AlertDialog alertDialog = alert.create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor throws here.
        return orderApprovedModels.size();
    }

    /**
     * Caches the four row views so binding does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView btn_details,txt_car_no,txt_payment,price;
        public ViewHolder(View view) {
            super(view);
            btn_details=view.findViewById(R.id.btn_details);
            txt_car_no=view.findViewById(R.id.txt_car_no);
            txt_payment=view.findViewById(R.id.txt_payment);
            price=view.findViewById(R.id.price);
        }
    }
}
