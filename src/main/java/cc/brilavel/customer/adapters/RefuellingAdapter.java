/*
 * Renders each refuelling entry in a recycled row: fuel icon character and background colour,
 * date, total price, litres, unit price, and a sync mark for entries still marked LocalOnly.
 */
package cc.brilavel.customer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.models.Fuel;
import cc.brilavel.customer.models.Refuelling;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Currency;
import cc.brilavel.silvertape.DateTime;
import cc.brilavel.silvertape.ViewMagics;

import java.util.List;

public class RefuellingAdapter extends ArrayAdapter<Refuelling> {
    public RefuellingAdapter(Context context, List<Refuelling> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Refuelling refuelling = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.partial_refuelling_entry, parent, false);
        }

        // Every field is set on each bind, so nothing from a previous entry survives in a recycled
        // row; the icon text comes from getFuel() but its colour from Fuel.byId(FuelId), and both
        // prices go through Currency.format.
        ViewMagics viewMagics = ViewMagics.at(convertView)
                .setTextFor(R.id.icon_fuel, refuelling.getFuel().getChar())
                .setTextFor(R.id.date, DateTime.format(refuelling.DateCreated, Brilavel.getCurrentContext().getString(R.string.refuelling_adapterDateFormat)))
                .setTextFor(R.id.price, Currency.format(refuelling.TotalPrice))
                .setTextFor(R.id.liters, refuelling.quantityToString())
                .setTextFor(R.id.literPrice, Currency.format(refuelling.UnitPrice))
                .setBackgroundFor(R.id.icon_fuel, Fuel.byId(refuelling.FuelId).getColor());

        if (refuelling.LocalOnly) {
            viewMagics.setVisibilityFor(R.id.syncIcon, View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so synced and unsynced rows line
            // up the same.
            viewMagics.setVisibilityFor(R.id.syncIcon, View.INVISIBLE);
        }
        return convertView;
    }
}
