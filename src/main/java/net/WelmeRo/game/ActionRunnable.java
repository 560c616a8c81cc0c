/*
 * Runnable that calls GameController.start with the controller given at construction, so that
 * start can be handed to a thread or event queue.
 */
package net.WelmeRo.game;

final class ActionRunnable implements Runnable {
    private final GameController host;

    ActionRunnable(GameController host) {
        this.host = host;
    }

    public final void run() {
        GameController.start(this.host);
    }
}
