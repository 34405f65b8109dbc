package com.dormelio.arassistance.utils;

/**
 * A drawing on the whiteboard as it goes to the other party in JSON: the action names the shape.
 */
public class OperationMessage {
    /**
     * The field names are the JSON keys, e.g.
     * {"action":"drawLine","startX":0,...,"currentColor":...}, so renaming one changes the
     * message.
     */
    public String action;
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public int currentColor;
}
