/*
 * Shows two tabs for the current vehicle: its drivers on the left and its driving permissions on
 * the right. Long-pressing a row opens a context menu, but only for the vehicle owner. The pressed
 * item is stored in selectedDriver or selectedPermission. Choosing the single menu entry opens a
 * ConfirmDialog. On confirm, the item is found by id, removed from the vehicle, deleted through
 * SyncManager, and the host activity is told through tabUpdateCallback to refresh the active tab.
 */
package cc.brilavel.customer.activities.fragments;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.dialogs.ConfirmDialog;
import cc.brilavel.customer.adapters.DoubleTabAdapter;
import cc.brilavel.customer.adapters.DriverAdapter;
import cc.brilavel.customer.adapters.DrivingPermissionAdapter;
import cc.brilavel.customer.models.Driver;
import cc.brilavel.customer.models.DrivingPermission;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.Toaster;
import cc.brilavel.silvertape.ViewMagics;

import java.util.UUID;

public class DriverFragment extends SlidingTabsFragment {

	/**
	 * Tab positions, matching the left and right pages of DoubleTabAdapter.
	 */
	public static final int LEFT_TAB = 0;

	public static final int RIGHT_TAB = 1;

	public final DriverFragment self = this;
	DriverPagerAdapter pagerAdapter;

	/**
	 * Set in onCreateContextMenu and read later in onContextItemSelected and the dialog builders,
	 * so a menu has to be created before an item can be selected.
	 */
	Driver selectedDriver;
	DrivingPermission selectedPermission;

	@Override
	protected PagerAdapter registerPagerAdapter() {
		// This has to happen here because the base onViewCreated calls registerPagerAdapter before
		// it applies the tab layout type.
		setEvenTabsLayout(true);
		// Stores the adapter in this class's own pagerAdapter field, which hides the base field of
		// the same name. The base class also stores the returned value in its field.
		return pagerAdapter = new DriverPagerAdapter();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

		// For non-owners only a toast is shown. No items are added and the selection fields are
		// left unchanged.
		if (!Vehicle.getCurrent().isOwner())
			Toaster.show(getString(R.string.driver_userIsntOwner));
		else if (view.getId() == R.id.listView) {
			ListView listView = (ListView) view;
			AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
			View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.partial_context_menu_header, null);

			// The header title depends on the tab: the driver's name, or the CPF label followed by
			// the permission's AuthorizedLogin.
			switch (getActiveTab()) {
				case LEFT_TAB:
					selectedDriver = (Driver) listView.getItemAtPosition(acmi.position);
					ViewMagics.at(headerView).setTextFor(R.id.contexMenu_title, selectedDriver.Name);
					menu.add(getString(R.string.driver_remove));
					break;
				case RIGHT_TAB:
					selectedPermission = (DrivingPermission) listView.getItemAtPosition(acmi.position);
					ViewMagics.at(headerView).setTextFor(R.id.contexMenu_title,
							Brilavel.getCurrentContext().getString(R.string.customer_cpf) + ": " +
									selectedPermission.AuthorizedLogin);
					menu.add(getString(R.string.driver_removePermission));
					break;
			}

			menu.setHeaderView(headerView);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Acts on whichever tab is active, not on which item was picked, since each menu holds
		// exactly one item.
		switch (getActiveTab()) {
			case LEFT_TAB:
				// The owner's own driver entry can't be removed. Only a toast is shown.
				if (Vehicle.getCurrent().isOwner(selectedDriver.CustomerId))
					Toaster.show(getString(R.string.driver_cantRemoveOwner));
				else {
					showDeleteDriverDialog(selectedDriver.Id);
				}
				break;
			case RIGHT_TAB:
				showDeletePermissionDialog(selectedPermission.Id);
				break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * On confirm, looks up the driver by the captured id in the current vehicle's list, removes it
	 * locally, sends a sync delete, then asks the host to refresh the active tab.
	 */
	protected void showDeleteDriverDialog(final UUID driverId) {
		ConfirmDialog dialog = new ConfirmDialog()
				.setTitle(getString(R.string.driver_removeDialogTitle))
				.setContentText(getString(R.string.driver_removeDialogContent))
				.setConfirmButtonText(getString(R.string.driver_removeSmall));
		dialog.setActions(new ConfirmDialog.DialogActions() {
			@Override
			public void confirm() {
				Driver driverDel = Vehicle.getCurrent().Driver
						.first(new Centipede.ItemProcessor<Driver, Boolean>() {
							@Override
							public Boolean doIt(Driver driver) {
								return driver.Id.equals(driverId);
							}
						});
				Vehicle.getCurrent().Driver.remove(driverDel);
				SyncManager.delete(driverDel);
				// tabUpdateCallback is the host activity, set in the base class's onAttach.
				self.tabUpdateCallback.onTabUpdate(getActiveTab());
			}

			@Override
			public void cancel() {

			}
		});

		Bundle bundle = new Bundle();
		// The confirm action uses the captured driverId. The id is also passed as a string
		// argument to the dialog.
		bundle.putString("arg_driverId", selectedDriver.Id.toString());
		dialog.setArguments(bundle);
		dialog.show(getActivity().getFragmentManager(), "removeDriverDialog");

	}

	/**
	 * Same flow as driver removal, but over the vehicle's DrivingPermission list and without an
	 * owner check.
	 */
	protected void showDeletePermissionDialog(final UUID permissionId) {
		ConfirmDialog dialog = new ConfirmDialog()
				.setTitle(getString(R.string.driver_removePermissionTitle))
				.setContentText(getString(R.string.driver_removePermissionContent))
				.setConfirmButtonText(getString(R.string.driver_removeSmall));
		dialog.setActions(new ConfirmDialog.DialogActions() {
			@Override
			public void confirm() {
				DrivingPermission permissionDel = Vehicle.getCurrent()
						.DrivingPermission
						.first(new Centipede.ItemProcessor<DrivingPermission, Boolean>() {
							@Override
							public Boolean doIt(DrivingPermission permission) {
								return permission.Id.equals(permissionId);
							}
						});
				Vehicle.getCurrent().DrivingPermission.remove(permissionDel);
				SyncManager.delete(permissionDel);
				self.tabUpdateCallback.onTabUpdate(getActiveTab());
			}

			@Override
			public void cancel() {

			}
		});

		Bundle bundle = new Bundle();
		// Passes the permission id under the same argument key the driver dialog uses.
		bundle.putString("arg_driverId", selectedPermission.Id.toString());
		dialog.setArguments(bundle);
		dialog.show(getActivity().getFragmentManager(), "removePermissionDialog");

	}

	private class DriverPagerAdapter extends DoubleTabAdapter {

		@Override
		protected String getLeftTitle() {
			return context.getString(R.string.driver_confirmed_title);
		}

		@Override
		protected ListAdapter getLeftAdapter() {
			Centipede<Driver> drivers = Vehicle.getCurrent().Driver;

			// Keeps only drivers whose VehicleId equals the current vehicle's id. For example, a
			// driver whose VehicleId points to another vehicle is left out.
			drivers = drivers.where(new Centipede.ItemProcessor<Driver, Boolean>() {
				@Override
				public Boolean doIt(Driver driver) {
					return driver.VehicleId.equals(Vehicle.getCurrent().Id);
				}
			});

			return new DriverAdapter(getActivity(), drivers);
		}

		@Override
		protected String getRightTitle() {
			return context.getString(R.string.driver_requested_title);
		}

		@Override
		protected ListAdapter getRightAdapter() {
			// Lists every driving permission of the current vehicle, with no filtering.
			return new DrivingPermissionAdapter(getActivity(), Vehicle.getCurrent().DrivingPermission);
		}

		@Override
		protected void registerListeners() {
			// Registers the page's list view so that long presses reach this fragment's
			// onCreateContextMenu.
			DriverFragment.this.registerForContextMenu(getListView());
		}

		public ListView getListView() {
			return (ListView) layout.findViewById(R.id.listView);
		}
	}
}
