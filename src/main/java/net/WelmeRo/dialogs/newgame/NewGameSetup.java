/*
 * Holds the choices of the new-game dialog: game kind, deal count, first-deal type, player names,
 * computer flags and the minimum-bid options. Kind 2 has its own names array and human and
 * computer settings, while other kinds use otherNames. getNames and setNames therefore switch on
 * the current kind, so the kind must be set before the names. Bids arrive as text names and are
 * stored as codes 1 to 4.
 */
package net.WelmeRo.dialogs.newgame;

public final class NewGameSetup {

	/**
	 * Parallel to BID_CODES: "take" maps to 1, up to "guard-against" at 4.
	 */
	private static final String[] BID_NAMES = {
		"take", "guard", "guard-without", "guard-against"
	};

	private static final int[] BID_CODES = {
		1, 2, 3, 4
	};


	/**
	 * Limited to 0, 1 or 2 by setKindAndCount; the constructor stores any value.
	 */
	private int kind;
	private int count;
	private int firstDealType;
	private int humanCount;
	private boolean computerPlaying;
	private String[] names;
	private String computerName;
	private boolean duplicateMinimumBid;
	private int duplicateBid;
	private boolean[] computers;
	private String[] otherNames;
	private boolean freeMinimumBid;
	private int freeBid;

	public NewGameSetup(int kind, int count, int humanCount, boolean computerPlaying, String[] names, boolean[] computers, String[] otherNames, String computerName) {
		this.kind = kind;
		this.count = count;
		this.firstDealType = 0;
		this.humanCount = humanCount;
		this.computerPlaying = computerPlaying;
		this.names = names;
		this.computers = computers;
		this.otherNames = otherNames;
		this.computerName = computerName;
	}

	public final int getKind() {
		return kind;
	}

	public final int getCount() {
		return count;
	}

	public final int getFirstDealType() {
		return firstDealType;
	}

	public final int getHumanCount() {
		// The human count exists only for kind 2, and asking for it in another kind throws;
		// isComputerPlaying behaves the same way.
		if (kind != 2) {
			throw new IllegalArgumentException();
		}
		return humanCount;
	}

	public final boolean isComputerPlaying() {
		if (kind != 2) {
			throw new IllegalArgumentException();
		}
		return computerPlaying;
	}

	public final String[] getNames() {
		// Kind 2 returns the array given as names, any other kind returns otherNames.
		if (kind == 2) {
			return names;
		}
		return otherNames;
	}

	public final String getComputerName() {
		return computerName;
	}

	public final boolean[] getComputers() {
		return computers;
	}

	public final boolean isDuplicateMinimumBid() {
		return duplicateMinimumBid;
	}

	public final int getDuplicateBid() {
		return duplicateBid;
	}

	public final boolean isFreeMinimumBid() {
		return freeMinimumBid;
	}

	public final int getFreeBid() {
		return freeBid;
	}

	public final void setKindAndCount(int kind, int count) {
		if (kind < 0 || kind > 2) {
			throw new IllegalArgumentException();
		}
		this.kind = kind;
		// For kind 0 the count keeps its previous value.
		if (this.kind != 0) {
			this.count = count;
		}
	}

	public final void setHumanCount(int humanCount) {
		this.humanCount = humanCount;
	}

	public final void setComputerPlaying(boolean computerPlaying) {
		this.computerPlaying = computerPlaying;
	}

	public final void setNames(String[] names) {
		if (kind == 2) {
			// For kind 2 the strings are copied into the existing names array, which must be at
			// least as long as the input or the copy throws ArrayIndexOutOfBoundsException; for
			// other kinds the given array itself is stored.
			for (int i = 0; i < names.length; i++) {
				this.names[i] = names[i];
			}
		} else {
			this.otherNames = names;
		}
	}

	public final void setFirstDealType(int firstDealType) {
		this.firstDealType = firstDealType;
	}

	public final void setComputers(boolean[] computers) {
		this.computers = computers;
	}

	public final void setDuplicateMinimumBid(boolean duplicateMinimumBid) {
		this.duplicateMinimumBid = duplicateMinimumBid;
	}

	public final void setDuplicateBid(String duplicateBid) {
		this.duplicateBid = parseBid(duplicateBid);
	}

	public final void setFreeMinimumBid(boolean freeMinimumBid) {
		this.freeMinimumBid = freeMinimumBid;
	}

	public final void setFreeBid(String freeBid) {
		this.freeBid = parseBid(freeBid);
	}

    /**
     * For example "guard" gives 2; null or an unknown name matches nothing and throws
     * IllegalArgumentException naming the input.
     */
    private static int parseBid(String s) {
		for (int i = 0; i < BID_NAMES.length; i++) {
			if (BID_NAMES[i].equals(s)) return BID_CODES[i];
		}
		throw new IllegalArgumentException("Unknown bid : " + s);
    }
}
