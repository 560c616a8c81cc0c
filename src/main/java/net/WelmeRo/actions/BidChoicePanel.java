/*
 * Builds the bidding controls: one radio per bid from pass to guard against, a slam checkbox, a
 * help button and a confirm button. The widgets are created once, and refresh resets them for the
 * current game state: it enables only legal bids, clears the selection and may preselect a bid.
 * The confirm and help actions hold this panel and read its radios, slam box and stored bid value
 * through the static accessors at the end.
 */
package net.WelmeRo.actions;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

import net.WelmeRo.game.Settings;
import net.WelmeRo.game2.TarotGame;

import jaltara.gui.tools.NameAndMnemonic;
import jaltara.gui.tools.Resources;

final class BidChoicePanel implements StatePanel {
	/**
	 * The index is the bid number. applyChoice receives it, and refresh compares it with the
	 * minimum bid, the highest bid and the bid value, so the order must stay fixed.
	 */
	private static final String[] bidKeys = {
		"bid.button.pass",
		"bid.button.take",
		"bid.button.guard",
		"bid.button.guardWithout",
		"bid.button.guardAgainst",
	};
	
	private NameAndMnemonic[] names;
	private JRadioButton[] radios;
	private BidRadioGroup group;
	private JCheckBox slam;
	private JButton button;
	private BidHelpAction helpAction;
	private JButton confirmButton;
	private Action confirmAction;

	private int value;

	BidChoicePanel(Resources resources, Settings settings, TarotGame state)
	{
		names = new NameAndMnemonic[bidKeys.length];
		radios = new JRadioButton[bidKeys.length];
		group = new BidRadioGroup();
		RadioChangeAction radioAction = new RadioChangeAction(this);
		for(int i = 0; i < bidKeys.length; ++i) {
			names[i] = 
				new NameAndMnemonic(
					resources.getString(bidKeys[i]));
			radios[i] = new JRadioButton(radioAction);
			radios[i].setText(names[i].name());
			if (names[i].hasMnemonic())
				radios[i].setMnemonic(names[i].mnemonic());
			group.add(radios[i]);
		}

		NameAndMnemonic slamName = 
			new NameAndMnemonic(
				resources.getString("info.slam"));
		slam = new JCheckBox(slamName.name());
		if (slamName.hasMnemonic())
			slam.setMnemonic(slamName.mnemonic());

		confirmAction = new BidConfirmAction(this, resources, state);
		confirmButton = new JButton(confirmAction);

		helpAction = new BidHelpAction(this, resources, settings);
		button = new JButton(helpAction);
	}

	public final void refresh(TarotGame state, Resources resources, Settings settings) {
		int[] bids = state.getBids();
		int n = state.getBidCount();
		// Starting at -1 lets every index pass the i > maxBid test when no bids have been made
		// yet.
		int maxBid = -1;
		
		for(int i = 0; i < n; ++i)
		{
			if(bids[i] > maxBid)
				maxBid = bids[i];
			
		}

		// Disable buttons that aren't allowed
		for(int i = 0; i < bidKeys.length; ++i)
		{
			// Example: minimum bid 1, highest earlier bid 2, contract phase. Indexes 3 and 4 are
			// enabled, and 0 is enabled too while bidding; 1 and 2 are not.
			radios[i].setEnabled(
				i == 0 && state.isBidding() ||
					i == state.getMinBid() && i > maxBid ||
					i >= state.getMinBid() && 
						state.isContract() && i > maxBid);
			radios[i].setSelected(false);
		}

		// Plain setSelected(false) cannot clear the selected radio of a ButtonGroup, so the group
		// detaches each button to clear it.
		group.resetSelection();

		helpAction.setHelpState(state.isContract(), state.isBidding());

		// Reset slam
		slam.setSelected(false);

		// Simulate click on the button for the minimum bid
		if (!state.isContract() && !state.isBidding()) {
			// The minimum bid is forced, so it is selected and can be confirmed at once. Slam is
			// offered only above index 2, that is guard without or guard against.
			radios[state.getMinBid()].setSelected(true);
			confirmAction.setEnabled(true);
			slam.setEnabled(state.getMinBid() > 2);
			return;
		}

		// We are bidding here
		this.value = state.getBidValue();

		// If we are bidding, 
		// button behaviour is controlled by the "help.bid" preference
		if ((!settings.getBooleanProperty("rules.restrictions"))
				&& settings.getBooleanProperty("help.bid")) {
			// The game's bid value is used as a radio index, so it must lie in 0 to 4.
			radios[value].setSelected(true);
			slam.setEnabled(value > 2);
			confirmAction.setEnabled(true);
			return;
		}

		// No bid is preselected
		slam.setEnabled(false);
		confirmAction.setEnabled(false);
	}

	public final JComponent getPanel()
	{
		FormLayout radioLayout = new FormLayout("pref:grow", "");
		DefaultFormBuilder radioBuilder = new DefaultFormBuilder(radioLayout);
		for(int i = 0; i < radios.length; ++i)
			radioBuilder.append(radios[i]);

		FormLayout extraLineLayout = 
			new FormLayout("pref:grow, right:pref", "pref");
		DefaultFormBuilder extraLineBuilder = 
			new DefaultFormBuilder(extraLineLayout);

		CellConstraints cc = new CellConstraints();
		extraLineBuilder.add(slam, cc.xy(2, 1));

		radioBuilder.append(extraLineBuilder.getPanel());
		
		return radioBuilder.getPanel();
	}

	public final JButton[] getButtons() {
		return new JButton[] { button, confirmButton };
	}

// The following methods are for use by the action classes
	
	static JRadioButton[] getRadios(BidChoicePanel p) {
		return p.radios;
	}

	static JCheckBox getSlam(BidChoicePanel p) {
		return p.slam;
	}

	static Action getAction(BidChoicePanel p) {
		return p.confirmAction;
	}

	static int getValue(BidChoicePanel p) {
		return p.value;
	}

	static int resetValue(BidChoicePanel p, int v) {
		return p.value = 0;
	}

	static String[] getBidKeys() {
		return bidKeys;
	}
}
