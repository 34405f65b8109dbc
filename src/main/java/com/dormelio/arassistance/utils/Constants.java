/*
 * Gathers the preference keys, default endpoints, URLs, form field names and shape names that the
 * other classes share, so each value is written only once.
 */
package com.dormelio.arassistance.utils;

public class Constants {

    /**
     * Preferences uses each of these three both as the shared-preferences file name and as the key
     * inside that file.
     */
    public static final String USERNAME = "user_name_key";
    public static final String PASSWORD = "password_key";
    public static final String SERVER_ENDPOINT = "server_endpoint_key";

    public static final String DEFAULT_CHAT_ENDPOINT = "xmpp.vendor.example";
    public static final String DEFAULT_SERVER_ENDPOINT = "streaming.vendor.example/v3/public";

    public static final String APP_ID = "app_id";
    public static final String AUTH_KEY = "auth_key";
    public static final String AUTH_SECRET = "auth_secret";
    /**
     * EndpointLogin posts AUTH_NAME and AUTH_PASSWORD as form field names, and
     * EndpointSessionManager.getUserInfo uses AUTH_NAME as its map key.
     */
    public static final String AUTH_PASSWORD = "password";
    public static final String AUTH_NAME = "name";
    public static final String ONLINE_USERS_URL = "https://streaming.vendor.example/v3/public/assistance/users/online";
    public static final String LOGIN_URL = "https://streaming.vendor.example/v3/public/app_login.json";
    public static final String AUTH_ID = "user_id";

    /**
     * WhiteBoard.draw switches on these four names; any other shape name is only logged.
     */
    public static final String POLYGON = "polygon";
    public static final String CIRCLE = "circle";
    public static final String RECTANGLE = "rectangle";
    public static final String LINE = "line";
    /**
     * The polygon case in WhiteBoard.draw scales this by 0.8 into an 8 px stroke width.
     */
    public static final int LINE_THICKNESS = 10;

    public static final String DOCUMENTS_URL = "https://streaming.vendor.example/v3/public/mydocuments";
    public static final String DOWNLOAD_URL = "https://streaming.vendor.example/v3/public/download/";
}
