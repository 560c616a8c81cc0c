/*
 * Builds the controls for the discard step: a slam checkbox and three buttons, each backed by an
 * action that reaches the panel's discard selection through the static accessors at the bottom.
 * The selection passed in is shared by the panel and all four actions. getPanel lays out only the
 * checkbox, and the buttons are handed out separately for the caller to place.
 */
package net.WelmeRo.actions;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

import net.WelmeRo.game.DiscardSelection;
import net.WelmeRo.game.Settings;
import net.WelmeRo.game2.TarotGame;

import jaltara.gui.tools.NameAndMnemonic;
import jaltara.gui.tools.Resources;

final class DiscardPanel implements StatePanel {
	private DiscardSelection discard;
	private JCheckBox slam;
	private JButton confirmButton;
	private JButton helpButton;
	private JButton againButton;

	DiscardPanel(Resources resources, Settings settings, TarotGame state, DiscardSelection discard) {
		this.discard = discard;

		// Each action is built after discard is set, because the action constructors read it back
		// through getDiscard.
		Action a;
		a = new SlamAction(this);
		NameAndMnemonic.setTextAndMnemonic(a, resources.getString("info.slam"));
		slam = new JCheckBox(a);

		a = new DiscardConfirmAction(this, state);
		NameAndMnemonic.setTextAndMnemonic(a, resources.getString("info.confirm"));
		confirmButton = new JButton(a);

		a = new DiscardHelpAction(this, settings);
		NameAndMnemonic.setTextAndMnemonic(a, resources.getString("info.help"));
		helpButton = new JButton(a);
			
		a = new DiscardAgainAction(this);
		NameAndMnemonic.setTextAndMnemonic(a, resources.getString("info.again"));
		againButton = new JButton(a);
	}

	public final void refresh(TarotGame state, Resources resources, Settings settings)
	{
		// Brings the checkbox back in step with the selection's slam flag.
		slam.setSelected(this.discard.isSlamAnnounced());
	}

	public final JComponent getPanel()
	{
		FormLayout layout = new FormLayout("center:default:grow", "center:default:grow");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.append(slam);
		return builder.getPanel();
	}

	public final JButton[] getButtons() {
		// A new array on each call, in the order again, help, confirm.
		return new JButton[] { againButton, helpButton, confirmButton };
	}

	// The following methods are for use by the action classes
	
	static JCheckBox getSlam(DiscardPanel p) {
		return p.slam;
	}

	static DiscardSelection getDiscard(DiscardPanel p) {
		return p.discard;
	}
}
