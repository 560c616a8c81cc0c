/*
 * An interface declaring one no-argument apply method that returns nothing.
 */
package net.WelmeRo.game2;

public interface DealListener
{
    void apply();
}
