/*
 * Runnable that calls SplashFrame.closeSplash with the splash given at construction, so that
 * closing can be handed to a thread or event queue.
 */
package net.WelmeRo.game;

final class CloseSplashTask implements Runnable {
    private final SplashFrame host;

    CloseSplashTask(SplashFrame host) {
        this.host = host;
    }

    public final void run() {
        SplashFrame.closeSplash(this.host);
    }
}
