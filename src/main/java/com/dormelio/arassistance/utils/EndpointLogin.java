package com.dormelio.arassistance.utils;

import java.util.Iterator;

import unnamed.Context;
import unnamed.JSONObject;
import unnamed.R;

/**
 * Takes the credentials and passes the parsed login result to the given listener.
 */
public class EndpointLogin implements EndpointLoginInterface {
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
     * Always returns an empty string, and onPostExecute cannot parse that as JSON, so it reports
     * an error.
     */
    protected String doInBackground(String... urls) {
        String response = "";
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
