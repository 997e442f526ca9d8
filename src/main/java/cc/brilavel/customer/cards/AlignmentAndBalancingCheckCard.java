/*
 * Shows the last and next odometer readings for alignment and balancing, adds a green check when
 * that service is not flagged as next, and opens AlignmentAndBalancingDialog on tap. The priority
 * is fixed once in the constructor from isNext, while the icon re-reads the current AppLinkData on
 * every getView call, so the two agree only while that flag stays unchanged.
 */
package cc.brilavel.customer.cards;

import android.app.Activity;
import android.view.View;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.dialogs.AlignmentAndBalancingDialog;
import cc.brilavel.customer.models.AppLinkData;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.ViewMagics;

public class AlignmentAndBalancingCheckCard extends Card {
	
	public AlignmentAndBalancingCheckCard(Activity context) {
		// The sort date is the last AppLinkData sync; isNext true ranks the card HIGH (1), false
		// ranks it LOW (3), so it sorts after every NORMAL card.
		super(context, AppLinkData.getLastSyncDate(), AppLinkData.getCurrent().AlignmentAndBalancing.isNext() ? Priorities.HIGH : Priorities.LOW);
	}
	
	@Override
	public View getView() {
		View cardView = inflate(R.layout.card_alignment_balancing_check);
		ViewMagics.at(cardView)
			.setTextFor(R.id.lastKm, previousKmString())
			.setTextFor(R.id.nextKm, nextKmString());
		
		setStatusIcon(cardView);
		cardView.setOnClickListener(cardClick);
		
		return cardView;
	}
	
	private View.OnClickListener cardClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AlignmentAndBalancingDialog dialog = new AlignmentAndBalancingDialog();
			dialog.show(context.getFragmentManager(), null);
		}
	};
	
	private void setStatusIcon(View cardView) {
		if (!AppLinkData.getCurrent().AlignmentAndBalancing.isNext()) {
			ViewMagics.at(cardView).setImageFor(R.id.statusIcon, R.drawable.icon_check_green);
		}
	}
	
	/**
	 * Joins the stored reading, a space and the localized unit_odometer string; nextKmString below
	 * builds its text the same way from getNextKm.
	 */
	private String previousKmString() {
		return AppLinkData.getCurrent().AlignmentAndBalancing.getLastKm() + " " + Brilavel.getCurrentContext().getString(R.string.unit_odometer);
	}
	
	private String nextKmString() {
		return AppLinkData.getCurrent().AlignmentAndBalancing.getNextKm() + " " + Brilavel.getCurrentContext().getString(R.string.unit_odometer);
	}
}
