/*
 * Declares an empty package-private class with no members.
 */
package net.WelmeRo.actions;

final class BidUtil {}
