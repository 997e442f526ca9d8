/*
 * Holds one customer notification record: its ids, type and timing codes, creation and schedule
 * dates, and an untyped payload.
 */
package cc.brilavel.customer.services.notification;

import java.util.Date;
import java.util.UUID;

public class NotificationData
{
    public UUID Id;
    public int CustomerNotificationTypeId;
    public int CustomerNotificationTimingId;
    public UUID CustomerId;
    public Date DateCreated;
    public Date DateScheduled;
    public Object Data;
}
