/*
 * Shows the users online and the signed-in user's documents, both fetched from the server endpoint
 * once a login is stored. onResume opens the sign-in screen while Preferences holds no username.
 * The first resume that finds one starts ChatService and runs EndpointLogin. Its onSuccess stores
 * the token in EndpointSessionManager and starts ListsTask, which fetches both lists off the main
 * thread. On the main thread, ListsTask then refills onlineUsers for the adapter and hands the
 * documents to DocumentsFragment. Each user row's selection mirrors Call.opponents, which
 * CallManager also changes, so it is set again on each resume and each fetch.
 */
package com.dormelio.arassistance;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.dormelio.arassistance.adapters.OnlineUsersAdapter;
import com.dormelio.arassistance.models.OnlineUserModel;
import com.dormelio.arassistance.services.ChatService;
import com.dormelio.arassistance.ui.activity.LoginActivity;
import com.dormelio.arassistance.ui.fragments.DocumentsFragment;
import com.dormelio.arassistance.utils.Call;
import com.dormelio.arassistance.utils.CallManager;
import com.dormelio.arassistance.utils.Constants;
import com.dormelio.arassistance.utils.Document;
import com.dormelio.arassistance.utils.EndpointLogin;
import com.dormelio.arassistance.utils.EndpointLoginInterface;
import com.dormelio.arassistance.utils.EndpointSessionManager;
import com.dormelio.arassistance.utils.Preferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The main screen: the users online, whom a worker can call, and my documents. Without a stored
 * login the sign-in screen opens first.
 */
public class ClientMainActivity extends AppCompatActivity implements EndpointLoginInterface, DocumentsFragment.OnListFragmentInteractionListener {
    /**
     * Backing list of the users' adapter: ListsTask clears and refills it in place and never
     * replaces it, so the adapter built in onCreate keeps seeing the current rows.
     */
    private final List<OnlineUserModel> onlineUsers = new ArrayList<>();
    private OnlineUsersAdapter onlineUsersAdapter;
    private DocumentsFragment documentsFragment;
    /**
     * Makes the service start and endpoint login happen once per activity instance, however often
     * the screen resumes.
     */
    private boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_main);
        // CallManager opens the call screen from this context, so init must run before any row's
        // call button is pressed.
        CallManager.init(getApplicationContext());
        RecyclerView onlineUsersView = findViewById(R.id.online_users);
        onlineUsersView.setLayoutManager(new LinearLayoutManager(this));
        onlineUsersAdapter = new OnlineUsersAdapter(this, onlineUsers);
        onlineUsersView.setAdapter(onlineUsersAdapter);
        // The fragment is declared in the layout, so it exists once setContentView returns;
        // ListsTask later calls showDocuments on it.
        documentsFragment = (DocumentsFragment) getSupportFragmentManager().findFragmentById(R.id.documents);
    }

    /**
     * Runs again when the sign-in screen closes, so the screen goes on once a login is stored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String login = Preferences.getUsername(this);
        // With no username, only the sign-in screen is started and started stays false, so the
        // resume that follows sign-in runs the login.
        if (login == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (!started) {
            // Set before the login starts, so a resume that comes while the login is still running
            // doesn't start a second one.
            started = true;
            startService(new Intent(this, ChatService.class));
            // The login URL is rebased on the stored endpoint, and the answer comes back through
            // this activity's onSuccess or onError.
            new EndpointLogin(this, this, login, Preferences.getPassword(this)).execute(endpointUrl(Constants.LOGIN_URL));
        }
        // The user in the call under way shows as selected, so that its button ends the call.
        for (OnlineUserModel user : onlineUsers) {
            user.setSelected(Call.opponents.contains(user.getUserId()));
        }
        onlineUsersAdapter.notifyDataSetChanged();
    }

    /**
     * The token must be stored before ListsTask runs, because each of its requests sends it as the
     * Authorization header. The URLs are passed in a fixed order: index 0 is the users' list and
     * index 1 the documents.
     */
    public void onSuccess(String token) {
        EndpointSessionManager.setLoggedIn(true);
        EndpointSessionManager.setToken(token);
        new ListsTask().execute(endpointUrl(Constants.ONLINE_USERS_URL), endpointUrl(Constants.DOCUMENTS_URL));
    }

    /**
     * Shows endpoint login errors and ListsTask's JSON parse failures as a long toast.
     */
    public void onError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void onListFragmentInteraction(Document item) {
        // The address is DOWNLOAD_URL with the document id appended, so id 11 gives DOWNLOAD_URL
        // followed by 11; any app that handles ACTION_VIEW for it opens it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.DOWNLOAD_URL + item.getId())));
    }

    private String endpointUrl(String url) {
        String serverEndpoint = Preferences.getServerEndpoint(this);
        return serverEndpoint == null ? url : url.replace("https://" + Constants.DEFAULT_SERVER_ENDPOINT, serverEndpoint);
    }

    /**
     * Fetches the users online and my documents with the endpoint's token, then shows both; a list
     * that can't be had stays as it is.
     */
    private class ListsTask extends AsyncTask<String, Void, String[]> {
        protected String[] doInBackground(String... urls) {
            // One answer per URL, in the same order; a failed request leaves its slot null.
            String[] answers = new String[urls.length];
            for (int i = 0; i < urls.length; i++) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(urls[i]).openConnection();
                    connection.setRequestProperty("Authorization", EndpointSessionManager.getToken());
                    // The \A delimiter makes next() return the whole body as one token. An empty
                    // body has no token and gives "", which later fails to parse and ends in
                    // onError.
                    Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                    answers[i] = scanner.hasNext() ? scanner.next() : "";
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return answers;
        }

        /**
         * Runs on the main thread, so it may touch the adapter and the fragment.
         */
        protected void onPostExecute(String[] answers) {
            try {
                // A null answer leaves the users on screen as they were; only a fetched answer
                // clears and rebuilds the list.
                if (answers[0] != null) {
                    JSONArray users = new JSONArray(answers[0]);
                    onlineUsers.clear();
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject user = users.getJSONObject(i);
                        OnlineUserModel model = new OnlineUserModel();
                        // getInt and getString throw on a missing id, name, location or
                        // device_type. That ends the parse at that user and skips the documents
                        // too.
                        model.setUserId(user.getInt("id"));
                        model.setOnlineUserName(user.getString("name"));
                        model.setOnlineUserLocation(user.getString("location"));
                        model.setDevice_type(user.getString("device_type"));
                        // optString gives "" for a user with no partner instead of throwing.
                        model.setPartner(user.optString("partner"));
                        // Selection follows the call under way, as in onResume.
                        model.setSelected(Call.opponents.contains(model.getUserId()));
                        onlineUsers.add(model);
                    }
                    onlineUsersAdapter.notifyDataSetChanged();
                }
                if (answers[1] != null) {
                    JSONArray items = new JSONArray(answers[1]);
                    List<Document> documents = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        documents.add(new Document(items.getJSONObject(i).getString("id"), items.getJSONObject(i).getString("name")));
                    }
                    // The fragment copies the items into its own list, so this local list isn't
                    // kept.
                    documentsFragment.showDocuments(documents);
                }
            } catch (JSONException e) {
                onError(e.getMessage());
            }
        }
    }
}
