/*
 * Waits the given delay on the thread running it, then runs the task on the Swing event thread
 * with invokeAndWait and blocks until the task finishes. It has to run off the event thread, where
 * invokeAndWait throws an Error. An interrupt during the sleep prints the trace, and the task then
 * never runs.
 */
package net.WelmeRo.game;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

final class DelayedRunnable implements Runnable {
    private final Runnable task;
    private final long delayMillis;

    DelayedRunnable(SplashFrame owner, long delayMillis, Runnable task) {
        this.delayMillis = delayMillis;
        this.task = task;
    }

    public final void run() {
        try {
            Thread.sleep(delayMillis);
            SwingUtilities.invokeAndWait(this.task);
        } catch (InterruptedException ie) {
            ie.printStackTrace(System.err);
        } catch (InvocationTargetException ite) {
            // Raised when the task itself throws; the trace is printed and nothing is rethrown.
            ite.printStackTrace(System.err);
        }
    }
}
