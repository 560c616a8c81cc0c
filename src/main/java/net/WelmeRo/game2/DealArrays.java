package net.WelmeRo.game2;

/**
  * Simple data structure which is used to compute
  * (and temporarily store) various statistics
  * for each player.
  */
final class DealArrays {
	int[] scores;
	CardMark[] players;
	int[] bids;
	int[] tricks;

	DealArrays () {
		this (4);
	}

	DealArrays (int playerCount) {
		int i;
		scores = new int[playerCount];
		players = new CardMark [playerCount];
		bids = new int [playerCount];
		tricks = new int [playerCount];
		for (i = 0; i < playerCount; i++) {
			players[i] = new CardMark();
		}
	}
}
