package net.WelmeRo.editor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jaltara.gui.tools.Resources;
import jaltara.gui.tools.jgoodies.AbstractDialog;

/**
 * Dialog to set the dealer in a hand of tarot.
 */
public final class DealerDialog
	extends AbstractDialog
{
private static final String[] DIRECTION_KEYS
	= new String[] {"cardinal.north",
					"cardinal.west",
					"cardinal.south",
					"cardinal.east"};
private static final String[] DIRECTION_NAMES
	= new String[] {"North",
					"West",
					"South",
					"East"};
private EditorModel game;
private JRadioButton[] radioButtons;

/**
 * Create a new dialog for choosing the dealer from the fixed seats of the
 * players.
 *
 * @param	frame		Frame from which this panel was created.
 * @param	resources	Resources used to localise this player.
 * @param	game		Model containing the <code>Deal</code> object
 *						for which the dealer is being set.
 */
public DealerDialog(Frame frame,Resources resources,EditorModel game)
{
	super(frame,"dealer.title",resources);
	
	radioButtons = new JRadioButton[DIRECTION_KEYS.length];
	
	this.game = game;
	createRadioButtons(resources,game.getDeal().getDealer()); }

/**
 * Create the component to be displayed in this dialog.
 */
protected final JComponent content(Resources resources)
{
	JPanel content = new JPanel(new BorderLayout());
	content.add(createDirectionPanel(),"Center");
	content.add(buttonBarWithOKCancel(),"South");
	
	return content; }

/**
 * Set the dealer of the deal once OK is clicked.
 */
public final void doApply()
{
	for (int i = 0; i < DIRECTION_KEYS.length; i++)
	{
		if (radioButtons[i].isSelected())
		{
			game.setDealer(i);
			break;
			}
		}
	
	super.doApply(); }

/**
 * Lay the radio buttons out at their compass positions.
 */
private JPanel createDirectionPanel()
{
	JPanel content = new JPanel(new BorderLayout());
	
	FlowLayout layout = new FlowLayout();
	layout.setAlignment(FlowLayout.CENTER);
	for (int i = 0; i < radioButtons.length; i++)
	{
		// Create the panel for these buttons
		JPanel panel = new JPanel(layout);
		
		panel.add(radioButtons[i]);
		
		// Add the panel into the buttons' content panel at the correct
		// position
		content.add(panel,DIRECTION_NAMES[i]);
		}
	
	return content; }

/**
 * Populate the group of radio buttons for players.
 *
 * @param	resources	Resources holding the localised seat names.
 * @param	dealer		Seat of the current dealer.
 */
private void createRadioButtons(Resources resources,int dealer)
{
	ButtonGroup playerRadio = new ButtonGroup();
	
	for (int i = 0; i < DIRECTION_KEYS.length; i++)
	{
		radioButtons[i] = new JRadioButton(resources.getString(
			DIRECTION_KEYS[i]));
		playerRadio.add(radioButtons[i]);
		radioButtons[i].setSelected(i == dealer);
		}
	}
}
