/*
 * Signals that the overlay could not be configured, carrying a message or a cause.
 */
package org.ixtevex.p2pagent.overlay;

public class OverlayConfException extends Exception {

    public OverlayConfException(String string) {
        super(string);
    }

    public OverlayConfException(Exception e) {
        super(e);
    }

}
