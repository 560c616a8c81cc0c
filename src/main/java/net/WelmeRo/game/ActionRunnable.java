/*
 * Runnable that calls SplashFrame.closeSplash with the splash given at construction, so that
 * closing can be handed to a thread or event queue.
 */
package net.WelmeRo.game;

final class ActionRunnable implements Runnable {
    private final SplashFrame host;

    ActionRunnable(SplashFrame host) {
        this.host = host;
    }

    public final void run() {
        SplashFrame.closeSplash(this.host);
    }
}
