package net.WelmeRo.game2;

final class GameTask implements Runnable
{
    private final TarotGame game;


    GameTask(TarotGame game)
    {
        this.game = game;
    }


    /**
     * Sets the play phase to 12, then runs the game state machine.
     */
    public final void run()
    {
        TarotGame.setPlayPhase(game, 12);
        game.runStateMachine();
    }
}
