/*
 * Pairs a call participant's user id with the surface view that shows their video; both are fixed
 * at construction.
 */
package com.dormelio.arassistance.utils;

import com.quickblox.videochat.webrtc.view.QBRTCSurfaceView;

public class Opponent{

    private int id;
    private QBRTCSurfaceView view;

    public Opponent(QBRTCSurfaceView view, int id){
        this.id = id;
        this.view = view;
    }

    public int getId(){
        return id;
    }

    public QBRTCSurfaceView getView(){
        return view;
    }
}
