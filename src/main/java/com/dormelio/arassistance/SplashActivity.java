/*
 * Shows a splash layout, makes sure the camera, internet and location permissions have been asked
 * for, then opens ClientMainActivity after a short delay and closes itself. On API 23 and up,
 * requestPermissions either starts the app at once when nothing is missing or asks the system, and
 * onRequestPermissionsResult then calls startApp. Below API 23 startApp runs straight from
 * onCreate. The handler and runnable are kept in fields so onDestroy can cancel a launch that is
 * still pending.
 */
package com.dormelio.arassistance;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

import android.os.Bundle;
import android.os.Handler;
import android.content.Intent;
import android.support.annotation.NonNull;

public class SplashActivity extends AppCompatActivity {


    private Handler handler;

    private Runnable runnable;

    private boolean cameraPermission;
    private boolean locationPermission;
    private boolean internetPermission;

    private Intent activityIntent;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity_layout);
        // Runtime permission requests only exist from API 23 on
        if (Build.VERSION.SDK_INT >= 23) {
            // This is the private requestPermissions below, not the Activity method; it ends
            // either in startApp or in a system dialog whose answer comes back through
            // onRequestPermissionsResult.
            requestPermissions();
        } else {
            startApp();
        }
    }

    private void startApp()
    {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                activityIntent = new Intent(getApplication(), ClientMainActivity.class);
                startActivity(activityIntent);
                // Finishing here takes the splash off the back stack, so Back from the main screen
                // does not return to it.
                finish();
            }
        };
        // The main screen opens 3000 ms after this call, not after onCreate, so time spent in the
        // permission dialog comes first.
        handler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is still null if the activity is destroyed before startApp ran, for example
        // while the permission dialog is showing.
        if (handler != null) {
            // Removing the pending runnable stops a destroyed splash from launching the main
            // activity later.
            handler.removeCallbacks(runnable);
        }
    }

    private void requestPermissions(){
        ArrayList<String> needPermissions = new ArrayList<>();
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED){
            cameraPermission = true;
        }else
        {
            needPermissions.add(Manifest.permission.CAMERA);
        }
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)
                == PackageManager.PERMISSION_GRANTED){
            internetPermission = true;
        }else{
            needPermissions.add(Manifest.permission.INTERNET);
        }
        // Location counts as granted only when both fine and coarse are granted; if either is
        // missing, both are added to the request.
        if((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
          ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED){
            locationPermission = true;
        }else{
            needPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            needPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if(!needPermissions.isEmpty())
        {
            // Builds the array that requestPermissions takes; with camera and location both
            // missing it holds three entries: camera, fine, coarse.
            String[] permissions = new String[needPermissions.size()];
            for(int i = 0; i < permissions.length; i++)
            {
                permissions[i] = needPermissions.get(i);
            }
            // Request code 1 is not checked when the result arrives.
            ActivityCompat.requestPermissions(this, permissions, 1);
        }else
        {
            startApp();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Whatever the result or request code, the app starts as it does when nothing is missing;
        // grantResults is not read.
        startApp();
    }
}
