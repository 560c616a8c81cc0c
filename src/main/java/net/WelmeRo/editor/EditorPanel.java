/*
 * Builds the editor's content pane. Settings come from the caller, or else from default properties
 * in a classpath file combined with a user preferences node. The "interface.language" setting
 * picks the default locale, and then resources, card images and the DealEditor are created. Every
 * action from the editor is keyed by its "Name" value, and the "editor" menubar element of an XML
 * GUI resource is turned into a menu bar that looks its actions up by those keys. An IOException
 * while reading either resource ends the JVM with status 0.
 */
package net.WelmeRo.editor;

import com.jgoodies.looks.HeaderStyle;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JPanel;

import nanoxml.XMLElement;

import net.WelmeRo.game.Settings;
import net.WelmeRo.game.CardImages;

import jaltara.gui.tools.MyMenuBar;
import jaltara.gui.tools.Resources;

/**
 * Panel holding the editor together with its menu bar.
 */
final class EditorPanel
	extends JPanel
{
private DealEditor editor;
private Settings settings;
/**
 * Static, so the class looked up for the preferences node is resolved once and shared by every
 * later panel.
 */
private static Class cachedClass;
public EditorPanel(Frame parent,String filename,EditorModel model,Settings settings)
{
	super(new BorderLayout(),true);
	
	// Caller-supplied settings are used as they are; defaults and preferences are only read when
	// none are passed.
	if (settings != null) this.settings = settings;
	else
	{
		Properties defaultSettings = null;
		InputStream settingsFile = null;
		try
		{
			try
			{
				settingsFile = getClass().getResourceAsStream(
					"/net/WelmeRo/resources/defaultProperties.txt");
				defaultSettings = new Properties();
				defaultSettings.load(settingsFile);
				}
			catch (IOException ie)
			{
				// If the properties file cannot be loaded then that's it - the
				// game cannot run at all without the resources listed therein
				System.err.println("Unable to load default properties file : /net/WelmeRo/resources/defaultProperties.txt");
				System.exit(0);
				}
			}

		finally
		{
			// Runs whether or not loading succeeded; a failure to close is ignored.
			try { if (settingsFile != null) settingsFile.close(); }
			catch (IOException e) {}
		}

		Preferences userSettings = null;
		Class java = cachedClass;
		// loadClass turns a missing class into a NoClassDefFoundError, so a failed lookup is never
		// cached.
		if (java == null) java = cachedClass = loadClass("net.WelmeRo.java.Java");
		userSettings = Preferences.userNodeForPackage(java); 
		
		this.settings = new Settings(defaultSettings,userSettings);
		}
	
	// Localise and load resources
	String language = this.settings.getProperty("interface.language");
	// Any value other than "french" or "english" leaves the JVM default locale unchanged.
	if (language.equals("french")) Locale.setDefault(Locale.FRANCE);
	else if (language.equals("english")) Locale.setDefault(Locale.ENGLISH);
	Resources resources = new Resources("net.WelmeRo.resources.WelmeRo");
	String resourcePath = "net/WelmeRo/resources/images/";
	CardImages cards = new CardImages(resourcePath,this.settings.getProperty("interface.card-size"),this);
	
	// Create the content pane for the frame
	editor = new DealEditor(parent,filename,model,resources,this.settings,cards,resourcePath);
	
	// Two actions with the same "Name" value leave only the later one in the map.
	Map actions = new HashMap();
	Action actionList[] = editor.getActions(resourcePath);
	for(int i=0;i<actionList.length;i++) actions.put(actionList[i].getValue("Name"),actionList[i]);
	
	// Load the menubar resource
	InputStreamReader menuData = null;
	try
	{
		menuData = new InputStreamReader(
			EditorPanel.class.getClassLoader().getResourceAsStream(
			"net/WelmeRo/resources/WelmeRo.gui"));
		XMLElement menubar = new XMLElement();
		menubar.parseFromReader(menuData);
		
		// Search through until you find the editor menubar (defined by the
		// attribute "name" being "editor") and use it to populate a new
		// MyMenuBar
		for (Enumeration e = menubar.enumerateChildren(); e.hasMoreElements();)
		{
			XMLElement child = (XMLElement)e.nextElement();
			// Only the first matching element is used, because of the break; if none matches, no
			// menu bar is added.
			if (child.getName().equals("menubar") &&
				child.getStringAttribute("name").equals("editor"))
			{
				MyMenuBar menu = new MyMenuBar(child,actions,resources);
				menu.putClientProperty("jgoodies.headerStyle",HeaderStyle.BOTH);
				menu.setBorderPainted(false);
				add(menu,"North");
				break;
				}
			}
		}
	catch (IOException ie)
	{
		ie.printStackTrace(System.err);
		System.exit(0);
		}
	finally
	{ try { if (menuData != null) menuData.close(); }
	catch (IOException ie) {} }
	
	// Added after the menu bar, so the menu sits above the editor in the BorderLayout.
	add(editor,"Center"); }
public final Settings getSettings()
{ return settings; }
private static Class loadClass(String className)
{
	try { return Class.forName(className); }
	catch (ClassNotFoundException e)
	{ throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e); }
	}}
