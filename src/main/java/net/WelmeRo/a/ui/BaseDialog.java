package net.WelmeRo.a.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;

import net.WelmeRo.game.Settings;

import jaltara.gui.tools.MyPropertiesListener;

/**
 * Base class for all the dialogs in the application.
 */
public class BaseDialog extends JDialog	implements MyPropertiesListener
{
	/** Game settings holding configurations for game dialogs. */
	protected Settings settings;

	/** Configuration key for the dialog's persistent visibility. */
	protected String propertyKey;

	/** Is the dialog visible. */
	private boolean visible;

	/** Saved dialog size. */
	private Dimension savedSize;
	
	/** Saved dialog maximum size. */
	private Dimension savedMaxSize;

	/** Main view panel containing all the dialog content. */
	private JComponent content;

	/**
	 * Public constructor.
	 * @param parent parent window
	 * @param title dialog title
	 * @param comp content component of the dialog
	 * @param key configuration key for the dialog's persistent location
	 * @param settings settings of this application instance
	 * @param visibilityKey key for the dialog's persistent visibility
	 */
	public BaseDialog(final Frame parent, final String title,
		final JComponent comp, final String key,
		final Settings settings, final String visibilityKey)
	{
		this(parent, title, comp, key, settings, visibilityKey, true);
 	}

	/**
	 * Protected constructor.
	 * @param parent parent window
	 * @param title dialog title
	 * @param comp content component of the dialog
	 * @param key configuration key for the dialog's persistent location
	 * @param settings settings of this application instance
	 * @param visibilityKey key for the dialog's persistent visibility
	 * @param updateNow {@code true} iff we want to call {@code updateVisibility}
	   			when done
	 */
	protected BaseDialog(final Frame parent, final String title,
		final JComponent comp, final String key,
		final Settings settings, final String visibilityKey,
		boolean updateNow)
	{
		super(parent, title, false);
		this.settings = settings;
		propertyKey = visibilityKey;
		content = comp;
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(comp, BorderLayout.CENTER);
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowCloseHandler(this));
		setResizable(comp instanceof JScrollPane);
		pack();
		setFocusableWindowState(false);
		StringTokenizer tokens = new StringTokenizer(
			settings.getProperty(key), ",");
		setLocation(new Point(
			Integer.parseInt(tokens.nextToken().trim()),
			Integer.parseInt(tokens.nextToken().trim())));
		addComponentListener(new PositionSaver(this, key));
		this.settings.addPropertyListener(this, visibilityKey);
		if (updateNow) updateVisibility();;
		addComponentListener(new WindowSizeClamp(this));
    }

	/** {@inheritDoc} */
	public void propertyChanged(final String key)
	{
		updateVisibility();
	}

	/**
	 * Decides whether this dialog should be visible or not.
	 * @return {@code true} iff the dialog should be visible
	 */
	protected boolean shouldShow()
	{
		return settings.getBooleanProperty(propertyKey);
	}

	/**
	 * Updates the visibility of the dialog.
	 */
	protected final void updateVisibility()
	{
		boolean visibility = shouldShow();
		if (visibility == visible) return;
		setVisible(visibility);
		visible = visibility;
	}

	/**
	 * Stores the saved size of a dialog.
	 * @param dialog the dialog
	 * @param size the size to save
	 * @return the given size
	 */
	static Dimension setSavedSize(BaseDialog dialog, Dimension size)
	{
		dialog.savedSize = size;
		return size;
	}

	/**
	 * @param dialog the dialog
	 * @return the content component of the dialog
	 */
	static JComponent getContent(BaseDialog dialog)
	{
		return dialog.content;
	}

	/**
	 * Stores the saved maximum size of a dialog.
	 * @param dialog the dialog
	 * @param size the maximum size to save
	 * @return the given size
	 */
	static Dimension setSavedMaxSize(BaseDialog dialog, Dimension size)
	{
		dialog.savedMaxSize = size;
		return size;
	}

	/**
	 * @param dialog the dialog
	 * @return the saved maximum size of the dialog
	 */
	static Dimension getSavedMaxSize(BaseDialog dialog)
	{
		return dialog.savedMaxSize;
	}

	/**
	 * @param dialog the dialog
	 * @return the saved size of the dialog
	 */
	static Dimension getSavedSize(BaseDialog dialog)
	{
		return dialog.savedSize;
	}

}
