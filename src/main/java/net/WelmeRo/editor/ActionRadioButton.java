package net.WelmeRo.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Radio button driven by the "selected" value of its action; selecting one
 * clears that value on the actions of the other buttons in its group.
 */
final class ActionRadioButton
	extends JRadioButton
	implements PropertyChangeListener
{
ActionRadioButton(Action action,ButtonGroup group)
{
	super(action);
	if (action != null)
	{
		action.addPropertyChangeListener(this);
		setSelected(((Boolean)action.getValue("selected")).booleanValue());
	}
	this.group = group;
	this.group.add(this); }

public final void propertyChange(PropertyChangeEvent e)
{
	if (e.getPropertyName().equals("selected"))
	{
		boolean state = ((Boolean)e.getNewValue()).booleanValue();
		setSelected(state);
		if (state == true)
		{
			for (Enumeration elements = group.getElements();
				 elements.hasMoreElements();)
			{
				ActionRadioButton element =
					(ActionRadioButton)elements.nextElement();
				if (element != this)
					element.getAction().putValue("selected",Boolean.FALSE);
			}
		}
	}
}

private ButtonGroup group;
}
