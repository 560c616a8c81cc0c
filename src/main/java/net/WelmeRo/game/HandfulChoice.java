/*
 * Stores a version number, starting at 1, and a list of Refreshable objects. Every setVersion
 * call notifies all listeners through update in registration order, even when the value is
 * unchanged; a listener added twice is refreshed twice.
 */
package net.WelmeRo.game;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public final class HandfulChoice {
    private Collection listeners;
    private int version;

    public HandfulChoice() {
        this.listeners = new LinkedList();
        this.version = 1;
    }

    public final int getVersion() {
        return this.version;
    }

    public final void setVersion(int version) {
        this.version = version;

        for (Iterator i = this.listeners.iterator(); i.hasNext();) {
            ((Refreshable) i.next()).update();
        }
    }

    public final void addListener(Refreshable vl) {
        this.listeners.add(vl);
    }
}
