/*
 * Keeps the signed-in user's details, credentials, token, location and call flags in static
 * fields, so one copy lives for the whole process and every caller shares it. Nothing is saved;
 * each value stays at its Java default (null, 0 or false) until its setter runs.
 * EndpointLogin.onSuccess is the shown caller that sets the logged flag and the token.
 */
package com.dormelio.arassistance.utils;

import java.util.HashMap;
import java.util.Map;

public class EndpointSessionManager {

    private static String username;
    private static String password;
    private static String name;
    private static int user_id;
    private static boolean logged;
    private static String token;

    private static String app_id;
    private static String auth_key;
    private static String auth_secret;

    private static String user_agent;

    private static boolean isEndCallSuccess =  true;
    private static boolean opponentHasStartedCall =false;
    private static boolean isNewCall =false;
    /**
     * Latitude and longitude are stored as the strings passed in, with no parsing or range check.
     */
    private static String latitude;
    private static String longitude;

    public static String getUsername() {
        return username;
    }

    public static void setUsername(String username) {
        EndpointSessionManager.username = username;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static void setLatitude(String location) {
        EndpointSessionManager.latitude = location;
    }


    public static String getLongitude() {
        return longitude;
    }

    public static void setLongitude(String location) {
        EndpointSessionManager.longitude = location;
    }

    public static String getAppId() {
        return app_id;
    }

    public static void setAppId(String app) {
        app_id = app;
    }

    public static String getAuthKey() {
        return auth_key;
    }

    public static void setAuthKey(String auth_key) {
        EndpointSessionManager.auth_key = auth_key;
    }

    public static String getAuthSecret() {
        return auth_secret;
    }

    public static void setAuthSecret(String auth_secret) {
        EndpointSessionManager.auth_secret = auth_secret;
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String pass) {
        password = pass;
    }

    public static String getName() {
        return name;
    }

    public static void setName(String fullName) {
        name = fullName;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String tk) {
        token = tk;
    }

    public static String getUserAgent() {
        return user_agent;
    }

    public static void setUserAgent(String user) {
        user_agent = user;
    }

    /**
     * EndpointLogin.onSuccess sets this to true together with the token; only a later
     * setLoggedIn(false) clears it.
     */
    public static void setLoggedIn(boolean login) {
        logged = login;
    }

    public static boolean isLoggedIn() {
        return logged;
    }

    /**
     * Returns 0 until setUserId has been called.
     */
    public static int getUserId() {
        return user_id;
    }

    public static void setUserId(int id) {
        user_id = id;
    }

    /**
     * Builds a new map on each call that holds only the display name, under Constants.AUTH_NAME.
     * If setName was never called the value is null, which HashMap accepts.
     */
    public static Map<String, String> getUserInfo() {

        Map<String, String> user_info = new HashMap<String, String>();

        user_info.put(Constants.AUTH_NAME, getName());
        return user_info;
    }
}
