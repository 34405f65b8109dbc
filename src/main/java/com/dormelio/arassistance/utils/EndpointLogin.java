package com.dormelio.arassistance.utils;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Scanner;

import android.content.Context;
import org.json.JSONObject;
import com.dormelio.arassistance.R;

/**
 * Takes the credentials and passes the parsed login result to the given listener.
 */
public class EndpointLogin extends AsyncTask<String, Void, String> implements EndpointLoginInterface {
    private String userName;
    private String password;
    private Context context;
    private EndpointLoginInterface endpointLoginInterface;

    public EndpointLogin(Context context, EndpointLoginInterface endpointLoginInterface, String userName, String password) {
        this.context = context;
        this.endpointLoginInterface = endpointLoginInterface;
        this.userName = userName;
        this.password = password;
    }

    /**
     * Posts the login and password to the first URL and returns the answer's body. A refused
     * login answers with an error status and no JSON, so the body stays empty and onPostExecute
     * reports an error.
     */
    protected String doInBackground(String... urls) {
        String response = "";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write((Constants.AUTH_NAME + "=" + URLEncoder.encode(userName, "UTF-8") + "&"
                    + Constants.AUTH_PASSWORD + "=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
            out.close();
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            response = scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Marks the session as logged in before storing the token, and only when this object itself is
     * the listener.
     */
    public void onSuccess(String token)
    {
        EndpointSessionManager.setLoggedIn(true);
        EndpointSessionManager.setToken(token);
    }

    public void onError(String message)
    {}


    /**
     * Only the first key's value is used as the token; a non-string value makes the cast throw,
     * which is reported as incorrect credentials.
     */
    protected void onPostExecute(String result) {

        try {

            /* Create JSON object from string result */
            JSONObject jsonObjectResult = new JSONObject(result);

            /* Get first key */
            Iterator<String> keys = jsonObjectResult.keys();
            // An empty object has no keys, so neither callback runs.
            while (keys.hasNext()) {
                String key = keys.next();

                /* Get the value of first token */
                String value = (String) jsonObjectResult.get(key);
                endpointLoginInterface.onSuccess(value);
                break;
            }
        } catch (Exception e) {
            /* Show incorrect credentials message */
            endpointLoginInterface.onError(context.getString(R.string.login_incorrect));
        }

    }
}
