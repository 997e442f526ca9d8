/*
 * Base type for the cards: it holds the activity used to inflate layouts and show dialogs, plus a
 * due date and a priority, and orders cards by priority first and due date second.
 */
package cc.brilavel.customer.cards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Date;

public abstract class Card implements Comparable<Card> {
	protected Activity context;
	protected Date dueDate;
	protected Integer priority;
	
	public Card(Activity context, Date dueDate) {
		super();
		this.context = context;
		this.dueDate = dueDate;
		this.priority = Priorities.NORMAL;
	}
	
	public Card(Activity context, Date dueDate, int priority) {
		this(context, dueDate);
		this.priority = priority;
	}
	
	protected View inflate(int resource) {
		// With a null parent the inflated view comes back detached, and whoever receives it from
		// getView has to attach it.
		return LayoutInflater.from(context).inflate(resource, null);
	}
	
	/**
	 * A lower number sorts first in compareTo.
	 */
	public class Priorities {
		public static final int HIGH = 1;
		public static final int NORMAL = 2;
		public static final int LOW = 3;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	@Override
	public int compareTo(Card another) {
		int priorityResult = this.priority.compareTo(another.priority);
		// Ties on priority fall back to the due date, earlier first; two NORMAL cards due in 2 and
		// 5 days sort in that order.
		return priorityResult == 0 ? this.dueDate.compareTo(another.dueDate) : priorityResult;
	}
	
	public abstract View getView();
	
}
