package net.WelmeRo.update;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import net.WelmeRo.game.Settings;

import jaltara.gui.tools.Resources;

/**
 * Action de v&eacute;rification manuelle de mise &agrave; jour.
 */
final class CheckAction extends AbstractAction {

    /**
     * Boite de dialogue appelante.
     */
    private final NewVersionDialog owner;

    /**
     * Composant parent de la boîte de dialogue d'attente.
     */
    private final Component component;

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
    CheckAction(final NewVersionDialog owner, final Component component, 
            final Resources resources, final Settings properties) {
        super();
        this.owner = owner;
        this.component = component;
        this.resources = resources;
        this.properties = properties;
    }

    /**
     * Lance une v&eacute;rification de mise &agrave; jour et, si elle aboutit,
     * enregistre son r&eacute;sultat et met &agrave; jour la boîte de dialogue.
     */
    public final void actionPerformed(final ActionEvent event) {
        UpdateFetcher checker = new UpdateFetcher();
        VersionInfo result = checker.fetchWithWaitDialog(this.component, this.resources,
                this.properties);
        if (result != null) {
            NewVersionDialog.recordCheckDate(this.properties);
            if (NewVersionDialog.compareVersions(this.properties.getProperty("version.number"), result.getNumber()) < 0) {
                NewVersionDialog.storeLatestVersion(result, this.properties);
            } else {
                NewVersionDialog.resetLatestVersion(this.properties);
            }
            NewVersionDialog.updateFields(this.owner, this.resources, this.properties);
        }
    }
}
