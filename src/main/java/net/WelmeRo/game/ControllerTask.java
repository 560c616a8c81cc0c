package net.WelmeRo.game;

final class ControllerTask implements Runnable {
    private final GameController controller;

    ControllerTask(GameController controller) {
        this.controller = controller;
    }

    public final void run() {
        GameController.getGameOf(controller).continuePlay();
    }
}
