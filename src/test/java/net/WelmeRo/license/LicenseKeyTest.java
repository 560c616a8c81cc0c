/*
 * Validates a made-up code and an empty code for the same name, and checks that each one leaves
 * the key invalid.
 */
package net.WelmeRo.license;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LicenseKeyTest {
  @Test
  public void madeUpKeyIsRefused() {
    LicenseKey.validate("John Smith", "Mr7Wo-6RG3q-dPC9k-eXE4m");
    assertTrue(LicenseKey.isInvalid());
    LicenseKey.validate("John Smith", "");
    assertTrue(LicenseKey.isInvalid());
  }
}
