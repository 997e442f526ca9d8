/*
 * Shows one inspection's km, price and description lines, chosen by the arg_inspectionId extra.
 * The inspection is looked up first among the stored inspections and then in the default
 * inspection set. The schedule action forwards the same id to the request screen, and Back goes to
 * MainActivity_ or the list depending on arg_callHome.
 */
package cc.brilavel.customer.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.brilavel.customer.adapters.InspectionDetailAdapter;
import cc.brilavel.customer.models.Inspection;
import cc.brilavel.customer.models.Searchable;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Toaster;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.UUID;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class InspectionDetailsActivity extends CompactTopActivity {

	@Extra("arg_inspectionId")
	String inspectionId;

	@ViewById
	View bottomBar;

	@ViewById
	TextView inspectionKm, inspectionPrice;

	@ViewById
	ListView inspectionDescriptionList;

	Inspection inspection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,R.layout.activity_inspection_details);
		Fabric.with(this, new Crashlytics());
	}

	/**
	 * The details are drawn before the base class builds the rest of the content.
	 */
	@Override
	protected void createContent() {
		renderInspectionDetails();
		super.createContent();
	}

	/**
	 * Left empty because all drawing happens in createContent.
	 */
	@Override
	protected void renderContent() {}

	@Override
	public void onBackPressed() {
		Bundle bundle = getIntent().getExtras();

		// Only a true arg_callHome extra returns to MainActivity_; a missing bundle or a false
		// flag returns to the inspection list.
		if (bundle != null
				&& bundle.getBoolean("arg_callHome")) {
			this.goToActivity(MainActivity_.class);
		} else {
			this.goToActivity(InspectionListActivity_.class);
		}
	}

	@Override
	public void onVehicleChanged() {
		goToActivity(InspectionListActivity_.class);
	}

	/**
	 * Passes the id on so that InspectionRequestActivity can preselect this inspection in its
	 * spinner.
	 */
	@Click
	void schedule() {
		Bundle bundle = new Bundle();
		bundle.putString("arg_inspectionId", inspectionId);

		this.goToActivity(InspectionRequestActivity_.class, bundle);
	}
	
	private void renderInspectionDetails() {
		fillInspectionData();
		// fillInspectionData has already shown a message and started navigation when nothing was
		// found, so rendering stops here.
		if (inspection == null)
			return;
	
		inspectionKm.setText(inspection.getKmToString());
		inspectionPrice.setText(inspection.getPaymentToString());
		
		InspectionDetailAdapter adapter = new InspectionDetailAdapter(this, inspection.getDescriptionList());
		inspectionDescriptionList.setAdapter(adapter);
		
		// The bottom bar is only ever made visible here, never hidden, so it keeps its layout
		// visibility when the odometer is out of range.
		if(inspection.isOdometerInRange())
			bottomBar.setVisibility(View.VISIBLE);
	}
	
	private void fillInspectionData() {
		// arg_inspectionId must be a UUID string; UUID.fromString throws for a null or malformed
		// value.
		inspection = Searchable.getById(Inspection.class, UUID.fromString(inspectionId));

		if (inspection == null) {
			// The default set is searched with the raw id string rather than the parsed UUID.
			inspection = Inspection.getInspectionDefault().getDefaultInspectionById(inspectionId);
		}
		
		if(inspection == null){
			Toaster.show(getString(R.string.inspection_notFound));
			this.goToActivity(InspectionListActivity_.class);
		}
	}
}
