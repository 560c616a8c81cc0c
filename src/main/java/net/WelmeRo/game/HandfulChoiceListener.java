/*
 * Called by HandfulChoice.setHandful on every registered listener after the value is stored.
 */
package net.WelmeRo.game;

public interface HandfulChoiceListener {

    void update();

}
