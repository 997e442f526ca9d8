/*
 * Binds each BranchPhone to a detail row and makes the row open the dialer with that phone; the
 * adapter holds the list it was given.
 */
package cc.brilavel.customer.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cc.brilavel.customer.models.BranchPhone;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.ViewMagics;

import java.util.List;

/**
 * One row per branch phone: its name, then the formatted number. A tap opens the dialer on it.
 */
public class BranchPhoneAdapter extends ArrayAdapter<BranchPhone> {
    public BranchPhoneAdapter(Context context, List<BranchPhone> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BranchPhone phone = getItem(position);

        View phoneView = LayoutInflater.from(getContext()).inflate(R.layout.partial_detail, parent, false);

        // The name goes into the icon slot and toString's text into the description slot of the
        // shared partial_detail layout.
        ViewMagics.at(phoneView)
                .setTextFor(R.id.icon, phone.getName())
                .setTextFor(R.id.description, phone.toString());

        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer without placing the call; the raw Phone
                // field is dialled here, not the formatted text shown on the row.
                getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.Phone)));
            }
        });

        return phoneView;
    }
}
