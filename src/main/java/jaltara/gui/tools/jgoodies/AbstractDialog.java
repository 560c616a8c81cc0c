package jaltara.gui.tools.jgoodies;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutFocusTraversalPolicy;

import jaltara.gui.tools.Resources;

/**
 * A modal dialog whose content a subclass builds, with OK and cancel actions; Escape cancels.
 */
public abstract class AbstractDialog extends JDialog {
	
	/** The resources. */
	protected Resources resources_;
	
	/** True if the dialog has been canceled. */
	private boolean canceled_;
	
	/** The ok action. */
	private Action okAction_;
	
	/** The cancel action. */
	private Action cancelAction_;
	
	/** The OK button. */
	private JButton okButton_;
	
	/** The cancel button. */
	private JButton cancelButton_;

	/**
	 * Construct a new AbstractDialog instance.
	 * 
	 * @param parent
	 *            the parent dialog
	 * @param title
	 *            the dialog title
	 * @param resources
	 *            the i18n text resources
	 */
	public AbstractDialog(final Dialog parent, final String title, final Resources resources) {
		/* Initialise the instance fields */
		super(parent, resources.getString(title), true);
		this.resources_ = resources;
	}

	/**
	 * Construct a new AbstractDialog instance.
	 * 
	 * @param parent
	 *            the parent frame
	 * @param title
	 *            the dialog title
	 * @param resources
	 *            the i18n text resources
	 */
	public AbstractDialog(final Frame parent, final String title, final Resources resources) {
		/* Initialise the instance fields */
		super(parent, resources.getString(title), true);
		this.resources_ = resources;
	}

	/**
	 * Set the initial focus on the main component
	 * 
	 * @param component
	 *            the main component
	 */
	public void setInitialComponent(final Component component) {
		setFocusTraversalPolicy(new LayoutFocusTraversalPolicy() {
			/**
			 * Get the default component
			 * 
			 * @see javax.swing.LayoutFocusTraversalPolicy#getDefaultComponent
			 *      (java.awt.Container)
			 */
			@Override
			public Component getDefaultComponent(final Container focusCycleRoot) {
				/* Return the component */
				return component;
			}
		});
	}

	/**
	 * Open the dialog.
	 */
	public void open() {
		/* Build the dialog */
		this.build();

		/* Open the dialog */
		this.canceled_ = false;
		this.setVisible(true);
	}

	/**
	 * Close the dialog.
	 */
	public void close() {
		/* Close the dialog */
		this.dispose();
	}

	/**
	 * @return True if the dialog has been canceled, false otherwise
	 */
	public boolean hasBeenCanceled() {
		/* Return the canceled flag */
		return this.canceled_;
	}

	/**
	 * The user has clicked the OK button: apply and close the dialog.
	 */
	public void doAccept() {
		this.doApply();
		this.canceled_ = false;
		this.close();
	}

	/**
	 * Override this method to perform a special processing on OK.
	 */
	public void doApply() {
		/* Do nothing specific */
	}

	/**
	 * The user has clicked the cancel button or the title bar close button.
	 */
	public void doCancel() {
		/* Mark the dialog as cancelled and close it */
		this.canceled_ = true;
		this.close();
	}

	/**
	 * Close the dialog without marking it as canceled.
	 */
	public void doClose() {
		/* Mark the dialog as closed and close it */
		this.canceled_ = false;
		this.close();
	}

	/**
	 * @return The ok action instance
	 */
	public Action okAction() {
		/* Check if action is not already resolved */
		if (this.okAction_ == null) {
			/* Resolve action */
			this.okAction_ = new AbstractAction(this.resources_.getString("dialog.ok")) {
				/**
				 * The user has clicked the OK button
				 */
				public void actionPerformed(final ActionEvent event) {
					/* Process the message */
					doAccept();
				}
			};
		}

		/* Return the action */
		return this.okAction_;
	}

	/**
	 * @return The cancel action instance
	 */
	public Action cancelAction() {
		/* Check if action is not already resolved */
		if (this.cancelAction_ == null) {
			/* Resolve action */
			this.cancelAction_ = new AbstractAction(this.resources_.getString("dialog.cancel")) {
				/**
				 * The user has clicked the cancel button
				 */
				public void actionPerformed(final ActionEvent event) {
					/* Process the message */
					doCancel();
				}
			};
		}

		/* Return the action */
		return this.cancelAction_;
	}

	/**
	 * Build the dialog.
	 */
	protected void build() {
		/* Retrieve the built content and create an empty border */
		JComponent content = this.content(this.resources_);
		content.setBorder(Borders.DIALOG_BORDER);

		/* Allow subclass to do intermediate processing */
		this.resizeHook(content);

		/* Attach the content to the dialog */
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(content, BorderLayout.CENTER);

		/* Pack the dialog */
		this.pack();
		this.setResizable(false);

		/* Center the window on the parent window */
		this.setLocationRelativeTo(this.getParent());

		/*
		 * Setup the default close operation and all keyboard listeners
		 */
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			/**
			 * Called when the user click the cross on the frame/dialog
			 */
			@Override
			public void windowClosing(final WindowEvent event) {
				/* Process the message */
				doCancel();
			}
		});

		/* Setup the keyboard listener for ESC key */
		JRootPane root = this.getRootPane();
		String closeKey = "close";
		ActionMap am = new ActionMap();
		am.put(closeKey, cancelAction());
		am.setParent(root.getActionMap());
		root.setActionMap(am);
		InputMap im = new ComponentInputMap(root);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), closeKey);
		im.setParent(root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW));
		root.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, im);
	}

	/**
	 * Build the content of the dialog's interface.
	 * 
	 * @param resources
	 *            the text resources
	 * @return The built panel
	 */
	protected abstract JComponent content(final Resources resources);

	/**
	 * Hook called to resize the built panel
	 * 
	 * @param panel
	 *            the built panel
	 */
	protected void resizeHook(final JComponent panel) {
		/* Do nothing specific */
	}

	/**
	 * @return The OK button
	 */
	protected JButton okButton() {
		/* Build the OK button if needed */
		if (this.okButton_ == null) {
			this.okButton_ = new JButton(this.okAction());
		}

		/* Set it as default and return it */
		this.setDefaultButton(this.okButton_);
		return this.okButton_;
	}

	/**
	 * @return The cancel button
	 */
	protected JButton cancelButton() {
		/* Build the cancel button if needed */
		if (this.cancelButton_ == null) {
			this.cancelButton_ = new JButton(this.cancelAction());
		}

		/* Return it */
		return this.cancelButton_;
	}

	/**
	 * Set the default button
	 * 
	 * @param button
	 *            the button to set as default
	 */
	protected void setDefaultButton(final JButton button) {
		/* Set the default button */
		this.getRootPane().setDefaultButton(button);
	}

	/**
	 * @return The standard button bar with OK and cancel buttons
	 */
	protected JPanel buttonBarWithOKCancel() {
		/* Build the button bar */
		JPanel bar = ButtonBarFactory.buildOKCancelBar(this.okButton(), this.cancelButton());
		bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);

		/* Return the bar */
		return bar;
	}

	/**
	 * @return The standard button bar with OK
	 */
	protected JPanel buttonBarWithOK() {
		/* Build the button bar */
		JPanel bar = ButtonBarFactory.buildOKBar(this.okButton());
		bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);

		/* Return the bar */
		return bar;
	}
}
