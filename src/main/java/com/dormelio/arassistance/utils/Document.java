package com.dormelio.arassistance.utils;

/**
 * A document of the signed-in user, as the server endpoint lists it.
 */
public class Document {
    private String id;
    private String name;

    /**
     * The id ends the download link the main screen opens, e.g. DOWNLOAD_URL followed by "11".
     */
    public Document(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
