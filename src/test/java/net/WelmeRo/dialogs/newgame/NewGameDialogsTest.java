/*
 * Builds the new game and duplicate dialogs without showing them, finds their fields and OK button
 * with a recursive component search, types into the fields and checks the text the fields keep,
 * whether OK is enabled, and what doApply writes into the NewGameSetup. Every test starts from a
 * setup with the same fixed arguments and its own preferences node, which the teardown removes.
 */
package net.WelmeRo.dialogs.newgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Properties;
import java.util.Random;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.WelmeRo.dialogs.SharewareDialog;
import net.WelmeRo.editor.EditorModel;
import net.WelmeRo.game.Settings;
import net.WelmeRo.license.LicenseKey;
import org.junit.After;
import org.junit.Test;

import jaltara.gui.tools.Resources;

/** The rules of the new game dialogs, driven through their components and doApply. */
public class NewGameDialogsTest {

	private final Resources resources = new Resources("net.WelmeRo.resources.WelmeRo");
	private final Preferences node = Preferences.userRoot().node("net/WelmeRo/newgame-test");

	@After
	public void tearDown() throws Exception {
		// Removing the node drops whatever Settings stored under it, so a value written by one
		// test is not read back as a saved preference by the next.
		node.removeNode();
	}

	/** The first component of the given type, or the button of the given action. */
	private static Component find(Container root, Class type, Action action) {
		// Depth-first: each child is tested before its own children, so the first match in that
		// order wins; with a non-null action the type is ignored and a button matches only if its
		// action is that very object.
		for (int i = 0; i < root.getComponentCount(); i++) {
			Component c = root.getComponent(i);
			if (action == null ? type.isInstance(c)
					: c instanceof AbstractButton && ((AbstractButton) c).getAction() == action)
				return c;
			// A null result from the subtree falls through to the next sibling.
			if (c instanceof Container && (c = find((Container) c, type, action)) != null)
				return c;
		}
		// Callers use the result directly, so a missing component shows up as a
		// NullPointerException at its first use.
		return null;
	}

	/**
	 * Only the kind differs between tests; names, seats and flags stay the same.
	 */
	private static NewGameSetup setup(int kind) {
		return new NewGameSetup(kind, 2, 2, true, new String[] {"a", "b", "c", "d"}, new boolean[4],
				new String[] {"n", "w", "s", "e"}, "computer");
	}

	private NewGameDialog newGameDialog(NewGameSetup bid) {
		Properties defaults = new Properties();
		defaults.setProperty("interface.confidentiality", "false");
		defaults.setProperty("rules.restrictions", "false");
		defaults.setProperty("sound.effects", "true");
		defaults.setProperty("sound.cards", "false");
		return new NewGameDialog(new JFrame(), resources, new Settings(defaults, node), bid, null,
				"net/WelmeRo/resources/images/");
	}

	@Test
	public void countIsCappedAtThreeWhileUnregistered() throws Exception {
		// An empty name and key leave the program unregistered, and the cap of three below depends
		// on that.
		LicenseKey.validate("", "");
		NewGameSetup bid = setup(1);
		NewGameDialog dialog = newGameDialog(bid);
		BidCountField field = (BidCountField) find(dialog.content(resources), BidCountField.class, null);
		// The field itself rewrites "12" as "3", before doApply is called.
		field.setText("12");
		assertEquals("3", field.getText());

		// the shareware dialog opens over the new game dialog
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
		boolean shown = false;
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			if (windows[i] instanceof SharewareDialog && windows[i].isShowing()) {
				shown = true;
				windows[i].dispose();
			}
		assertTrue(shown);

		// The kind stays 1 and the count takes the capped value of 3.
		dialog.doApply();
		assertEquals(1, bid.getKind());
		assertEquals(3, bid.getCount());
	}

	@Test
	public void simpleGameIgnoresAnEmptyCountField() {
		NewGameSetup bid = setup(1);
		NewGameDialog dialog = newGameDialog(bid);
		Container content = dialog.content(resources);
		BidCountField field = (BidCountField) find(content, BidCountField.class, null);
		// Choosing a simple game disables the count field, so leaving it empty no longer disables
		// OK.
		NewGameDialog.getSimpleButton(dialog).doClick();
		field.setText("");
		assertFalse(field.isEnabled());
		assertTrue(find(content, null, dialog.okAction()).isEnabled());

		dialog.doApply();
		// The kind becomes 0 and the count keeps the setup's 2, so the empty field is not read.
		assertEquals(0, bid.getKind());
		assertEquals(2, bid.getCount());
	}

	@Test
	public void humanCountIsClampedToOneToFour() {
		NewGameSetup bid = setup(2);
		DuplicateDialog dialog = new DuplicateDialog(new JFrame(), resources,
				new EditorModel(new Random(1)), bid);
		Container content = dialog.content(resources);
		DigitField field = (DigitField) find(content, DigitField.class, null);
		Component ok = find(content, null, dialog.okAction());

		// An empty digit field disables OK.
		field.setText("");
		assertFalse(ok.isEnabled());
		// Values out of range are replaced by the nearest bound: 0 becomes 1 and 7 becomes 4.
		field.setText("0");
		assertEquals("1", field.getText());
		field.setText("7");
		assertEquals("4", field.getText());
		assertTrue(ok.isEnabled());

		dialog.doApply();
		// The last clamped value, 4, is the one that reaches the setup.
		assertEquals(4, bid.getHumanCount());
	}
}
