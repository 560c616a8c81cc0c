/*
 * Callback interface for objects that are notified through a single activate call.
 */
package net.WelmeRo.game;

/**
 * Interface implemented by activation listeners.
 */
public interface Activatable {

    void activate();
}
