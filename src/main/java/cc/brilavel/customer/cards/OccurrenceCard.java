/*
 * Shows the latest unread reply in an occurrence's chat, with subject, sender, received date and
 * quoted text, and opens OccurrenceChatActivity_ for that occurrence on tap. The card always ranks
 * HIGH, and among HIGH cards it sorts by the reply's creation date.
 */
package cc.brilavel.customer.cards;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.OccurrenceChatActivity_;
import cc.brilavel.customer.models.Message;
import cc.brilavel.customer.models.Occurrence;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.DateTime;
import cc.brilavel.silvertape.ViewMagics;

public class OccurrenceCard extends Card {

	Occurrence occurrence;
	Message lastResponse;
	
	public OccurrenceCard(Activity context, Occurrence occurrence) {
		super(context, null, Priorities.HIGH);
		this.occurrence = occurrence;
		// The reply is dereferenced right away, so the chat must contain an unread response when
		// the card is built; its DateCreated then replaces the null date passed to super.
		this.lastResponse = occurrence.Chat.lastNotReadResponse();
		this.dueDate = lastResponse.DateCreated;
	}
	
	@Override
	public View getView() {
		View cardView = inflate(R.layout.card_occurrence);
		
		ViewMagics.at(cardView)
			.setTextFor(R.id.cardTitle, occurrence.Subject)
			.setTextFor(R.id.sender, lastResponse.getSenderName())
			.setTextFor(R.id.dateReceived, DateTime.pretty(lastResponse.DateCreated))
			.setTextFor(R.id.message, lastResponse.messageQuote());
		
		cardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("arg_occurrenceId", occurrence.Id.toString());
				bundle.putBoolean("arg_callHome", true);
				Brilavel.goToActivity(OccurrenceChatActivity_.class, bundle);
			}
		});
		
		return cardView;
	}

}
