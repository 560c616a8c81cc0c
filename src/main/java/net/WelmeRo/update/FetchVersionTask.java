package net.WelmeRo.update;

import EDU.oswego.cs.dl.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import net.WelmeRo.game.Settings;

/**
 * T&acirc;che de recherche de version dans un fil d'ex&eacute;cution s&eacute;par&eacute;.
 */
final class FetchVersionTask implements Callable {

    /**
     * Propri&eacute;t&eacute;s de l'application contenant les informations sur les versions.
     */
    private final Settings properties;

    /**
     * V&eacute;rificateur effectuant la recherche.
     */
    private final UpdateFetcher checker;

    /**
     * Constructeur.
     *
     * @param checker le v&eacute;rificateur effectuant la recherche
     * @param properties les propri&eacute;t&eacute;s de l'application
     */
    FetchVersionTask(final UpdateFetcher checker, final Settings properties) {
        super();
        this.checker = checker;
        this.properties = properties;
    }

    public final Object call() {
        VersionInfo newVersionInfo = this.checker.fetchVersion(this.properties);
        // Lance le code fermant la boite de dialogue d'attente depuis l'EDT
        SwingUtilities.invokeLater(new DialogCloser(this));
        return newVersionInfo;
    }

    /**
     * Retourne le v&eacute;rificateur actionnant cette t&acirc;che.
     * 
     * @param task la t&acirc;che cherch&eacute;e
     * @return le v&eacute;rificateur demand&eacute;
     */
    static UpdateFetcher getChecker(final FetchVersionTask task) {
        return task.checker;
    }
}
