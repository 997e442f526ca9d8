/*
 * Shows the customer's game point balance at the previous and at the latest gamification sync. The
 * sort date is the last sync, the priority stays NORMAL, and the card has no click handler.
 */
package cc.brilavel.customer.cards;

import android.app.Activity;
import android.view.View;

import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.services.sync.GamificationSync;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.DateTime;
import cc.brilavel.silvertape.ViewMagics;

public class GameBalanceCard extends Card {
	
	public GameBalanceCard(Activity context) {
		super(context, GamificationSync.getLastSyncDate());
	}
	
	@Override
	public View getView() {
		View cardView = inflate(R.layout.card_game_balance);
		
		// With no previous balance only the previousBalance view is hidden; the text fields below
		// are still set.
		if (Customer.getInstance().previousGameBalance == null)
			cardView.findViewById(R.id.previousBalance).setVisibility(View.GONE);
		
		ViewMagics.at(cardView)
			.setTextFor(R.id.pastDate, DateTime.pretty(GamificationSync.getPastSyncDate()))
			.setTextFor(R.id.pastGamePoints, Customer.getInstance().previousGameBalance)
			.setTextFor(R.id.lastGamePoints, Customer.getInstance().currentGameBalance);
		
		return cardView;
	}
		
}
