/*
 * Declares an empty final class that no code can instantiate.
 */
package net.WelmeRo.java;

public final class Java {

	private Java() {    }

}
