/*
 * Renders each driver as a partial_driver row showing the shortened name and the login, labelled
 * with the customer_cpf string; a new row is inflated on every call, ignoring convertView.
 */
package cc.brilavel.customer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.models.Driver;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Person;
import cc.brilavel.silvertape.ViewMagics;

import java.util.List;

public class DriverAdapter extends ArrayAdapter<Driver> {
    public DriverAdapter(Context context, List<Driver> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Driver driver = getItem(position);

        View layout = LayoutInflater.from(getContext()).inflate(R.layout.partial_driver, parent, false);

        // The name is shortened by Person.getShortName before display, and the label string comes
        // from Brilavel's current context, not the adapter's.
        ViewMagics.at(layout)
                .setTextFor(R.id.driverName, Person.getShortName(driver.Name))
                .setTextFor(R.id.driverCpf, Brilavel.getCurrentContext().getString(R.string.customer_cpf) + ": " + driver.Login);

        return layout;
    }
}
