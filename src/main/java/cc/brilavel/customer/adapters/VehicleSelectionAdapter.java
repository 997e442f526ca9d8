/*
 * Lists the customer's vehicles inside a dialog, showing each one's name, manufacturing year and
 * plate. The vehicle equal to Vehicle.getCurrent() is marked with a visible check icon. Tapping a
 * row makes that vehicle the customer's active one through Customer.setVehicle and then dismisses
 * the dialog.
 */
package cc.brilavel.customer.adapters;

import android.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.ViewMagics;

import java.util.List;

public class VehicleSelectionAdapter extends ArrayAdapter<Vehicle> {
    DialogFragment dialog;

    public VehicleSelectionAdapter(DialogFragment dialog, List<Vehicle> objects) {
        super(dialog.getActivity(), 0, objects);
        this.dialog = dialog;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Vehicle vehicle = getItem(position);

        // Recycled rows are reused, so every text field and the icon's visibility are set on each
        // call to overwrite the previous row's values.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.partial_vehicle, parent, false);

        final ViewMagics vm = ViewMagics.at(convertView)
                .setTextFor(R.id.vehicleName, vehicle.toString())
                .setTextFor(R.id.modelYear, vehicle.ManufacturingYear.toString())
                .setTextFor(R.id.vehiclePlate, vehicle.Plate);

        if (Vehicle.getCurrent().equals(getItem(position))) {
            vm.setVisibilityFor(R.id.icon_vehicle_selected, View.VISIBLE);
        } else {
            vm.setVisibilityFor(R.id.icon_vehicle_selected, View.GONE);
        }

        // The listener is replaced on each bind, so a reused row acts on its current vehicle,
        // which is captured here as final.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Customer.getInstance().setVehicle(vehicle.Id);
                dialog.dismiss();
            }
        });

        return convertView;
    }
}
