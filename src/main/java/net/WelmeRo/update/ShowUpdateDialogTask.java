package net.WelmeRo.update;

/**
 * Affiche la boite de dialogue dans l'EDT.
 */
final class ShowUpdateDialogTask implements Runnable {

    /**
     * Gestionnaire de mise &agrave; jour propri&eacute;taire de cette t&acirc;che.
     */
    private final UpdateChecker owner;

    /**
     * Constructeur.
     */
    ShowUpdateDialogTask(final UpdateChecker owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        new NewVersionDialog(UpdateChecker.getFrame(this.owner), UpdateChecker
                .getResources(this.owner), UpdateChecker.getProperties(this.owner)).open();
    }

}
