// Stand-in for the listener of the outside library com.vison.baselibrary, which no registry serves.
package com.vison.baselibrary.listeners;

/**
 * Receives the fields DataUtils cuts out of a frame, under their integer keys.
 */
public interface AnalysisListener {
    void data(int key, byte[] data);
}
