/*
 * Shows a non-cancelable Yes/No dialog for the incoming video call held in SessionManager. Yes
 * accepts the call and opens ConferenceActivity; No rejects it. The static activity and dialog
 * references let closeActivity cancel the dialog and finish this screen from outside, which
 * requires onCreate to have run first.
 */
package com.dormelio.arassistance.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.dormelio.arassistance.utils.SessionManager;

public class IncomingCallActivity extends AppCompatActivity {



    private static Activity activity;
    private static AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure to make a video call?");
        builder.setTitle("Video Call");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The call is accepted before ConferenceActivity starts, because its
                        // onCreate reads this same session.
                        SessionManager.getCurrentQbrtcSession().acceptCall(null);
                        startActivity(new Intent(IncomingCallActivity.this, ConferenceActivity.class));
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SessionManager.getCurrentQbrtcSession().rejectCall(null);
                        dialog.cancel();
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }

    public static void closeActivity() {
        // Calling closeActivity before any onCreate throws NullPointerException, because both
        // static fields are still null.
        alertDialog.cancel();
        activity.finish();
    }

}
