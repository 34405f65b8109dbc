/*
 * Runs the app's start-up path under Robolectric and prints what each screen shows, read through
 * Stage.texts. It builds SplashActivity, advances the looper 3 s, and builds ClientMainActivity
 * from the intent the splash started. It then checks what the main screen started in turn. When
 * the login property is set and the sign-in screen was started, it fills the two fields and
 * presses the button. If LoginActivity then finishes, it pauses and resumes the main screen so
 * onResume finds the stored login, starts ChatService by hand and waits for the users' rows.
 */
package com.dormelio.arassistance;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dormelio.arassistance.services.ChatService;
import com.dormelio.arassistance.ui.activity.LoginActivity;
import com.dormelio.arassistance.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.EndpointServer;

/**
 * Starts the app as Android would, in Robolectric: SplashActivity with its permissions granted,
 * the endpoint stand-in running and the app's setting pointing at it. After 3 s it prints the
 * screen then shown. With -Dlogin=... -Dpassword=... it signs in on that screen as a person
 * would, and prints the main screen once its lists have come.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        EndpointServer server = new EndpointServer();
        Application app = RuntimeEnvironment.getApplication();
        // Stored before any activity is built, so the main screen's requests go to this server.
        Preferences.setServerEndpoint(app, server.getEndpoint());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Robolectric only records started activities, so each next screen is built from the
        // intent the previous one recorded.
        ActivityController<ClientMainActivity> main = Robolectric.buildActivity(ClientMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // Non-null only when no login was stored, since onResume then starts LoginActivity.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        String login = System.getProperty("login");
        if (next != null && login != null) {
            LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
            ((EditText) signIn.findViewById(R.id.editText)).setText(login);
            ((EditText) signIn.findViewById(R.id.editText2)).setText(System.getProperty("password", ""));
            signIn.findViewById(R.id.button).performClick();
            print(signIn);
            // A finishing sign-in screen is taken as a signed-in user; otherwise only the sign-in
            // screen and its last toast are printed.
            if (signIn.isFinishing()) {
                // Running onResume again now finds the stored login, just as when the sign-in
                // screen closes over it.
                main.pause().resume();
                // startService was only recorded, so the service is created from that intent and
                // started with flags 0 and startId 1.
                Robolectric.buildService(ChatService.class, shadowOf(main.get()).getNextStartedService()).create().startCommand(0, 1);
                final ClientMainActivity shown = main.get();
                // Waits for laid-out rows rather than the item count, so the printout includes
                // them.
                Stage.waitFor(() -> ((RecyclerView) shown.findViewById(R.id.online_users)).getChildCount() > 0);
                print(main.get());
            }
        } else {
            // Without the login property, the current screen is printed: the sign-in screen if one
            // was started, otherwise the main screen.
            print(next != null ? Robolectric.buildActivity(LoginActivity.class, next).setup().get() : main.get());
        }
        server.stop();
    }

    private static void print(Activity activity) {
        // Runs pending main-thread work first, so the printed texts are current.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        Stage.texts(activity.getWindow().getDecorView(), texts);
        // A header with the activity's class name, marked when the activity is finishing.
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : texts) {
            System.out.println("   " + text);
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("   last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
