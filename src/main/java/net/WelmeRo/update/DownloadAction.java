package net.WelmeRo.update;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game.Settings;

import jaltara.gui.tools.Resources;

/**
 * Action d&eacute;l&eacute;guant son ex&eacute;cution &agrave; la boîte de dialogue de
 * nouvelle version.
 */
final class DownloadAction extends AbstractAction {

    /**
     * Boite de dialogue appelante.
     */
    private final NewVersionDialog owner;

    /**
     * Ressources textuelles &agrave; utiliser.
     */
    private final Resources resources;

    /**
     * Propri&eacute;t&eacute;s de l'application contenant les informations sur les
     * versions.
     */
    private final Settings properties;

    /**
     * Constructeur.
     */
    DownloadAction(final NewVersionDialog owner, final Resources resources,
            final Settings properties) {
        super();
        this.owner = owner;
        this.resources = resources;
        this.properties = properties;
    }

    /**
     * Ouvre la page de t&eacute;l&eacute;chargement de la derni&egrave;re version.
     */
    public final void actionPerformed(final ActionEvent event) {
        NewVersionDialog.openDownloadPage(this.owner, this.resources, this.properties);
    }
}
