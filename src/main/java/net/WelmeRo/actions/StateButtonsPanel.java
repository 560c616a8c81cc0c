/*
 * Side panel showing a compass header above one card per game state, with that state's buttons
 * laid out beneath its content. The constructor builds a StatePanel for every state number, wraps
 * each one in a form-layout card and sizes the cards to a common box, then registers as a state
 * listener on the game. On each state change, onStateChanged swaps in the card at game.getState(),
 * refreshes it, and sets the default button and focus. The panels and panelCards arrays share
 * indexes, so each StatePanel's position must equal the state number it serves.
 */
package net.WelmeRo.actions;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.looks.LookUtils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.WelmeRo.game.HandfulChoice;
import net.WelmeRo.game.DiscardSelection;
import net.WelmeRo.game.Settings;
import net.WelmeRo.game2.Listener;
import net.WelmeRo.game2.TarotGame;

import jaltara.gui.tools.Resources;

public final class StateButtonsPanel extends JPanel
implements MouseListener, Listener {
	private int currentIndex;
	private TarotGame game;
	private Resources resources;
	private Settings properties;
	private StatePanel[] panels;
	private JPanel[] panelCards;
	/**
	 * Height of the compass plus the top and bottom border insets; card heights are added to it
	 * when sizing.
	 */
	private int headerHeight;
	public
	StateButtonsPanel(TarotGame g,
	Resources res, Settings settings,
	Map availableActions, HandfulChoice handful,
	DiscardSelection discard) {
		super();
		game = g;
		resources = res;
		properties = settings;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createRaisedBevelBorder());

		JPanel compassPanel = new CompassPanel(res, g);
		add(compassPanel);
		Insets borderInsets = getInsets();
		headerHeight = compassPanel.getPreferredSize().height +
				borderInsets.top + borderInsets.bottom;

		// An entry's position in this array is the game state value; there are 18 entries, so a
		// state outside 0 to 17 would fail in onStateChanged.
		panels = new StatePanel[] {
			new BlankPanel(),
			new BlankPanel(),
			new BlankPanel(),
			new BlankPanel(),
			new BidChoicePanel(res, settings, g),
			new ContinuePanel(availableActions, res),
			new ContinuePanel(availableActions, res),
			new DiscardPanel(res, settings, g, discard),
			new BlankPanel(),
			new BlankPanel(),
			new HandfulBidPanel(res, g, handful),
			new HandfulMessagePanel(availableActions, res),
			new CardButtonPanel(availableActions, res),
			new UndoConfirmPanel(res, settings, g),
			new BlankPanel(),
			new BlankPanel(),
			new BlankPanel(),
			new BlankPanel()
		};
		
		panelCards = new JPanel[panels.length];
		for (int i = 0; i < panels.length; ++i) {
			JButton[] buttons;
			buttons = panels[i].getButtons();
			// With fewer than three buttons there is one button row under the content; three or
			// more buttons need a second button row after a 4dlu gap.
			String rows = (buttons.length < 3
				? "default:grow, 7dlu, pref"
				: "default:grow, 7dlu, pref, 4dlu, pref");
			FormLayout layout;
			CellConstraints cc;
			int spanCount;
			// Zero or one button uses a single centered column; two or more use two equal-width
			// pref columns (a column group) at the edges, with a growing gap between them.
			if (buttons.length < 2) {
				layout = new FormLayout("center:pref:grow", rows);
				spanCount = 1;
			} else {
				layout = new FormLayout("pref, 1px:grow, pref", rows);
				spanCount = 3;
				layout.setColumnGroups(new int[][] { {1, 3} });
			}
			DefaultFormBuilder b = new DefaultFormBuilder(layout);
			if (!LookUtils.IS_OS_MAC) {
				b.setDefaultDialogBorder();
			} else {
				b.setBorder(new EmptyBorder(1, 1, 1, 1));
			}
			cc = new CellConstraints();
			// The content spans every column, which means one column or all three.
			b.add(panels[i].getPanel(), cc.xyw(1, 1, spanCount));
			switch (buttons.length) {
			case 0:
				break;
			case 1:
				b.add(buttons[0], cc.xy(1, 3));
				break;
			case 2:
				b.add(buttons[0], cc.xy(1, 3));
				b.add(buttons[1], cc.xy(3, 3));
				buttons[0].
					putClientProperty("jgoodies.isNarrow", Boolean.TRUE);
				buttons[1].
					putClientProperty("jgoodies.isNarrow", Boolean.TRUE);
				break;
			// With three or more buttons, the first sits alone on row 3 and the second and third
			// share row 5; only the first three are placed.
			default:
				b.add(buttons[0], cc.xy(1, 3));
				b.add(buttons[1], cc.xy(1, 5));
				b.add(buttons[2], cc.xy(3, 5));
				buttons[0].
					putClientProperty("jgoodies.isNarrow", Boolean.TRUE);
				buttons[1].
					putClientProperty("jgoodies.isNarrow", Boolean.TRUE);
				buttons[2].
					putClientProperty("jgoodies.isNarrow", Boolean.TRUE);
				break;
			}
			panelCards[i] = b.getPanel();
		}
		currentIndex = 0;
		add(panelCards[currentIndex]);

		// the bid choice (4) and handful bid (10) cards keep their own height
		int maxWidth = getPreferredSize().width;
		// Width starts from this panel's own preferred width, which so far covers the compass and
		// card 0, and grows to the widest card; height takes the tallest card apart from cards 4
		// and 10.
		int maxHeight = 0;
		for (int i = 0; i < panelCards.length; ++i) {
			int w = panelCards[i].getPreferredSize().width;
			if (w > maxWidth) maxWidth = w;
			if (i != 4
			&& i != 10
			&& (w = panelCards[i].getPreferredSize().height) > maxHeight) {
				maxHeight = w;
			}
		}
		// The preferred size is the header plus the tallest regular card, so most state changes
		// keep the same column size.
		setPreferredSize(new Dimension(maxWidth, headerHeight + maxHeight));
		// Every card except 4, 10 and 11 is forced to the common size.
		for (int i = 0; i < panelCards.length; ++i) {
			if (i != 4
			&& i != 10
			&& i != 11) {
				panelCards[i].setPreferredSize(new Dimension(maxWidth, maxHeight));
			}
		}
		// Card 11 copies card 10's preferred size, so the handful message takes the same space as
		// the handful bid card.
		panelCards[11].setPreferredSize(
			panelCards[10].getPreferredSize());

		// Registration comes after every card exists, because onStateChanged indexes both panels
		// and panelCards.
		game.addStateListener(this);
		addMouseListener(this);
		setCursor(Cursor.getDefaultCursor());
	}


	public final JButton[]
	currentButtons() {
		return panels[currentIndex].getButtons();
	}

	public final void
	onStateChanged() {
		int nextIndex;
		nextIndex = game.getState();

		// Nothing happens when the state number is unchanged, so a repeated notification does not
		// refresh the card again.
		if (currentIndex != nextIndex) {

			remove(panelCards[currentIndex]);

			// The panel is refreshed before its card is added, so the card appears with current
			// game data.
			panels[nextIndex].refresh(game, resources, properties);
			add(panelCards[nextIndex]);
			currentIndex = nextIndex;

			{
				// The last button becomes the root pane's default (Enter) button. Focus goes to
				// the enabled button nearest the end among the others, or to the last button if
				// none is enabled. For UndoConfirmPanel's undo and confirm buttons, Enter confirms
				// and focus lands on undo while undo is enabled. getRootPane needs this panel to
				// be inside a window by then.
				JButton defaultButton = null;
				JButton[] buttons = panels[nextIndex].getButtons();
				if (buttons.length > 0) {
					int last = buttons.length - 1;
					defaultButton = buttons[last];
					getRootPane().setDefaultButton(defaultButton);
					for (int i = last - 1; i >= 0; -- i) {
						if (buttons[i].isEnabled()) {
							defaultButton = buttons[i];
							// Setting i to -1 ends the loop at the first enabled match.
							i = -1;
						}
					}
					defaultButton.requestFocus();
				}
			}

			// Height is recomputed from the new card, which matters for cards 4, 10 and 11, whose
			// heights differ from the common one.
			setSize(getSize().width,
				headerHeight
					+ panelCards[nextIndex].getPreferredSize().height);
			revalidate();
		}
	}

	public final void
	mouseClicked(MouseEvent e) {}
	public final void
	mouseEntered(MouseEvent e) {}
	public final void
	mouseExited(MouseEvent e) {}
	public final void
	mousePressed(MouseEvent e) {}
	public final void
	mouseReleased(MouseEvent e) {}

}
