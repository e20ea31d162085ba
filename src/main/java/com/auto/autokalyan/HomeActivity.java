/*
 * Hosts the main screen. A bottom navigation bar swaps HomeFragment, ApproveFragment or
 * ProcessingFragment into framLayout, and its logout item clears the stored User and returns to
 * StartupScreen. Selecting the home item at the end of onCreate loads the first fragment through
 * that same listener. A connectivity receiver registered in onCreate and unregistered in onDestroy
 * shows or hides a non-cancelable no-internet dialog.
 */
package com.auto.autokalyan;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    BottomNavigationView navigationView;
    private NetworkChangeReceiver receiver;
    private boolean isConnected = false;
    AlertDialog.Builder builder;
    AlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        navigationView = findViewById(R.id.bottom_nav);
        IntentFilter filter=new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        receiver=new NetworkChangeReceiver();
        registerReceiver(receiver,filter);
        builder=new AlertDialog.Builder(this);
        View dView=getLayoutInflater().inflate(R.layout.custom_no_internet,null);
        builder.setView(dView);
        dialog=builder.create();
        dialog.setCancelable(false);
        // Each branch builds a new fragment and replaces whatever framLayout holds, so fragment
        // state is not kept across tab switches; returning true marks the tapped item as selected.
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

                if (menuItem.getItemId() == R.id.navigation_home) {
                    HomeFragment homeFragment = new HomeFragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.framLayout, homeFragment);
                    fragmentTransaction.commit();

                }

                if (menuItem.getItemId() == R.id.navigation_approve) {
                    ApproveFragment approveFragment = new ApproveFragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.framLayout, approveFragment);
                    fragmentTransaction.commit();

                }

                if (menuItem.getItemId() == R.id.navigation_processing) {
                    ProcessingFragment processingFragment = new ProcessingFragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.framLayout, processingFragment);
                    fragmentTransaction.commit();
                }
                // Removes the stored User before starting StartupScreen, and finish drops this
                // activity so back does not return here.
                if (menuItem.getItemId() == R.id.navigation_logout) {
                    User user=new User(HomeActivity.this);
                    user.remove();
                    startActivity(new Intent(HomeActivity.this,StartupScreen.class));
                    finish();
                }

                return true;

            }
        });
        // Must follow setting the listener, because selecting the item triggers it and loads
        // HomeFragment.
        navigationView.setSelectedItemId(R.id.navigation_home);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Required by NavigationView.OnNavigationItemSelectedListener; the bottom bar is given the
     * anonymous listener above, not this activity.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {


        return false;
    }

    /**
     * Returns true at the first network in CONNECTED state, dismissing the dialog only on a change
     * from offline; with none it shows the dialog and records offline.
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
     * Reruns the network check on each connectivity broadcast while registered.
     */
    public class  NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            isNetworkAvailable(context);
        }
    }
}
