/*
 * Shows online users as cards in a RecyclerView, each with a name, a location, a busy or available
 * status, a device icon and a call button. The adapter reads OnlineUserModel items from the list
 * it was given and binds each one to a CardHolder, whose views are looked up once. Taps on the
 * call button go to CallManager, which either starts pairing with that user or stops the current
 * call.
 */
package com.dormelio.arassistance.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelio.arassistance.R;
import com.dormelio.arassistance.models.OnlineUserModel;
import com.dormelio.arassistance.utils.CallManager;
import com.dormelio.arassistance.utils.SessionManager;

import java.util.List;

public class OnlineUsersAdapter extends RecyclerView.Adapter<OnlineUsersAdapter.CardHolder> {
    /**
     * Used only to resolve the device type strings and the icon drawables in getDeviceIcon.
     */
    private Context context;
    /**
     * The caller's list is stored by reference, so getItemCount and onBindViewHolder see whatever
     * that list holds at the time they run.
     */
    private List<OnlineUserModel> viewModelList;

    public OnlineUsersAdapter(Context context, List<OnlineUserModel> viewModelList) {
        this.context = context;
        this.viewModelList = viewModelList;
    }

    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the card layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_users_cardview, parent, false);
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        final OnlineUserModel model = viewModelList.get(position);
        // a user that already has a partner is shown as busy
        if (model.getPartner() != null && !model.getPartner().isEmpty()) {
            holder.onlineUserStatus.setText("Busy");
            holder.onlineUserStatus.setTextColor(Color.RED);
        } else {
            holder.onlineUserStatus.setText("Available");
            holder.onlineUserStatus.setTextColor(Color.GREEN);
        }
        holder.onlineUserName.setText(model.getOnlineUserName());
        holder.onlineUserLocation.setText(model.getOnlineUserLocation());
        holder.deviceType.setImageDrawable(getDeviceIcon(model));
        // The button's selected state follows the model flag, the same flag the click handler
        // checks to choose between stopping and starting.
        holder.callButton.setSelected(model.isSelected());
        // Every bind sets a new listener, which replaces the one from the holder's previous row,
        // so a recycled card always acts on the user it now shows.
        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model.isSelected()) {
                    CallManager.stopCallByUser();
                } else {
                    // The null check guards only the log line, and the pairing request below is
                    // sent whether or not a session exists.
                    if (SessionManager.getCurrentQbrtcSession() != null) {
                        Log.d("OnlineUsersAdapter", "Current RTC Session: " + SessionManager.getCurrentQbrtcSession().getSessionID());
                    }
                    CallManager.startPairingRequest(model.getUserId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return viewModelList.size();
    }
    /**
     * Caches the card's child views once per inflated layout so that binding does not repeat
     * findViewById.
     */
    class CardHolder extends RecyclerView.ViewHolder {
        TextView onlineUserName;
        ImageView deviceType;
        TextView onlineUserLocation;
        TextView onlineUserStatus;
        FloatingActionButton callButton;

        CardHolder(View itemView){
            super(itemView);
            onlineUserName = itemView.findViewById(R.id.online_username);
            onlineUserLocation = itemView.findViewById(R.id.online_userlocation);
            onlineUserStatus = itemView.findViewById(R.id.online_userstatus);
            deviceType = itemView.findViewById(R.id.online_deviceType);
            callButton = itemView.findViewById(R.id.online_call);

        }
    }

    /**
     * Checks the device type against string resources in a fixed order, and the first match wins.
     * Mobile and web need an exact match, the vuzix and realwear types match as substrings, and
     * any other value gets the default icon.
     */
    private Drawable getDeviceIcon(OnlineUserModel model) {
        if (model.getDevice_type().equals(context.getString(R.string.device_type_mobile)))
            return context.getDrawable(R.drawable.icon_android);
        else if (model.getDevice_type().contains(context.getString(R.string.device_type_mobile_vuzix)))
            return context.getDrawable(R.drawable.icon_vuzix);
        else if (model.getDevice_type().contains(context.getString(R.string.device_type_mobile_realwear)))
            return context.getDrawable(R.drawable.icon_realwear);
        else if (model.getDevice_type().equals(context.getString(R.string.device_type_web)))
            return context.getDrawable(R.drawable.ic_expert_desktop);
        else
            return context.getDrawable(R.drawable.icon_tcl_s3);
    }
}
