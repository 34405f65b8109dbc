package com.dormelio.arassistance.utils;

/**
 * A shape recorded for undo.
 */
public class LineMessage {
    public int color;
    public int length;
}
