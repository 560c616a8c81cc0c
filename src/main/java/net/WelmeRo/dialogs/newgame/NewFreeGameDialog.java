/*
 * Sets up a game with four seats, each marked computer or human with a name, plus a first-deal
 * panel. The constructor copies the NewGameSetup into radio buttons and name fields. buildPanel
 * lays them out, and doApply writes the choices back into that same setup object before calling
 * the superclass. buildPanel reads the arrays that initComponents fills, so content can only build
 * its panel after the constructor has run initComponents.
 */
package net.WelmeRo.dialogs.newgame;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.WelmeRo.editor.EditorModel;

import jaltara.gui.tools.Resources;
import jaltara.gui.tools.jgoodies.AbstractDialog;

public final class NewFreeGameDialog extends AbstractDialog {

	private static final String[] CARDINAL_KEYS = {
		"cardinal.north", "cardinal.west", "cardinal.south", "cardinal.east"
	};


	public NewFreeGameDialog(Frame frame, EditorModel editormodel, File file, NewGameSetup bid, Resources resources)
	{
		// A kind of 0 picks the simple title key; any other kind picks the free one.
		super(frame, bid.getKind() == 0 ? "new.free.title.simple" : "new.free.title.free", resources);

		this.bid = bid;
		initComponents(frame, editormodel, file, bid, resources);
	}

	protected final JComponent content(Resources resources) {
		final JPanel panel = new JPanel(new BorderLayout());
		panel.add(buildPanel(resources), BorderLayout.CENTER);
		panel.add(buttonBarWithOKCancel(), BorderLayout.SOUTH);
		return panel;
	}

	public final void doApply() {
		// Index i is the seat in CARDINAL_KEYS order, so index 1 holds the west seat's flag and
		// name.
		boolean flags[] = new boolean[4];
		String names[] = new String[4];

		for (int i = 0; i < 4; i++) {
			flags[i] = computerButtons[i].isSelected();
			names[i] = textFields[i].getText();
		}

		bid.setComputers(flags);
		bid.setNames(names);
		bid.setFirstDealType(filePanel.getDealType());
		super.doApply();
	}

    private JPanel buildPanel(Resources resources)
    {
		// Seven columns: seat label, gap, computer button, gap, human button, gap, name field; the
		// empty row spec leaves rows to the builder.
		DefaultFormBuilder formbuilder = new DefaultFormBuilder(
			new FormLayout("pref, 1dlu, center:pref, 4dlu, center:pref, 1dlu, pref", ""),
			resources.bundle()
		);
		// The caption row starts past the label column and its gap, so both captions sit above the
		// radio-button columns.
		formbuilder.nextColumn(2);
		formbuilder.appendI15d("new.free.computer");
		formbuilder.appendI15d("new.free.human");
		formbuilder.nextLine();
		for (int i = 0; i < 4; i++) {
			formbuilder.appendI15d(CARDINAL_KEYS[i]);
			formbuilder.append(computerButtons[i]);
			formbuilder.append(humanButtons[i]);
			formbuilder.append(textFields[i]);
		}
		// The deal panel spans every column of the layout.
		formbuilder.append(filePanel.getPanel(), formbuilder.getColumnCount());
		return formbuilder.getPanel();
	}

	private void initComponents(Frame frame, EditorModel editormodel, File file, NewGameSetup bid, Resources resources) {
		// One action instance serves all eight radio buttons.
		ComputerToggleAction toggleAction = new ComputerToggleAction(this);
		computerButtons = new JRadioButton[4];
		humanButtons = new JRadioButton[4];
		textFields = new JTextField[4];
		boolean[] flags = bid.getComputers();
		String[] names = bid.getNames();
		for (int i = 0; i < 4; i++) {
			computerButtons[i] = new JRadioButton(toggleAction);
			humanButtons[i] = new JRadioButton(toggleAction);
			// A separate group for each seat keeps exactly one of its two buttons selected.
			ButtonGroup buttongroup = new ButtonGroup();
			buttongroup.add(computerButtons[i]);
			buttongroup.add(humanButtons[i]);
			// flags and names need at least four entries. A computer seat starts with its name
			// field disabled.
			if (flags[i]) computerButtons[i].setSelected(true);
			else humanButtons[i].setSelected(true);
			textFields[i] = new JTextField(names[i], 8);
			textFields[i].setEnabled(!flags[i]);
		}
		filePanel = new FirstDealPanel(editormodel, file, resources, frame);
	}

	public final File getFile() {
		return filePanel.getSelectedFile();
	}

	private NewGameSetup bid;
	private JRadioButton computerButtons[];
	private JRadioButton humanButtons[];
	private JTextField[] textFields;
	private FirstDealPanel filePanel;
	/**
	 * These return the arrays themselves, so callers act on the dialog's live components.
	 */
	static JRadioButton[] getComputerButtons(NewFreeGameDialog newfreegamedialog) { return newfreegamedialog.computerButtons; }
	static JTextField[] getTextFields(NewFreeGameDialog newfreegamedialog) { return newfreegamedialog.textFields; }
}
