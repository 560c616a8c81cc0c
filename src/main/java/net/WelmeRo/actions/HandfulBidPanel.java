/*
 * Offers the handful declaration levels (none, simple, double, triple) as radio buttons with a
 * confirm button. Each radio carries its own select action with a one-based level. refresh enables
 * only the allowed levels, selects the highest one and writes it straight to the shared
 * HandfulChoice. It must write it directly because selecting a radio in code does not fire its
 * action. The actions reach the choice, the radios and the confirm action through the static
 * accessors.
 */
package net.WelmeRo.actions;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

import net.WelmeRo.game.HandfulChoice;
import net.WelmeRo.game.Settings;
import net.WelmeRo.game2.TarotGame;

import jaltara.gui.tools.NameAndMnemonic;
import jaltara.gui.tools.Resources;

final class HandfulBidPanel implements StatePanel {
	private static final String[] buttonKeys = {
		"info.handful.button.no-handful",
		"info.handful.button.simple",
		"info.handful.button.double",
		"info.handful.button.triple"
	};
	
	private HandfulChoice handful;
	private NameAndMnemonic[] names;
	private JRadioButton[] radios;
	private OptionButtonGroup group;
	private JButton button;
	private Action confirmAction;

	HandfulBidPanel(Resources resources, TarotGame state, HandfulChoice handful)
	{
		this.handful = handful;
		names = new NameAndMnemonic[buttonKeys.length];
		radios = new JRadioButton[buttonKeys.length];
		group = new OptionButtonGroup(this);
		for(int i = 0; i < buttonKeys.length; ++i) {
			names[i] = 
				new NameAndMnemonic(
					resources.getString(buttonKeys[i]));
            // The level is i+1: radio 0 (no handful) is level 1 and radio 3 (triple) is level 4.
            // This matches the maxValue - 1 index in refresh.
            radios[i] = new JRadioButton(new HandfulSelectAction(this, i+1));
			radios[i].setText(names[i].name());
            if (names[i].hasMnemonic())
                radios[i].setMnemonic(names[i].mnemonic());
            group.add(radios[i]);
        }

        confirmAction = new ConfirmSelectionAction(this, resources, state);
        button = new JButton(confirmAction);
	}

	public final void refresh(TarotGame state, Resources resources, Settings settings)
	{

		// Disable buttons that aren't allowed
		int maxValue = state.getBonusLevel();
		// Example: bonus level 2 enables radios 0 and 1, selects radio 1 and records handful 2. A
		// bonus level of 0 or above 4 puts the selection index out of range.
		for (int i = 0; i < radios.length; i++)
			radios[i].setEnabled( i < maxValue);

		// Simulate click
		radios[maxValue - 1].setSelected(true);

		// Simulate call to callback
		handful.setHandful(maxValue);
	}

	public final JComponent getPanel()
	{
		FormLayout layout = new FormLayout("pref", "");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		for(int i = 0; i < radios.length; ++i)
			builder.append(radios[i]);
		return builder.getPanel();
	}

	public final JButton[] getButtons() {
		return new JButton[] { button };
	}

// The following methods are for use by the action classes
	
	static Action getConfirmAction(HandfulBidPanel p) {
		return p.confirmAction;
	}

	static HandfulChoice getHandful(HandfulBidPanel p) {
		return p.handful;
	}

	static JRadioButton[] getRadios(HandfulBidPanel p) {
		return p.radios;
	}
}
