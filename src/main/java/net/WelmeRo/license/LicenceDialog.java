package net.WelmeRo.license;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.WelmeRo.game.Settings;

import jaltara.gui.tools.Resources;
import jaltara.gui.tools.jgoodies.AbstractDialog;

/**
 * Dialog where the user enters his username and his licence code
 */
public final class LicenceDialog extends AbstractDialog
{
  //----------------------------------------------------------------------
  // Private attributes
  //----------------------------------------------------------------------
  /** The settings of the game */
  private Settings settings;
  /** Field where the user enter his username */
  private JTextField usernameField;
  /** Field where the user enter his code */
  private JTextField codeField;
  /** Status messages are displayed here */
  private JLabel statusLabel;
  /** Stores the number of failed attempt */
  private int failedAttempts;
  //----------------------------------------------------------------------
  // PUBLIC CONSTRUCTOR
  //----------------------------------------------------------------------
  /**
   * Constructs and initializes a dialog
   *
   * @param owner      The parent frame of this dialog
   * @param resources  The resources for the strings and the help
   * @param settings   The settings of the game
   */
  public LicenceDialog(Frame owner, Resources resources, Settings settings)
  {
    super(owner, "licence.title", resources);
    this.settings = settings;
    boolean userAlreadyKnown = settings.getProperty("free.deal.seed").length() > 0 && settings.getProperty("duplicate.deal.seed").length() > 0;
    // Construct fields and labels
    usernameField       = new JTextField(20);
    codeField      = new JTextField(20);
    statusLabel  = new JLabel(userAlreadyKnown ? resources.getString("licence.previousCode") : "<html><br></html>");
    
    // Add listener to text fields
    DocumentFieldListener dfl = new DocumentFieldListener(this);

    usernameField       .getDocument().addDocumentListener(dfl);
    codeField      .getDocument().addDocumentListener(dfl);
    
    // Let's the OK button in its default state
    updateOkButton();
  }
  
   
  //----------------------------------------------------------------------
  // Protected methods
  //----------------------------------------------------------------------
  /**
   * @param resources the resources for the strings and the help
   * @return the content panel of this dialog
   */
  protected final JComponent content(Resources resources)
  {
    JPanel contentPanel = new JPanel(new BorderLayout());
    LicenceDialog thisDialog = LicenceDialog.this;
    Resources thisResources = resources;
    
    // Build the form with the two fields and the status label
    FormLayout layout = new FormLayout("right:max(40dlu;pref), 3dlu, 160dlu", "");
    DefaultFormBuilder builder = new DefaultFormBuilder(layout);
    builder.append(thisResources.getString("licence.username"),       usernameField);
    builder.append(thisResources.getString("licence.code"),      codeField);
    builder.append(statusLabel,                                      builder.getColumnCount());
    
    contentPanel.add(builder.getPanel(),                      BorderLayout.CENTER);
    contentPanel.add(thisDialog.buttonBarWithOKCancel(), BorderLayout.SOUTH);
    return contentPanel;
  }
  
  
  //----------------------------------------------------------------------
  // Overrides AbstractDialog
  //----------------------------------------------------------------------
  /**
   * When the user presses the ok button, try to verify the key.
   * If the key is not valid, generate a beep and display error message
   */
  public final void doAccept()
  {
    String username = usernameField.getText();
    String accessCode = codeField.getText();
    LicenseKey.validateQuietly(username, accessCode);
    // If the key is Valid, install it !
    if (!LicenseKey.isInvalid())
    {
      String usernameSaved = LicenseKey.generateKey(80, 62);
      String serialNumber = LicenseKey.generateKey(100, 62);
      String usernameSeed = LicenseKey.encodeHex(username);
      String codeSaved = LicenseKey.encode(accessCode);
      /* The key is valid, set it in settings */
      /* Install the key */
      settings.setProperty("licence.username", usernameSaved);
      settings.setProperty("licence.serial-number", serialNumber);
      settings.setProperty("free.deal.seed", usernameSeed);
      settings.setProperty("duplicate.deal.seed", codeSaved);
      settings.setProperty("new-game.nb-games", 10);
      
      // Terminate the dialog
      doClose();
    }
    /* The key is invalid */
    else
    {
      Toolkit.getDefaultToolkit().beep();
      /* increment failed attempt counter */
      failedAttempts++;
      /* after 3 failed attempts, quit */
      if (failedAttempts >= 3)
      {
        doCancel();
        return;
      }
      else // display error message
      {
        if (LicenseKey.isPermanent() || LicenseKey.isLimited())
          statusLabel.setText(resources_.getString("licence.error.to-old"));
        else
          statusLabel.setText(resources_.getString("licence.error"));
      }
    }
  }

  
  //----------------------------------------------------------------------
  // PRIVATE METHOD
  //----------------------------------------------------------------------
  /** Enables the button only if both field are non-empty */
  private void updateOkButton()
  {
    okButton().setEnabled(usernameField.getText().length() > 0 && codeField.getText().length() > 0);
  }
  
  /**
   * Ask the dialog to update the ok button
   *
   * @param dialog  the dialog to ask
   */
  static void updateOkButtonFor(LicenceDialog dialog)
  {
    dialog.updateOkButton();
  }
}
