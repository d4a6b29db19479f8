/*
 * Builds and deals the role cards for one round. buildDeck clears and refills the deck,
 * drawFirstRole takes the judge card at the front, and drawRandomRole removes a card at random, so
 * each card is dealt once.
 */
package c.k.wolf.global;

import c.k.wolf.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/***
 * 一局的身份牌：法官在最前，狼人和警察各占其余玩家的四分之一（至少一个），其余是平民
 * 
 */
public class RoleDeck {

	private final MyApp app;
	private final List<String> deck = new ArrayList<String>();
	private final Random random = new Random();

	public RoleDeck(MyApp app) {
		this.app = app;
	}

	public void buildDeck(int playerNumber) {
		deck.clear();
		deck.add(app.getString(R.string.law));
		// Example: 12 players give (12-1)/4 = 2 wolves and 2 police, then 7 civilians; 6 players
		// give max(1, 1) = 1 of each.
		int special = Math.max(1, (playerNumber - 1) / 4);
		for (int i = 0; i < special; i++) {
			deck.add(app.getString(R.string.lr));
			deck.add(app.getString(R.string.police));
		}
		while (deck.size() < playerNumber) {
			deck.add(app.getString(R.string.people));
		}
	}

	/**
	 * 抽第一张牌：我是法官
	 */
	public String drawFirstRole() {
		return deck.remove(0);
	}

	public String drawRandomRole() {
		// This throws once the deck is empty, so draw at most as many cards as were built.
		return deck.remove(random.nextInt(deck.size()));
	}
}
