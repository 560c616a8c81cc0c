package net.WelmeRo.game2;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.WelmeRo.dialogs.newgame.NewGameSetup;
import net.WelmeRo.game.Settings;
import net.n3.nanoxml.XMLElement;

/**
 *  Reads and writes information about the card game.
 *
 */
public final class GameSerializer {
	private static final String[] tournamentTypes = {
			"simple", "free", "duplicate"
	};

	// remember this across multiple invocations of load()
	private static Deal currentDeal;
	private static List tournamentDeals;
	private static boolean tournamentLoaded;

	public static final String[] directions = {
			"north", "west", "south", "east"
	};

	public static final String[] suits = {
		"trump", "spade", "heart", "club", "diamond"
	};

	public static final char[] honors = {
		'J', 'N', 'Q', 'K'
	};

	/**
	 *  Constructor is private so that only static methods are used.
	 */
	private GameSerializer() {
	}

	/**
	 *  Load serialized data. You may pass <code>null</code> for <code>game</code>,
	 *  <code>bid</code> and <code>settings</code> in order to tell the method that
	 *  these objects don't need to be set. If you pass <code>null</code>
	 *  for the <code>game</code> argument, the computer state and the tournament
	 *  attributes and players won't be read. If you pass <code>null</code> for
	 *  <code>bid</code>, the tournament settings won't be set; if you pass
	 *  <code>null</code> for <code>settings</code>, the preferences won't be read.
	 *
	 * @param document
	 *            an XML file containing the data
	 * @param game
	 *            the game to set
	 * @param bid
	 *            the bid to set
	 * @param settings
	 *            the tournament settings
	 */
	public static void load(XMLElement document, TarotGame game, NewGameSetup bid, Settings settings) {
		if (currentDeal != null) {
			currentDeal.reset();
		}
		tournamentDeals = new LinkedList();
		tournamentLoaded = false;

		if (!"WelmeRo".equals(document.getName())) {
			throw new IllegalArgumentException("XMLElement should be `WelmeRo', but is `"
					+ document.getName() + '\'');
		}

		// by default use new format
		boolean isOldFormat = false;

		Enumeration enumeration = document.enumerateChildren();
		while (enumeration.hasMoreElements()) {
			XMLElement element = (XMLElement) enumeration.nextElement();
			String name = element.getName();

			if (name.equals("version")) {
				Enumeration attributes = element.enumerateAttributeNames();
				while (attributes.hasMoreElements()) {
					String attribute = (String) attributes.nextElement();
					String value = element.getAttribute(attribute, null);
					if (attribute.equals("file")) {
						if (!"1.1".equals(value)) {
							if (value.equals("1.0")) {
								isOldFormat = true;
							}
							else {
								throw new IllegalArgumentException("Wrong version number `" + value
										+ "', should be `" + "1.1"
										+ '\'');
							}
						}
					}
					else if (!attribute.equals("software")) {
						throw new IllegalArgumentException("Unknown attribute for version : "
								+ attribute);
					}
				}
			}
			else if (name.equals("deal")) {
				if (currentDeal == null) {
					currentDeal = new Deal();
				}
				currentDeal.fromXml(element);
			}
			else if (name.equals("computerState")) {
				if (game != null) {
					ComputerStateXml.fromXml(element, game);
				}
			}
			else if (name.equals("tournament")) {
				loadTournament(element, game, bid, settings, isOldFormat);
				tournamentLoaded = true;
			}
		}
	}

	/**
	 * @return the deal currently being played
	 */
	public static Deal getCurrentDeal() {
		return currentDeal;
	}

	/**
	 * @return the list of deals played in the current tournament
	 */
	public static List getTournamentDeals() {
		return tournamentDeals;
	}

	/**
	 * @return true if a tournament has been read by the last
	 * call to load().
	 */
	public static boolean isTournamentLoaded() {
		return tournamentLoaded;
	}

	/**
	 *  Gets a new barebone document, with just a header.
	 *
	 * @return a new XML document
	 */
	public static XMLElement newDocument() {
		XMLElement document = new XMLElement();
		document.setName("WelmeRo");

		XMLElement version = new XMLElement();
		version.setName("version");
		version.setAttribute("file", "1.1");
		version.setAttribute("software", "0.1");
		document.addChild(version);

		return document;
	}

	/**
	 *  Save data.
	 *
	 * @param game the game to save
	 * @param computerPlayer the computer player to save
	 * @param settings the settings to save
	 * @return the XML representing the saved data
	 */
	public static XMLElement save(TarotGame game, TarotPlayer computerPlayer,
			XMLElement settings) {
		XMLElement document = newDocument();
		document.addChild(ComputerStateXml.toXml(computerPlayer));
		XMLElement tournament = game.toXml();
		tournament.addChild(settings);
		for (Iterator it = game.getHistory().iterator(); it.hasNext(); ) {
			Deal deal = (Deal) it.next();
			tournament.addChild(deal.toXml());
		}
		document.addChild(tournament);
		return document;
	}

	private static void loadTournament(XMLElement element, TarotGame game, NewGameSetup bid, 
			Settings settings, boolean isOldFormat) {
		if (!"tournament".equals(element.getName())) {
			throw new IllegalArgumentException("XMLElement should be `tournament', but is `"
					+ element.getName() + '\'');
		}

		int type = -1;
		int count = -1;
		boolean isComputerPlaying = false;

		// every position is a computer until a player tag names it
		boolean[] isComputer = new boolean[4];
		List names = new ArrayList();
		for (int i = 0; i < 4; i++) {
			isComputer[i] = true;
		}

		if (game != null) {
			Enumeration attributeNames = element.enumerateAttributeNames();
			while (attributeNames.hasMoreElements()) {
				String name = (String) attributeNames.nextElement();
				String value = element.getAttribute(name, null);

				if (name.equals("type")) {
					for (int i = 0; i < tournamentTypes.length; i++) {
						if (tournamentTypes[i].equals(value)) {
							type = i;
							break;
						}
					}
					if (type == -1) {
						throw new IllegalArgumentException("Line " + element.getLineNr()
								+ " : Illegal value for attribute `" + name + "' : " + value);
					}
				} else if (name.equals("nbGames")) {
					count = Integer.parseInt(value);
				} else if (name.equals("isComputerPlaying")) {
					isComputerPlaying = Boolean.valueOf(value).booleanValue();
				} else {
					throw new IllegalArgumentException("Line " + element.getLineNr()
							+ " : Unknown attribute for `" + element.getName()
							+ "' tag : " + name);
				}
			}
		}

		Enumeration children = element.enumerateChildren();
		while (children.hasMoreElements()) {
			XMLElement child = (XMLElement) children.nextElement();
			String elementName = child.getName();
			if (elementName.equals("player")) {
				String playerName = null;
				String position = null;
				if (game != null) {
					Enumeration attributeNames = child.enumerateAttributeNames();
					while (attributeNames.hasMoreElements()) {
						String name = (String) attributeNames.nextElement();
						String value = child.getAttribute(name, null);
						if (name.equals("position")) {
							position = value;
						} else if (name.equals("name")) {
							playerName = value;
						}
					}
					if (playerName == null || position == null) {
						throw new IllegalArgumentException("Line " + child.getLineNr()
								+ " : missing attribute for `" + child.getName()
								+ "' tag.");
					}

					int index = -1;
					for (int i = 0; i < directions.length; i++) {
						if (position.equals(directions[i])) {
							index = i;
							break;
						}
					}
					if (index == -1) {
						// numeric position, counted from 1
						index = Integer.parseInt(position) - 1;
					}
					if (index < 0 || index >= Math.max(4, element.getChildrenCount())) {
						throw new IllegalArgumentException("Line " + child.getLineNr()
								+ " : Illegal value for attribute `position' : " + position);
					}
					if (index < 4) {
						isComputer[index] = false;
					}
					// ensure that the list has enough slots
					while (names.size() <= index) {
						names.add(null);
					}
					names.set(index, playerName);
				}
			} else if (elementName.equals("preferences")) {
				if (settings != null) {
					if (isOldFormat) {
						settings.fromLegacyXml(child);
					} else {
						settings.fromXml(child);
					}
				}
			} else if (elementName.equals("deal")) {
				Deal deal = new Deal();
				deal.fromXml(child);
				tournamentDeals.add(deal);
			} else {
				throw new IllegalArgumentException("Line " + child.getLineNr()
						+ " : Unknown child for `" + element.getName()
						+ "' tag : " + elementName);
			}
		}
		if (bid != null && type != -1 && count != -1) {
			bid.setKindAndCount(type, count);
			// duplicate tournament
			if (type == 2) {
				bid.setComputerPlaying(isComputerPlaying);
				bid.setHumanCount(names.size());
			} else {
				// ensure that the list has at least 4 slots
				while (names.size() < 4) {
					names.add(null);
				}
				// fill the slots with default names for computer players

				for (int i = 0; i < 4; i++) {
					if (isComputer[i]) {
						names.set(i, bid.getNames()[i]);
					}
				}
				bid.setComputers(isComputer);
			}

			bid.setNames((String []) names.toArray(new String[0]));

			if (settings == null) {
				return;
			}
			bid.setDuplicateMinimumBid(settings.getBooleanProperty("rules.duplicate.is-minimum-bid")); 
			bid.setDuplicateBid(settings.getProperty("rules.duplicate.bid"));
			bid.setFreeMinimumBid(settings.getBooleanProperty("rules.free-deals.is-minimum-bid"));
			bid.setFreeBid(settings.getProperty("rules.free-deals.bid"));
		}
	}
}
