package net.WelmeRo.dialogs;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game.Settings;
import net.WelmeRo.update.NewVersionDialog;

import jaltara.gui.tools.Resources;

/**
 * This action is used to open a webUpdate Dialog
 */
public final class WebUpdateAction extends AbstractAction
{
  //----------------------------------------------------------------------
  // Private attributes
  //----------------------------------------------------------------------
  /** The callee's frame */
  private Frame owner;
  
  /** The resources of the dialog */
  private Resources resources;

  /** The setting of the game */
  private Settings settings;
  
  //----------------------------------------------------------------------
  // CONSTRUCTOR
  //----------------------------------------------------------------------
  /**
   * Creates an action listening button
   * 
   * @param owner     The owner frame of the opened dialog
   * @param resources The resources of the game 
   * @param settings  The settings of the game
   */
  public WebUpdateAction(Frame owner, Resources resources, Settings settings)
  {
    super("web-update");
    this.owner = owner;
    this.resources = resources;
    this.settings = settings;
  }
  // ----------------------------------------------------------------------
  // PUBLIC METHOD
  // ----------------------------------------------------------------------
  /**
   * This method is called when a button
   * listening to this action is pushed
   */
  public final void actionPerformed(ActionEvent e)
  {
    /* Opens the NewVersionDialog */
    new NewVersionDialog(owner, resources, settings).open();
  }
}
