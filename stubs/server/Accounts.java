/*
 * Stand-in data: the accounts of stubs/accounts.json, read by the stand-ins of the QuickBlox SDK
 * and of the server endpoint (EndpointServer), so that both know the same users.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class Accounts {

    public static JSONArray users() {
        try (InputStream in = Accounts.class.getResourceAsStream("/accounts.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("users");
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stubs/accounts.json can't be read", e);
        }
    }

    /** The account with this login and password, or null when there is none. */
    public static JSONObject find(String login, String password) {
        JSONArray users = users();
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user.optString("login").equals(login) && user.optString("password").equals(password)) {
                return user;
            }
        }
        return null;
    }
}
