/*
 * Renders chat messages, choosing a self or other bubble layout by whether the current customer
 * sent the message, then fills in the text or an image attachment, the date, a sync mark for own
 * messages and the author name for others.
 */
package cc.brilavel.customer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Message;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.DateTime;
import cc.brilavel.silvertape.ViewMagics;

import com.bumptech.glide.Glide;

import java.util.List;

public class MessagesAdapter extends ArrayAdapter<Message> {
    public MessagesAdapter(Context context, List<Message> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        Message message = getItem(position);

        // An internal message is the dealer's own note: its row is an empty view, which takes no
        // room in the list.
        if (message.Internal) return new View(getContext());

        // A message counts as the customer's own when its AccountId equals
        // Customer.getInstance().Id; AccountId must be non-null here, since equals is called on
        // it.
        boolean isSelfMessage = message.AccountId.equals(Customer.getInstance().Id);

        int messageLayout = (isSelfMessage) ? R.layout.partial_chat_self_message : R.layout.partial_chat_other_message;

        view = LayoutInflater.from(getContext()).inflate(messageLayout, parent, false);

        ViewMagics viewMagics = ViewMagics.at(view);

        String formattedDate;

        TextView contentView = (TextView) view.findViewById(R.id.message_content);
        TextView dateView = (TextView) view.findViewById(R.id.message_date);
        TextView authorView = (TextView) view.findViewById(R.id.message_author);

        if (message.hasAttachment()) {
            ImageView imageView = (ImageView) view.findViewById(R.id.image);

            // Glide loads the attachment into the image view; the text view is hidden so only the
            // picture shows, though its text is still set below.
            Glide.with(this.getContext()).load(message.getAttachment()).into(imageView);

            imageView.setVisibility(View.VISIBLE);

            contentView.setVisibility(View.GONE);
        }

        // The date pattern comes from the occurrence_dateTimeFormat string and is applied in the
        // default time zone.
        formattedDate = DateTime.formatWithDefaultTimeZone(
                message.DateCreated,
                Brilavel.getCurrentContext().getString(R.string.occurrence_dateTimeFormat));

        contentView.setText(message.Content);
        dateView.setText(formattedDate);

        if (isSelfMessage) {
            // Own messages show a clock while LocalOnly is true and a check once it is false.
            viewMagics.setTextFor(R.id.syncIcon, (message.LocalOnly) ?
                    Brilavel.getCurrentContext().getString(R.string.icon_clock) : Brilavel.getCurrentContext().getString(R.string.icon_check));
        }

        // Messages from others without an Account leave the author view as inflated.
        if (!isSelfMessage && message.Account != null) {
            authorView.setText(message.Account.getShortName());
        }

        return view;
    }
}
