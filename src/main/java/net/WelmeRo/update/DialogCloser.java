package net.WelmeRo.update;

/**
 * Tache de fermeture dans l'EDT de la boite d'attente.
 *
 */
final class DialogCloser implements Runnable {

    /**
     * Tache mère.
     */
    private final FetchVersionTask task;

    /**
     * Constructeur.
     */
    DialogCloser(final FetchVersionTask task) {
        super();
        this.task = task;
    }

    public final void run() {
        if (UpdateFetcher.getWaitDialog(FetchVersionTask.getChecker(this.task)) 
                != null) { // Si non annulation
            UpdateFetcher.getWaitDialog(FetchVersionTask.getChecker(this.task)).dispose();
        }
    }
}
