/*
 * Holds a single process-wide mutable list of opponent ids, created empty when the class loads.
 */
package com.dormelio.arassistance.utils;

import java.util.ArrayList;
import java.util.List;

public class Call {
    public static List<Integer> opponents;
    static {
        opponents = new ArrayList<>();
    }
}
