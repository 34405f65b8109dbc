/*
 * Robolectric tests of the main screen and of EndpointLogin against a local EndpointServer. setUp
 * starts that server and stores its address as the server endpoint, so endpointUrl rebases every
 * request onto it. Stage.reset first clears static state that survives between tests. CallTest
 * also uses the helpers mainScreen, documents and userRow. mainScreen stores a login, builds the
 * activity and waits until the documents list has items, which comes after the endpoint login and
 * both fetches.
 */
package com.dormelio.arassistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelio.arassistance.services.ChatService;
import com.dormelio.arassistance.ui.activity.LoginActivity;
import com.dormelio.arassistance.utils.Constants;
import com.dormelio.arassistance.utils.EndpointLogin;
import com.dormelio.arassistance.utils.EndpointLoginInterface;
import com.dormelio.arassistance.utils.EndpointSessionManager;
import com.dormelio.arassistance.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.EndpointServer;

/** The main screen (job 4) and the endpoint login (job 5), against the endpoint stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClientMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private EndpointServer server;

    @Before
    public void setUp() throws Exception {
        Stage.reset();
        server = new EndpointServer();
        // Must be stored before any activity is built, since the activity reads it each time it
        // resolves a URL.
        Preferences.setServerEndpoint(app, server.getEndpoint());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The main screen of a stored login, once both of its lists have come. */
    static ClientMainActivity mainScreen(String login, String password) throws Exception {
        Preferences.setUsername(RuntimeEnvironment.getApplication(), login);
        Preferences.setPassword(RuntimeEnvironment.getApplication(), password);
        final ClientMainActivity main = Robolectric.buildActivity(ClientMainActivity.class).setup().get();
        // Users are handled before documents in the same onPostExecute, so a filled document list
        // means the users' answer has been handled too.
        Stage.waitFor(() -> documents(main).getAdapter().getItemCount() > 0);
        return main;
    }

    static RecyclerView documents(ClientMainActivity main) {
        return (RecyclerView) main.getSupportFragmentManager().findFragmentById(R.id.documents).getView();
    }

    /** The row that the users' list shows at this position, bound afresh. */
    public static View userRow(ClientMainActivity main, int position) {
        RecyclerView users = (RecyclerView) main.findViewById(R.id.online_users);
        // A fresh holder is created and bound from the adapter's current data, so the row reflects
        // models changed since layout, such as a selection set on resume.
        RecyclerView.ViewHolder holder = users.getAdapter().createViewHolder(users, 0);
        users.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void withoutAStoredLoginTheSignInScreenOpens() {
        // setUp stores no username, so onResume only starts LoginActivity; no service is started
        // and no login runs.
        ClientMainActivity main = Robolectric.buildActivity(ClientMainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedService());
    }

    @Test
    public void itListsTheOtherUsersOnlineAndMyDocuments() throws Exception {
        ClientMainActivity main = mainScreen("worker", "worker1");
        // The first resume with a stored login starts ChatService, and the login's success sets
        // the logged-in flag.
        assertEquals(ChatService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertTrue(EndpointSessionManager.isLoggedIn());

        // Each row lists name, location, status text, status color and device icon, in the order
        // the server lists the users.
        Object[][] expected = {
                {"Eric Expert", "Head office", "Available", Color.GREEN, R.drawable.ic_expert_desktop},
                {"Vera Field", "Plant B", "Busy", Color.RED, R.drawable.icon_vuzix},
                {"Rita Ward", "Plant B", "Busy", Color.RED, R.drawable.icon_realwear},
                {"Tom Line", "Depot", "Available", Color.GREEN, R.drawable.icon_android},
                {"Sam Hill", "Yard", "Available", Color.GREEN, R.drawable.icon_tcl_s3}};
        assertEquals(expected.length, ((RecyclerView) main.findViewById(R.id.online_users)).getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            View row = userRow(main, i);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.online_username)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.online_userlocation)).getText().toString());
            TextView status = (TextView) row.findViewById(R.id.online_userstatus);
            assertEquals(expected[i][2], status.getText().toString());
            assertEquals(expected[i][3], status.getCurrentTextColor());
            assertEquals(expected[i][4], shadowOf(((ImageView) row.findViewById(R.id.online_deviceType)).getDrawable()).getCreatedFromResId());
        }

        RecyclerView documents = documents(main);
        assertEquals(2, documents.getAdapter().getItemCount());
        // getChildAt reads the laid-out row, which exists because setup() laid out the activity.
        // Its click reaches onListFragmentInteraction through the fragment's listener.
        View first = documents.getChildAt(0);
        assertEquals("Pump manual", ((TextView) first.findViewById(R.id.content)).getText().toString());
        first.performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The id "11" of the first document is appended to DOWNLOAD_URL as it is.
        assertEquals(Constants.DOWNLOAD_URL + "11", view.getDataString());
    }

    @Test
    public void theEndpointLoginHandsOnTheTokenOrLoginIncorrect() throws Exception {
        // Slot 0 takes the token and slot 1 the error message; the array lets the anonymous
        // listener write to them.
        final String[] answer = new String[2];
        EndpointLoginInterface listener = new EndpointLoginInterface() {
            public void onSuccess(String token) {
                answer[0] = token;
            }

            public void onError(String message) {
                answer[1] = message;
            }
        };
        // The URL is built by hand here, since no activity is rebasing it.
        new EndpointLogin(app, listener, "worker", "worker1").execute(server.getEndpoint() + "/app_login.json");
        Stage.waitFor(() -> answer[0] != null);
        new EndpointLogin(app, listener, "worker", "wrong1").execute(server.getEndpoint() + "/app_login.json");
        Stage.waitFor(() -> answer[1] != null);
        // Only the token's length, 36, is checked, not its value.
        assertEquals(36, answer[0].length());
        assertEquals(app.getString(R.string.login_incorrect), answer[1]);
    }
}
