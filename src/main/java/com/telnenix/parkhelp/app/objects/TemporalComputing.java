/*
 * Lazily created process-wide singleton that holds one mutable long shared by its callers.
 */
package com.telnenix.parkhelp.app.objects;

public class TemporalComputing {
    private static TemporalComputing instance = null;
    /**
     * Starts at -1 until some caller stores a value.
     */
    public long volley_last_request_hash_code=-1;

    public static TemporalComputing getInstance(){
        if (instance==null) {
            instance = new TemporalComputing();
        }
        return instance;
    }
}
