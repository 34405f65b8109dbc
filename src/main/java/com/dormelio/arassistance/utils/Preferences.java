/*
 * Reads and writes the stored username, password and server endpoint, each kept in its own
 * shared-preferences file named after its key. Getters return null when nothing is stored. apply
 * updates the in-memory copy at once and writes to disk in the background, so a read straight
 * after a write already sees the new value.
 */
package com.dormelio.arassistance.utils;

import android.content.Context;

public class Preferences {
    public static String getUsername(Context context){
        // MODE_MULTI_PROCESS makes the framework reload the file when another process may have
        // changed it.
        return context.getSharedPreferences(Constants.USERNAME, Context.MODE_MULTI_PROCESS).getString(Constants.USERNAME, null);
    }
    public static void setUsername(Context context, String username){
        context.getSharedPreferences(Constants.USERNAME, Context.MODE_MULTI_PROCESS)
                .edit()
                .putString(Constants.USERNAME, username)
                .apply();
    }
    public static String getPassword(Context context){
        return context.getSharedPreferences(Constants.PASSWORD, Context.MODE_MULTI_PROCESS).getString(Constants.PASSWORD, null);
    }
    public static void setPassword(Context context, String password){
        context.getSharedPreferences(Constants.PASSWORD, Context.MODE_MULTI_PROCESS)
                .edit()
                .putString(Constants.PASSWORD, password)
                .apply();
    }
    /**
     * Stands for "https://" + Constants.DEFAULT_SERVER_ENDPOINT in the endpoint URLs; unset, they
     * stay as Constants writes them.
     */
    public static String getServerEndpoint(Context context){
        // Returns null until setServerEndpoint has stored a value.
        return context.getSharedPreferences(Constants.SERVER_ENDPOINT, Context.MODE_MULTI_PROCESS).getString(Constants.SERVER_ENDPOINT, null);
    }
    public static void setServerEndpoint(Context context, String serverEndpoint){
        context.getSharedPreferences(Constants.SERVER_ENDPOINT, Context.MODE_MULTI_PROCESS)
                .edit()
                .putString(Constants.SERVER_ENDPOINT, serverEndpoint)
                .apply();
    }
}
