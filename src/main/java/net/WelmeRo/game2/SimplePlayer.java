package net.WelmeRo.game2;

import net.WelmeRo.dialogs.newgame.NewGameSetup;

import jaltara.gui.tools.Resources;

/**
 * Game mode of type <code>simple</code>, a single game.
 */
final class SimplePlayer
    extends BasePlayer
{
    SimplePlayer(TarotPlayer game, Resources resources)
    {
        super(game, resources, "simple", null);
    }


    /**
     * Creates the four players from the setup.
     */
    final void dealHands(NewGameSetup bid)
    {
        int count = 0;
        int seat = -1;

        // Create a player for each position
        boolean[] flags = bid.getComputers();
        String[] names = bid.getNames();
        for(int i = 0; i < 4; i++)
            if(flags[i]) {
                hands[i] = new ComputerPlayer(names[i], game, i);
            }
            else {
                seat = i;
                hands[i] = new HumanPlayer(resources, names[i], game, i);
                count++;
            }

        // Store the setup
        super.setup(bid, count, seat, 1);
    }


    final void playTurn()
    {
        game.shuffle(game.deck);

        // Deal cards and sort each hand
        game.deal(0, game.deck);
        for(int i = 0; i < 4; i++)
            TarotPlayer.sort(game.hands[i].count, game.hands[i].cards);

        // Move on to the next position
        game.dealer = (game.dealer + 1) % 4;
        game.leader = (game.dealer + 1) % 4;
    }


    final int getChoice()
    {
        return 0;
    }


    final boolean isDone()
    {
        return true;
    }


    final void onTurn(boolean flag)
    {
    }


    final int getRole()
    {
        return -1;
    }
}
