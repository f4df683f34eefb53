// Stand-in for the Mole SDK's MoleUtil: SendUnityEvent would hand an event to the Unity game.
// Here each event is printed and recorded, so the start and the tests can read what the game got.
package com.mole.sdk;

import java.util.ArrayList;
import java.util.List;

public class MoleUtil {

    private static final List<String[]> EVENTS = new ArrayList<String[]>();

    public static void SendUnityEvent(String event, String json) {
        System.out.println("[game] " + event + " " + json);
        synchronized (EVENTS) {
            EVENTS.add(new String[]{event, json});
        }
    }

    /** A copy of the events sent so far, each as {event, json}. */
    public static List<String[]> events() {
        synchronized (EVENTS) {
            return new ArrayList<String[]>(EVENTS);
        }
    }

    public static void clearEvents() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }
}
