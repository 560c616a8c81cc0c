/*
 * Stores the chosen handful, starting at 1, and a list of HandfulChoiceListener objects. Every setHandful
 * call notifies all listeners through update in registration order, even when the value is
 * unchanged; a listener added twice is refreshed twice.
 */
package net.WelmeRo.game;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public final class HandfulChoice {
    private Collection listeners;
    private int handful;

    public HandfulChoice() {
        this.listeners = new LinkedList();
        this.handful = 1;
    }

    public final int getHandful() {
        return this.handful;
    }

    public final void setHandful(int handful) {
        this.handful = handful;

        for (Iterator i = this.listeners.iterator(); i.hasNext();) {
            ((HandfulChoiceListener) i.next()).update();
        }
    }

    public final void addListener(HandfulChoiceListener vl) {
        this.listeners.add(vl);
    }
}
