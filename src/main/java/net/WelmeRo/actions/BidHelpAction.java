/*
 * Supplies the help button of the bid choice panel. When fired, it makes sure the panel's current
 * bid radio is enabled, falling back to index 0, clicks it, enables the panel's action and clears
 * the slam checkbox. The button is enabled when help is allowed or possible and the restrictions
 * rule is off, and this is re-checked whenever that setting changes.
 */
package net.WelmeRo.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game.Settings;

import jaltara.gui.tools.MyPropertiesListener;
import jaltara.gui.tools.NameAndMnemonic;
import jaltara.gui.tools.Resources;


final class BidHelpAction
extends AbstractAction
implements MyPropertiesListener
{
	private boolean helpAllowed = true;
	private boolean helpPossible = true;
	private Settings properties;
	private final BidChoicePanel owner;
	BidHelpAction(BidChoicePanel panel, Resources resources, Settings p) {
		super();
		owner = panel;
		properties = p;
		p.addPropertyListener(this, "rules.restrictions");
		NameAndMnemonic.setTextAndMnemonic(this,
			resources.getString("info.help")); 
		refreshEnabled();
	}

	public final void
	actionPerformed(ActionEvent ev)
	{
		// If the current value's radio is disabled, the value is reset to 0 before the click
		// below.
		if (!(BidChoicePanel.getRadios(owner))[BidChoicePanel.getValue(owner)]
		.isEnabled()) {
			BidChoicePanel.resetValue(owner, 0);
		}
		
		(BidChoicePanel.getRadios(owner))[BidChoicePanel.getValue(owner)]
		.doClick();
		
		BidChoicePanel.getAction(owner).setEnabled(true);
		BidChoicePanel.getSlam(owner).setSelected(false);
	}

	final void setHelpState(boolean sensitive, boolean possible)
	{
		helpAllowed = sensitive;
		helpPossible = possible;
		refreshEnabled();
	}

	private void refreshEnabled()
	{
		// Either flag is enough, but the restrictions rule turns help off whatever the flags are.
		setEnabled((helpAllowed || helpPossible) &&
			!properties.getBooleanProperty("rules.restrictions"));
	}

	public final void propertyChanged(String key) {
		refreshEnabled();
	}
}
