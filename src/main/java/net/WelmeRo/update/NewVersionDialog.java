/*
 * Dialog for update checking that shows the auto-check option, a check-now button, the running
 * version, the last check time, and the latest known version with its message and a download
 * button. All update data live in Settings under "update." keys: static helpers used by the
 * background check write them, and fillFields reads them back into the controls. Before laying out
 * the form, content discards stored latest-version data older than the running version.
 * checkInBackground runs an UpdateChecker on its own thread.
 */
package net.WelmeRo.update;

import EDU.oswego.cs.dl.util.concurrent.Executor;
import EDU.oswego.cs.dl.util.concurrent.ThreadedExecutor;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import net.WelmeRo.game.Settings;

import jaltara.gui.tools.NameAndMnemonic;
import jaltara.gui.tools.Resources;
import jaltara.gui.tools.jgoodies.AbstractDialog;


public final class NewVersionDialog extends AbstractDialog {
	private Settings properties;
	private JCheckBox autoCheckBox;
	private JButton checkNowButton;
	private JLabel dateLabel;
	private JLabel latestVersionLabel;
	private JTextArea messageArea;
	private JScrollPane messageScroll;
	private JButton downloadButton;

	public
	NewVersionDialog(Frame owner, Resources resources, Settings props) {
		super(owner, "new-version.title", resources);
		properties = props;
		if (autoCheckBox == null) {
		autoCheckBox = new JCheckBox();
		NameAndMnemonic.setTextAndMnemonic(autoCheckBox,
			resources.getString("new-version.check.automatically"));
		checkNowButton = new JButton(new CheckAction(this, owner, resources,
			props));
        NameAndMnemonic.setTextAndMnemonic(checkNowButton,
			resources.getString("new-version.check.now"));
        dateLabel = new JLabel();
        latestVersionLabel = new JLabel();

        // The message area is read-only, wraps at word boundaries and always shows a vertical
        // scrollbar, so long messages scroll inside the 31dlu row reserved for them.
        messageArea = new JTextArea();
        messageArea.setEditable(false);
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        messageScroll = new JScrollPane();
        messageScroll.setViewportView(messageArea);
        messageScroll.setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		downloadButton = new JButton(new DownloadAction(this, resources, props));
        NameAndMnemonic.setTextAndMnemonic(downloadButton,
			resources.getString("new-version.new.download"));
		}
    }

	public final void doApply() {
		// Saves the auto-check box to Settings before the base dialog's apply step.
		properties.setProperty("update.check-automatically",
			autoCheckBox.isSelected());
			super.doApply();
    }

	protected final JComponent content(Resources resources) {
		JComponent d;
		d = new JPanel(new BorderLayout());

		// A compare result above zero means the stored latest version is lower than the running
		// one, so the stored data is stale and is cleared before the fields are filled.
		if (compareVersions(properties.getProperty("version.number"),
			properties.getProperty("update.latest-version.number"))
			> 0) clearLatestVersion(properties);
		
		fillFields(resources, properties);

		// Three columns: right-aligned labels, a 4dlu gap, and a growing field column at least
		// 65dlu wide; rows are added as components are appended.
		String cols = "right:pref, 4dlu, max(default;65dlu):grow";
		String rows = "";
		FormLayout layout = new FormLayout(cols, rows);
		DefaultFormBuilder b = new DefaultFormBuilder(layout, resources.bundle());
		b.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		b.appendI15dSeparator("new-version.check.title");
		b.append(autoCheckBox, 3);
		b.append(ButtonBarFactory.buildCenteredBar(checkNowButton), 3);
		b.appendI15dSeparator("new-version.new.title");
		b.appendI15d("new-version.new.current-version");
        b.append(properties.getProperty("version.text"));
        b.appendI15d("new-version.new.date");
        b.append(dateLabel);
        b.appendI15d("new-version.new.available");
        b.append(latestVersionLabel);
        // The message gets its own rows: a line gap, then a fixed, top-aligned 31dlu row that the
        // scroll pane fills across all three columns.
        b.appendRow(b.getLineGapSpec());
        b.appendRow(new RowSpec("top:31dlu"));
        b.nextLine(2);
        b.add(messageScroll, cc.xyw(b.getColumn(), b.getRow(), 3, "fill, fill"));
        b.nextLine();
        b.append(ButtonBarFactory.buildCenteredBar(downloadButton), 3);
        d.add(b.getPanel(), BorderLayout.CENTER);
		d.add(buttonBarWithOKCancel(), BorderLayout.SOUTH);
		return d;
	} 

	public static void
	checkInBackground(Frame parent, Resources res, Settings props) {
		// Each call starts a new thread through ThreadedExecutor, so the caller does not wait for
		// the check; an interruption during the hand-off is ignored.
		Executor executor = new ThreadedExecutor();
		try { executor.execute(new UpdateChecker(props, parent, res)); } catch (InterruptedException ex) {}
	}

	private void fillFields(Resources res, Settings props) {
		autoCheckBox.setSelected(props.getBooleanProperty("update.check-automatically"));
		// The date label is blanked first, so it stays empty when no check is recorded or the
		// stored date cannot be parsed.
		dateLabel.setText(null);
		String latestDateCheck = props.getProperty("update.date-check");
		if (latestDateCheck.length() > 0) {
			// Parsing uses the same full English format that recordCheckDate writes, whatever the
			// default locale.
			DateFormat fullFormat = DateFormat.getDateTimeInstance(
				DateFormat.FULL, DateFormat.FULL, Locale.ENGLISH);
			try {
				GregorianCalendar today = new GregorianCalendar();
				GregorianCalendar parsedate = new GregorianCalendar();
				Date checkDate = fullFormat.parse(latestDateCheck);
				parsedate.setTime(checkDate);
				// A check on today's calendar date shows "today at" plus the short time; any other
				// day shows only the short date.
				if (today.get(Calendar.YEAR)  == parsedate.get(Calendar.YEAR)
				 && today.get(Calendar.MONTH) == parsedate.get(Calendar.MONTH)
				 && today.get(Calendar.DATE)  == parsedate.get(Calendar.DATE)) {
					dateLabel.setText(res.getString("new-version.new.today-at")
						+ ' ' + DateFormat.getTimeInstance(DateFormat.SHORT)
						.format(checkDate));
				} else {
					dateLabel.setText(DateFormat.getDateInstance(DateFormat.SHORT)
						.format(checkDate));
				}
			} catch (ParseException ex) {}  
		}
		String lastVersion = props.getProperty("update.latest-version.text");
		if (lastVersion.length() > 0)
			latestVersionLabel.setText(lastVersion);
		else
			latestVersionLabel.setText(res.getString("new-version.new.no"));

		// The message is looked up by the default locale's language code, falling back to the
		// English key when that lookup yields null; an empty message shows gray placeholder text
		// instead.
		String lang = Locale.getDefault().getLanguage();
		String message = props.getProperty("update.message." + lang);
		if (message == null) {
			message = props.getProperty("update.message.en");
		}
		if (message.length() > 0) {
			messageArea.setForeground(UIManager.getColor("TextArea.foreground"));
			messageArea.setText(message);
		} else {
			messageArea.setForeground(Color.GRAY);
			messageArea.setText(res.getString("new-version.new.no-message"));
		}
        // Moving the caret to 0 scrolls the view to the start of the message.
        messageArea.setCaretPosition(0);

		// Download is enabled only while a download URL is stored.
		downloadButton.setEnabled(props.getProperty("update.download-url").length() > 0);
	}

	/**
	 * Blanks the latest version number and text, the message for every language Settings lists,
	 * and the download URL; the last check date and the auto-check flag are kept.
	 */
	private static void clearLatestVersion(Settings props) {
		props.setProperty("update.latest-version.number", "");
		props.setProperty("update.latest-version.text", "");
		Iterator i = Settings.getLanguages().iterator();
		while (i.hasNext()) {
			props.setProperty("update.message." + i.next(), "");
		}
		props.setProperty("update.download-url", "");
	}

	static void
	recordCheckDate(Settings props) {
		DateFormat fullFormat;
		fullFormat = DateFormat.getDateTimeInstance(DateFormat.FULL,
			DateFormat.FULL, Locale.ENGLISH);
		// Stores the current time in the full English form that fillFields parses.
		props.setProperty("update.date-check", fullFormat.format(new Date()));
	}

	static void
	storeLatestVersion(VersionInfo info, Settings props) {
		// Each key of the messages map becomes the suffix of an "update.message." key, so only
		// languages present in the map are overwritten.
		props.setProperty("update.latest-version.number", info.getNumber());
		props.setProperty("update.latest-version.text", info.getText());
		for (Iterator i = info.getMessages().entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			props.setProperty("update.message." + e.getKey(), (String) e.getValue());
		}
		props.setProperty("update.download-url", info.getUrl());
	}

	static void
	resetLatestVersion(Settings props) {
		clearLatestVersion(props);
	}

	/**
	* Compare two dotted version numbers part by part, a longer number
	* part being the greater, so that 1.0.10 comes after 1.0.9.
	**/

	static int
	compareVersions(String first, String second) {
		// For example, "1.2" against "1.2.1" ties on both shared parts and returns 2 - 3 = -1,
		// while "1.10" against "1.9" returns 1 because "10" is longer. Equal-length digit parts
		// compare as strings, which matches numeric order. Callers use only the sign of the
		// result.
		String[] a = first.split("\\.");
		String[] b = second.split("\\.");
		for (int i = 0; i < a.length && i < b.length; ++i) {
			int order = a[i].length() != b[i].length()
				? a[i].length() - b[i].length() : a[i].compareTo(b[i]);
			if (order != 0) return order;
		}
		return a.length - b.length;
	}

	static void
	updateFields(NewVersionDialog dlg, Resources res, Settings props) {
		// Gives code holding a dialog instance a way to reload its controls from Settings.
		dlg.fillFields(res, props);
	}

	static void
	openDownloadPage(NewVersionDialog dlg, Resources res, Settings props) {
        String url;
        url = props.getProperty("update.download-url");
        // Nothing happens when no URL is stored; otherwise the running version number is appended
        // as a "?version=" query parameter.
        if (url.length() > 0) {
            try {
				BrowserLauncher.openURL(url + "?version=" + props.getProperty("version.number"));
            } catch(Exception ex) {
                JOptionPane.showMessageDialog(dlg,
					res.getString("error.show-url") + url,
					res.getString("error.show-url.title"),
					JOptionPane.ERROR_MESSAGE);
            }
        }
	}

}
