package net.WelmeRo.a.ui;

import java.awt.Frame;

import javax.swing.JComponent;

import net.WelmeRo.game.Settings;
import net.WelmeRo.game2.Listener;
import net.WelmeRo.game2.TarotGame;

/**
 * A side window that stays hidden during a deal while the restrictions rule is on.
 */
public final class RestrictedDialog extends BaseDialog implements Listener
{
	/** Game whose state decides the visibility of this dialog. */
	private TarotGame game;

	/**
	 * Public constructor.
	 * @param parent parent window
	 * @param title dialog title
	 * @param comp scrollable pane for the dialog
	 * @param key configuration key for the dialog's persistent location
	 * @param settings settings of this application instance
	 * @param visibilityKey key for the dialog's persistent visibility
	 * @param gameModel the game whose state decides the visibility of this dialog
	 */
	public RestrictedDialog(final Frame parent, final String title,
		final JComponent comp, final String key,
		final Settings settings, final String visibilityKey,
        TarotGame gameModel)
	{
		super(parent, title, comp, key, settings, visibilityKey, false);
		game = gameModel;
		game.addStateListener(this);
		settings.addPropertyListener(this, "rules.restrictions");
		updateVisibility();
	}

	/** {@inheritDoc} */
	@Override
    public final void onStateChanged()
	{
		updateVisibility();
	}

	/** {@inheritDoc} */
	@Override
    protected final boolean shouldShow()
	{
		int state = game.getState();
		return (settings.getBooleanProperty(propertyKey)
            &&
            (!settings.getBooleanProperty("rules.restrictions")
            || state == 0 || state == 17));
	}
}
