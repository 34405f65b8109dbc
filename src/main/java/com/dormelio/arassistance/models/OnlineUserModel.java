/*
 * Holds the data for one online user card: the display name, the location, a device type string
 * that selects the icon, a numeric id used for pairing and a partner and selected flag that set
 * the status and call button.
 */
package com.dormelio.arassistance.models;

public class OnlineUserModel {
    private String onlineUserName;
    private String onlineUserLocation;
    private String device_type;
    /**
     * Passed to CallManager.startPairingRequest when the card's unselected call button is tapped.
     */
    private int userId;
    /**
     * A null or empty partner shows the user as available, and any other value shows them as busy.
     */
    private String partner;
    private boolean selected;

    public String getOnlineUserName() {
        return onlineUserName;
    }

    public void setOnlineUserName(String onlineUserName) {
        this.onlineUserName = onlineUserName;
    }

    public String getOnlineUserLocation() {
        return onlineUserLocation;
    }

    public void setOnlineUserLocation(String onlineUserLocation) {
        this.onlineUserLocation = onlineUserLocation;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
