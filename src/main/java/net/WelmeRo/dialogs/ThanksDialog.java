package net.WelmeRo.dialogs;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jaltara.gui.tools.Resources;
import jaltara.gui.tools.jgoodies.AbstractDialog;

/**
 * Dialog giving thanks to the user of the soft and pointing some usefull link
 */
public final class ThanksDialog extends AbstractDialog
{
  //----------------------------------------------------------------------
  // Private attributes
  //----------------------------------------------------------------------
  /** the path prefix of the images shown in the dialog */
  private String resourcePath;


  //----------------------------------------------------------------------
  // CONSTRUCTOR
  //----------------------------------------------------------------------
  /**
   * Constructs and initializes a dialog
   */

  /*package private*/ ThanksDialog(Dialog parent, String resourcePath, Resources resources)
  {
    super(parent, "thanks.title", resources);
    this.resourcePath = resourcePath;
  }


  //----------------------------------------------------------------------
  // Protected methods
  //----------------------------------------------------------------------
  /**
   * @param resources  the resources for the strings and the help
   * @return the content panel of this dialog
   */
  protected final JComponent content(Resources resources)
  {
    JPanel contentPanel = new JPanel(new BorderLayout());
    Container parent = getParent();

    Box west = Box.createHorizontalBox();
    west.add(new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/"+resourcePath+"logo.png")))));
    west.add(Box.createHorizontalStrut(50));

    String url1 = resources.getString("thanks.url1");
    String url2 = resources.getString("thanks.url2");
    String mail = resources.getString("thanks.mail");

    // the two web links share one kind, the mail link has another
    Box urlBox = Box.createVerticalBox();
    urlBox.add(new LinkPanel(url1, 0, parent, resources));
    urlBox.add(new LinkPanel(url2, 0, parent, resources));
    urlBox.add(new LinkPanel(mail, 1, parent, resources));
    west.add(urlBox);

    Box center = Box.createHorizontalBox();
    center.add(new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/"+resourcePath+"deckCover.png")))));
    center.add(Box.createHorizontalStrut(10));
    center.add(new JLabel(resources.getString("thanks.text1")));
    
    Box south = Box.createHorizontalBox();
    south.add(new JLabel(resources.getString("thanks.text2")));

    Box mainpanel = Box.createVerticalBox();
    mainpanel.add(west);
    mainpanel.add(Box.createVerticalStrut(10));
    mainpanel.add(center);
    mainpanel.add(Box.createVerticalStrut(10));
    mainpanel.add(south);

    JPanel buffer = new JPanel();
    buffer.add(mainpanel);
      
    // Assemble all components
    contentPanel.add(buffer,                           BorderLayout.CENTER);
    contentPanel.add(buttonBarWithOK(), BorderLayout.SOUTH);

    setInitialComponent(okButton());
    return contentPanel;
  }
}
