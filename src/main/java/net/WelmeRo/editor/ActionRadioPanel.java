/*
 * Builds a raised-bevel panel of radio buttons stacked top to bottom, one button per title key.
 * Each button is bound to the action whose name equals that key and is labelled with the key's
 * text from the resource set.
 */
package net.WelmeRo.editor;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import jaltara.gui.tools.Resources;

/**
 * This class inserts ActionRadioButtons into a vertical box. The button texts
 * are looked up in the resource set.
 */
final class
ActionRadioPanel
extends JPanel
{
	ActionRadioPanel(String[] titleKeys, Action[] actions,
	                 Resources resources)
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createRaisedBevelBorder());

        // All buttons share one group, so selecting one clears the others.
        ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < titleKeys.length; i++)
		{
            String key = titleKeys[i];

            Action action = null;
			for (int j = 0; j < actions.length; j++)
			{
				// Matching compares the action's NAME value with the key, and the first match
				// wins. A key with no match leaves the action null.
				if (actions[j].getValue(Action.NAME).equals(key))
				{
					action = actions[j];
					break;
				}
			}

            ActionRadioButton rb = new ActionRadioButton(action, group);
			rb.setText(resources.getString(key));
			add(rb);
        }
    }
}

/* ----------------------------------------------------------------------- */
/* The end.                                                                */
/* ----------------------------------------------------------------------- */
