/*
 * Builds the deal editor panel: a card-row panel, a horizontal box holding a seat radio panel, a
 * bordered deal view with bids shown and a colour radio panel, then a hand panel, all stacked
 * vertically. It registers a ViewRefresher on the EditorModel and keeps the frame title in step
 * with the model's file and modified flag. Both radio panels and every caller of getActions share
 * one Action array, built on the first call. Saving and loading go through the static state of
 * SaveGameDialogs: a prepare call, then isReady and getFile, before the model is touched.
 */
package net.WelmeRo.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.WelmeRo.game.CardImages;
import net.WelmeRo.game.SaveGameDialogs;
import net.WelmeRo.game.Settings;
import net.WelmeRo.dialogs.AboutAction;
import net.WelmeRo.dialogs.RegisterAction;
import net.WelmeRo.dialogs.UrlAction;
import net.WelmeRo.dialogs.WebUpdateAction;
import net.WelmeRo.a.ui.DealHandsPanel;
import net.WelmeRo.game2.Deal;
import net.WelmeRo.game2.GameSerializer;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLElement;
import net.n3.nanoxml.XMLException;
import net.n3.nanoxml.XMLParserFactory;

import jaltara.gui.tools.Resources;

/**
 * This is the top-level class for the Deal Editor. It contains and arranges
 * all subcomponents.
 */
final class
DealEditor
extends JPanel
{
	public
	DealEditor(Frame parent, String title, EditorModel model,
	             Resources resources, Settings settings, CardImages images,
	             String helpsetPrefix)
	{
		// The background colour.
		Color green = new Color(10, 100, 100);
		// The same colour is passed to the card-row and hand panels below, so all three share one
		// background.
		setBackground(green);
		// Children stack top to bottom in the order they are added: card rows, then the selector
		// box, then the hand panel.
		setLayout(new BoxLayout(DealEditor.this, BoxLayout.Y_AXIS));

		// Init members and receive model updates.
		this.frame = parent;
		this.baseTitle = title + " - "
		               + resources.getString("frame.title.editor");
		this.resources = resources;
		this.settings = settings;
		this.model = model;
		// SaveGameDialogs keeps static state, and it is set up here so that saveFile, confirmClose
		// and loadGame can rely on it later.
		SaveGameDialogs.init(title, resources, settings, parent);
		this.model.addListener(new ViewRefresher(this));
		updateTitle();

		// Create actions for colour menu

		colourActions = new Action[] {
            new SelectColourAction(this, "editor.trump", this.model, 0, true),
            new SelectColourAction(this, "editor.spade", this.model, 1, false),
            new SelectColourAction(this, "editor.heart", this.model, 2, false),
            new SelectColourAction(this, "editor.club", this.model, 3, false),
            new SelectColourAction(this, "editor.diamond", this.model, 4, false)
		};

		// Create actions for hand menu

		seatActions = new Action[] {
            new SelectSeatAction(this, "editor.north", this.model,
		                           0, false),
            new SelectSeatAction(this, "editor.west", this.model,
		                           1, false),
            new SelectSeatAction(this, "editor.south", this.model,
		                           2, true),
            new SelectSeatAction(this, "editor.east", this.model,
		                           3, false),
            new SelectSeatAction(this, "editor.dog", this.model,
		                           4, false)
		};

		// Create the upper part of the GUI.
		Box box = Box.createHorizontalBox();

		box.add(Box.createHorizontalStrut(5));
        // These keys follow the seat actions' index order: north 0, west 1, south 2 (selected at
        // start), east 3, dog 4.
        String[] titleKeys = new String[] {
		    "editor.north", "editor.west", "editor.south", "editor.east",
			"editor.dog"
		};
		// The first getActions call builds and caches the full action list. It must come after
		// colourActions and seatActions are assigned, because it reads their lengths.
		box.add(new ActionRadioPanel(titleKeys, getActions(helpsetPrefix),
		                             resources));
		box.add(Box.createHorizontalStrut(5));

        JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createRaisedBevelBorder());
        DealHandsPanel bidPanel = new DealHandsPanel(this.model.getDeal(), null,
		                             resources, images);
		bidPanel.setBidsShown(true);
		panel.add(bidPanel);
		box.add(panel);
		box.add(Box.createHorizontalStrut(5));

		// These keys follow the colour actions' index order, from trump 0 (selected at start) to
		// diamond 4; each colour action enables itself only while the model reports a hand size
		// above zero at its index.
		String[] titleKeys2 = new String[] {
		    "editor.trump", "editor.spade", "editor.heart", "editor.club",
			"editor.diamond"
		};
		// This returns the array cached by the call above, so helpsetPrefix matters only on the
		// first call.
		box.add(new ActionRadioPanel(titleKeys2, getActions(helpsetPrefix),
		                             resources));
		box.add(Box.createHorizontalStrut(5));

		// Add subcomponents: card rows, hand menu and hand panel.

		add(new CardRowPanel(this.model, images, green));
		add(box);
		add(new HandPanel(this.model, images, green));

		// Listen to resizing and set inital size.
		addComponentListener(new ViewSizeListener(this));
        // The setting is either "default" or "width,height"; for example "640, 480" gives a
        // preferred size of 640 by 480, since each token is trimmed before parsing.
        String size = settings.getProperty("view.editor.size");
        if (!size.equals("default"))
		{
            StringTokenizer st = new StringTokenizer(size, ",");
            int width = Integer.parseInt(st.nextToken().trim());
            int height = Integer.parseInt(st.nextToken().trim());
			setPreferredSize(new Dimension(width,height));
		}
	}


	/**
	 * The title is baseTitle, then " - " and the file name when the model has a file, then the
	 * frame.title.modified text in parentheses when the model is modified; for example, an
	 * unmodified model with file a.xml yields baseTitle + " - a.xml".
	 */
	void
	updateTitle()
	{
        StringBuffer title = new StringBuffer(baseTitle);

        File file = model.getFile();
		if (file != null) {
			title.append(" - ").append(file.getName());
		}

		if (model.isModified())
		{
			title.append(" (")
			     .append(resources.getString("frame.title.modified"))
			     .append(')');
		}

		frame.setTitle(title.toString());
	}


	/**
	 * The array is built once and cached, so helpPrefix reaches only the AboutAction created on
	 * the first call, and later arguments are ignored.
	 */
	public final Action[]
	getActions(String helpPrefix)
	{
		if (allActions == null)
		{
			Action[] actions = {
				new NewGameAction(DealEditor.this),
				new OpenAction(DealEditor.this),
	            new SaveAction(DealEditor.this, model),
	            new SaveAsAction(DealEditor.this, model),
				new CloseAction(DealEditor.this),
				new ColourAction(DealEditor.this, "editor.next-colour",
				                 model, 1),
                new ColourAction(DealEditor.this, "editor.previous-colour",
				                 model, -1),
                new NextSeatAction(DealEditor.this, "editor.next-player", 1),
				new NextSeatAction(DealEditor.this, "editor.previous-player",
				                   -1),
			    new RandomAction(DealEditor.this, model),
				new EraseHandAction(DealEditor.this, model),
				new ChooseDealerAction(DealEditor.this),
				new RotateSeatAction(DealEditor.this, "editor.rotate-right", 1),
				new RotateSeatAction(DealEditor.this, "editor.rotate-left", -1),
				new UrlAction(frame, "help-main", "help.main", resources),
				new UrlAction(frame, "help-rules", "help.rules", resources),
				new UrlAction(frame, "help-whats-new", "help.whats-new", resources),
				new WebUpdateAction(frame, resources, settings),
				new UrlAction(frame, "web-welmero", "help.WelmeRo", resources),
				new UrlAction(frame, "web-buy-online", "help.buy-online", resources),
				new RegisterAction(frame, resources, settings),
				new AboutAction(frame, helpPrefix, resources, settings)
			};

			// The array holds 32 entries: colour actions at 0 to 4, seat actions at 5 to 9, then
			// the 22 actions above in the order listed.
			allActions = new Action[colourActions.length
						   + seatActions.length
						   + actions.length];
			int idx = 0;

			for (int i = 0; i < colourActions.length; i++)
        		allActions[idx++] = colourActions[i];
			for (int i = 0; i < seatActions.length; i++)
        		allActions[idx++] = seatActions[i];
			for (int i = 0; i < actions.length; i++)
        		allActions[idx++] = actions[i];
		}

		return allActions;
	}


	/**
	 * The user is prompted only when the model is both finished and modified. A dialog result of 2
	 * vetoes the close, 0 attempts a save and vetoes the close if it fails, and any other result
	 * closes without saving.
	 */
	public final boolean
	confirmClose()
	{
        if (model.isFinished() && model.isModified())
		{
            int res = SaveGameDialogs.askSave("editor.", frame);
			if (res == 2 || (res == 0 && !saveFile(false)))
				return false;
		}

		return true;
	}

	
	/**
	 * Returns false without saving when SaveGameDialogs is not ready after prepareSave. Otherwise
	 * it writes to the chosen file, compressed when misc.compress-save-game is set, and returns
	 * model.isSaved, showing an error dialog first when that is false.
	 */
	boolean
	saveFile(boolean saveAs)
	{
		SaveGameDialogs.prepareSave(model.getFile(), saveAs, frame);
        if (SaveGameDialogs.isReady())
		{
			model.save(SaveGameDialogs.getFile(),
			           settings.getBooleanProperty("misc.compress-save-game"));

			if (!model.isSaved())
			{
				SaveGameDialogs.showSaveError
				    (SaveGameDialogs.getFile().getAbsolutePath(), frame);
			}

			return model.isSaved();
        }
        else
		{
			return false;
		}
	}


	void
	loadGame()
	{
		// The file is chosen before confirmClose runs, so the user picks a file before being asked
		// to save the current deal; refusing either step leaves the model untouched.
		SaveGameDialogs.prepareLoad(frame);
        File file = SaveGameDialogs.getFile();
        if (!SaveGameDialogs.isReady() || !confirmClose())
		{
			return;
		}

        // e keeps any failure from opening the file, creating the parser or parsing; xml stays
        // null whenever e is set.
        Exception e = null;
        XMLElement xml = null;
        InputStream is = null;
        Reader r = null;

        try
        {
            is = new FileInputStream(file);

            // The GZIPInputStream constructor reads the header and throws IOException on a plain
            // file. In that case is still refers to the raw stream, which may have consumed header
            // bytes, so it is closed and the file is reopened from the start.
            try
            {
                // first try to unzip
                is = new GZIPInputStream(is);
            }
            catch (IOException ioe)
            {
                // then try to read as plain text
                try
                {
                    is.close();
                    is = new FileInputStream(file);
                }
                catch (FileNotFoundException fnfe)
                {
                    // ignored
                }
                catch (IOException ioe2)
                {
                    // ignored
                }
            }

            // the platform's default encoding is used
            r = new InputStreamReader(is);
            StdXMLReader reader = new StdXMLReader(r);
            // The three reflection exceptions caught below can come from creating the default
            // parser.
            IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
            parser.setReader(reader);
            xml = (XMLElement)parser.parse();
        }
        catch (FileNotFoundException fnfe)
        {
            e = fnfe;
        }
        catch (XMLException xmle)
        {
            e = xmle;
        }
        catch (ClassNotFoundException cnfe)
        {
            e = cnfe;
        }
        catch (InstantiationException ie)
        {
            e = ie;
        }
        catch (IllegalAccessException iae)
        {
            e = iae;
        }
        finally
        {
            // Each stream is closed in its own try, so a failure while closing one still lets the
            // other be closed.
            try
            {
                if (is != null)
                {
                    is.close();
                }
            }
            catch (IOException ioe)
            {
                // ignored
            }

            try
            {
                if (r != null)
                {
                    r.close();
                }
            }
            catch (IOException ioe)
            {
                // ignored
            }
        }

        if (e != null)
        {
			e.printStackTrace(System.err);
			SaveGameDialogs.showLoadError(file.getAbsolutePath(), frame);
		}
        else
		{
			try
			{
				// An IllegalArgumentException from GameSerializer.load is shown to the user as the
				// wrong-version error.
				GameSerializer.load(xml, null, null, null);
			}
			catch (IllegalArgumentException iae)
			{
				JOptionPane.showMessageDialog(frame, resources.getString
						("error.load.wrong-version"),
						resources.getString("error.load.title"),
						JOptionPane.ERROR_MESSAGE);
			}

			Deal deal = GameSerializer.getCurrentDeal();
			// The model is loaded with the deal and file only when getCurrentDeal returns a deal;
			// when it returns null, the model keeps its current deal.
			if (deal != null)
			{
				model.load(deal, file);
			}
		}
	}
	
	/**
	 * The parent frame, which receives the title and owns every dialog opened here.
	 */
	Frame frame;
	/**
	 * The application title plus the editor suffix, fixed at construction.
	 */
	private String baseTitle;
	Resources resources;
	Settings settings;
	EditorModel model;

	/**
	 * Cache for getActions; it stays null until the first call.
	 */
	private Action[] allActions;
	/**
	 * These five colour actions, followed by the five seat actions, form the start of allActions.
	 */
	Action[] colourActions;
	Action[] seatActions;
}

/* ----------------------------------------------------------------------- */
/* The end.                                                                */
/* ----------------------------------------------------------------------- */
