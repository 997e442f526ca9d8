/*
 * Renders each driving permission with the same partial_driver layout used for drivers, inflating
 * a new row per call.
 */
package cc.brilavel.customer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.models.DrivingPermission;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.ViewMagics;

import java.util.List;

public class DrivingPermissionAdapter extends ArrayAdapter<DrivingPermission> {
    public DrivingPermissionAdapter(Context context, List<DrivingPermission> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrivingPermission permission = getItem(position);

        View layout = LayoutInflater.from(getContext()).inflate(R.layout.partial_driver, parent, false);

        // The driverName view holds the authorized login prefixed by the customer_cpf label, and
        // the driverCpf view holds the phone prefixed by the customer_phone label, each as label,
        // colon, space, value.
        ViewMagics.at(layout)
                .setTextFor(R.id.driverName, Brilavel.getCurrentContext().getString(R.string.customer_cpf) + ": " + permission.AuthorizedLogin)
                .setTextFor(R.id.driverCpf, Brilavel.getCurrentContext().getString(R.string.customer_phone) + ": " + permission.Phone);

        return layout;
    }
}
