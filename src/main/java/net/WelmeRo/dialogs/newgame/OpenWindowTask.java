package net.WelmeRo.dialogs.newgame;

import net.WelmeRo.dialogs.SharewareDialog;

/**
 * Opens the shareware dialog for the new game dialog that owns the
 * count field.
 */
final class OpenWindowTask implements Runnable {
    /**
     * Document of the count field.
     */
    private final BidCountDocument holder;

    /**
     * Builds a task associated to the given document.
     * @param holder document of the count field
     */
    OpenWindowTask(final BidCountDocument holder) {
        super();
        this.holder = holder;
    }

    /**
     * Action performed.
     */
    public final void run() {
        final SharewareDialog sharewareDialog =
            new SharewareDialog(
                NewGameDialog.getFrame(
                    BidCountField.getOwner(
                        BidCountDocument.getOwner(
                            holder
                        )
                    )
                ),
                NewGameDialog.getDealName(
                    BidCountField.getOwner(
                        BidCountDocument.getOwner(
                            holder
                        )
                    )
                ),
                NewGameDialog.getResources(
                    BidCountField.getOwner(
                        BidCountDocument.getOwner(
                            holder
                        )
                    )
                )
            );
        sharewareDialog.open();
    }
}
