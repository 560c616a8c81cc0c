/*
 * Application preferences, built on MyProperties, with an XML form: toXml writes each key in
 * preferenceKeys as an attribute of a "preferences" element, and fromXml reads such an element
 * back. fromLegacyXml accepts the older layout with two bid keys, turning each into a pair of
 * current keys. The languages list is a fixed list returned as is.
 */
package net.WelmeRo.game;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.prefs.Preferences;

import net.n3.nanoxml.XMLElement;

import jaltara.gui.tools.MyProperties;

/** This class handles saving your prefrences. */
 public final class Settings extends MyProperties {
	/**
	 * The preference keys written to and read from XML.
	 */
	private static final String[] preferenceKeys =
			{
					"interface.confidentiality",
					"rules.restrictions",
					"rules.free-deals.is-minimum-bid",
					"rules.duplicate.is-minimum-bid",
					"rules.free-deals.bid",
					"rules.duplicate.bid",
					"sound.effects",
					"sound.cards",
					"level.random",
					"level.default",
					"level.north",
					"level.north.level",
					"level.west",
					"level.west.level",
					"level.south",
					"level.south.level",
					"level.east",
					"level.east.level",
			};
	/**
	 * Legacy preference keys, that are loaded for retro-compatibility.
	 */
	private static final String[] legacyKeys =
			{
					"interface.confidentiality",
					"rules.restrictions",
					"rules.minimum-bid-guard.free-deals",
					"rules.minimum-bid-guard.duplicate",
					"sound.effects",
					"sound.cards",
					"level.random",
					"level.default",
					"level.north",
					"level.north.level",
					"level.west",
					"level.west.level",
					"level.south",
					"level.south.level",
					"level.east",
					"level.east.level",
			};
	private static final List LANGUAGES = Arrays.asList(new String[] {
		"en", "fr"
	});

	public Settings(final Properties defaultProperties, final Preferences preferences) {
		super(defaultProperties, preferences);
	}

	/**
	 * Returns preferences as strings in an XML element.
	 * The XML element name is &quot;<code>preferences</code>&quot;.
	 *
	 * @return an XML element representing a tag.
	 * @see #fromXml(XMLElement)
	 */
	public final XMLElement toXml() {
		XMLElement preferences;
		preferences = new XMLElement();
		preferences.setName("preferences");
		for (int i = 0; i < preferenceKeys.length; i++) {
			preferences.setAttribute(preferenceKeys[i], getProperty(preferenceKeys[i]));
		}
		return preferences;
	}

	/**
	 * Update the preferences from an XML element.
	 * <br>Call <code>fromXml(toXml())</code> does
	 * not modify the preferences.</br>
	 *
	 * @param xml the XMLElement to update the preferences.
	 * @see #toXml()
	 */
	public final void fromXml(final XMLElement xml) {
		if (!"preferences".equals(xml.getName())) { throw new IllegalArgumentException(
				"XMLElement should be `preferences', but is `" + xml.getName() + '\''); }
		// Only the attribute count is checked, not the names, so any 18 attributes are accepted
		// and each is stored under its own name.
		if (xml.getAttributeCount() != preferenceKeys.length) { throw new IllegalArgumentException(
				"XMLElement does not have " + preferenceKeys.length + " attributes"); }
		final Enumeration attributes = xml.enumerateAttributeNames();
		while (attributes.hasMoreElements()) {
			String key = (String) attributes.nextElement();
			setProperty(key, xml.getAttribute(key, null));
		}
	}

	/** Loads preferences written with the legacy keys. */
	public final void fromLegacyXml(final XMLElement xml) {
		if (!"preferences".equals(xml.getName())) { throw new IllegalArgumentException(
				"XMLElement should be `preferences', but is `" + xml.getName() + '\''); }
		// The legacy layout has 16 attributes; an element with any other count is refused.
		if (xml.getAttributeCount() != legacyKeys.length) { throw new IllegalArgumentException(
				"XMLElement does not have " + legacyKeys.length + " attributes"); }
		final String TRUE = Boolean.TRUE.toString();
		String key;
		String value;
		Enumeration attributes = xml.enumerateAttributeNames();
		while (attributes.hasMoreElements()) {
			key = (String) attributes.nextElement();
			value = xml.getAttribute(key, null);
			// Example: a legacy "rules.minimum-bid-guard.free-deals" of "true" sets
			// rules.free-deals.is-minimum-bid to true and rules.free-deals.bid to "guard"; any
			// other value gives "take". The is-minimum-bid key is set to true in both cases.
			if ("rules.minimum-bid-guard.free-deals".equals(key)) {
				this.setProperty("rules.free-deals.is-minimum-bid", TRUE);
				this.setProperty("rules.free-deals.bid", value.equals(TRUE) ? "guard" : "take");
			} else if ("rules.minimum-bid-guard.duplicate".equals(key)) {
				this.setProperty("rules.duplicate.is-minimum-bid", TRUE);
				this.setProperty("rules.duplicate.bid", value.equals(TRUE) ? "guard" : "take");
			} else {
				this.setProperty(key, value);
			}
		}
	}

	/**
	 * Returns the shared list from Arrays.asList, which has a fixed size, so callers cannot add or
	 * remove languages.
	 */
	public static List getLanguages() {
		return LANGUAGES;
	}
}
