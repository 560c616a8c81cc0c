package net.WelmeRo.a.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action that toggles the view of the detail panel.
 */
final class ToggleAction extends AbstractAction
{
	/** Detail panel containing this action listener. */
	private final DetailPanel source;
	
	/** Info panel whose visibility is updated after the toggle. */
	private final InfoPanel panel;

	/**
	 * Constructor.
	 * @param source the detail panel containing this action listener
	 * @param label the action label
	 * @param details the info panel (unused)
	 * @param panel info panel whose visibility is updated after the toggle
	 */
	ToggleAction(final DetailPanel source, final String label,
		final InfoPanel details, final InfoPanel panel)
	{
		super(label);
		this.source = source;
		this.panel = panel;
	}

	/** {@inheritDoc} */
    public final void actionPerformed(ActionEvent e)
    {
    	InfoPanel details = DetailPanel.getInfoPanel(source);
    	InfoPanel.setExpanded(details, !InfoPanel.isExpanded(details));
    	InfoPanel.applyVisibility(panel);
    }
}
