/*
 * Stores a version number, starting at 1, and a list of VersionListener objects. Every setVersion
 * call notifies all listeners through refresh in registration order, even when the value is
 * unchanged; a listener added twice is refreshed twice.
 */
package net.WelmeRo.game;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public final class BidListener {
    private Collection listeners;
    private int version;

    public BidListener() {
        this.listeners = new LinkedList();
        this.version = 1;
    }

    public final int getVersion() {
        return this.version;
    }

    public final void setVersion(int version) {
        this.version = version;

        for (Iterator i = this.listeners.iterator(); i.hasNext();) {
            ((VersionListener) i.next()).refresh();
        }
    }

    public final void addListener(VersionListener vl) {
        this.listeners.add(vl);
    }
}
