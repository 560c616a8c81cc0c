package net.WelmeRo.dialogs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jaltara.gui.tools.Resources;

/**
 * This action is used to open a SharewareDialog from 
 * another dialog (the AboutDialog).
 */
final class OpenSharewareAction extends AbstractAction
{
  //----------------------------------------------------------------------
  // Private attributes
  //----------------------------------------------------------------------
  /** The callee's frame */
  private final AboutDialog mainFrame;

  /** The path passed on to the opened dialog */
  private final String resourcePath;

  /** The resources of the dialog */
  private final Resources resources;


  //----------------------------------------------------------------------
  // CONSTRUCTOR
  //----------------------------------------------------------------------
  /**
   * Creates an action listening button
   *
   * @param mainFrame    The AboutDialog containing the buttons calling the action
   * @param resourcePath the path passed on to the opened dialog
   * @param resources    The resources of the dialog
   */
  OpenSharewareAction(AboutDialog mainFrame, String resourcePath, Resources resources)
  {
    this.mainFrame = mainFrame;
    this.resourcePath = resourcePath;
    this.resources = resources;
  }


  //----------------------------------------------------------------------
  // PUBLIC METHOD
  //----------------------------------------------------------------------
  /**
   * This method is called when one of the button of AboutDialog
   * listening to this action is pushed
   */

  public final void actionPerformed(ActionEvent e)
  {
    /* Opens the SharewareDialog */
    new SharewareDialog(mainFrame, resourcePath, resources).open();
  }
}
