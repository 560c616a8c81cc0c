/*
 * Runnable that runs the game state machine of the given controller's game each time it is run.
 */
package net.WelmeRo.game;

final class ControllerTask implements Runnable {
    private final GamePanel2 controller;

    ControllerTask(GamePanel2 controller) {
        this.controller = controller;
    }

    public final void run() {
        GamePanel2.getGameOf(controller).runStateMachine();
    }
}
