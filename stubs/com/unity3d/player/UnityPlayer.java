// Stand-in for the Unity engine's UnityPlayer, which no registry serves: it takes each message
// the way the engine queues it for a GameObject's method, and keeps it in order of arrival.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /**
     * Each message received, as "gameObject.method: message".
     */
    public static final List<String> messages = new ArrayList<>();

    /**
     * Unlike Unity, which hands the message to the named GameObject, this stub only records it.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) {
            messages.add(gameObject + "." + method + ": " + message);
            messages.notifyAll();
        }
    }
}
