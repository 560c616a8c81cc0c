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
        if (UpdateChecker2.getWaitDialog(FetchVersionTask.getChecker(this.task)) 
                != null) { // Si non annulation
            UpdateChecker2.getWaitDialog(FetchVersionTask.getChecker(this.task)).dispose();
        }
    }
}
