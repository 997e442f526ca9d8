/*
 * Lets a customer edit the current vehicle's branch, model, manufacturing and model years, plate,
 * chassis and document, then pushes the changes and returns to the vehicle info screen. The
 * activity observes the Dealer singleton, and each notification reloads the model list in the
 * background and rebuilds the autocomplete adapter on the UI thread. After the views bind,
 * renderContent copies the current vehicle into the form, while the branch and model lists load in
 * background methods. selectedBranch and selectedModel are shared between the listeners, the form
 * fill and saveChanges, which validates them before writing anything to the vehicle.
 */
package cc.brilavel.customer.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import cc.brilavel.customer.adapters.SignUpModelsAdapter;
import cc.brilavel.customer.models.Branch;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Dealer;
import cc.brilavel.customer.models.Model;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.MaskedEditText;
import cc.brilavel.silvertape.S;
import cc.brilavel.silvertape.Toaster;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
public class VehicleEditActivity
	extends CompactTopActivity
	implements Observer {

	@ViewById
	Spinner branchSpinner;
	@ViewById
	MaskedEditText plate;
	@ViewById
	MaskedEditText chassi;
	@ViewById
	MaskedEditText year;
	@ViewById
	MaskedEditText modelYear;
	@ViewById
	MaskedEditText renavam;

	/**
	 * Both lists are read from the Dealer singleton off the UI thread; availableBranches is
	 * indexed by spinner position, so the adapter must be filled in the same order.
	 */
	Centipede<Branch> availableBranches;
	Centipede<Model> availableModels;

	/**
	 * These start null and are set by fillForm, the spinner or the model watcher; isFormValid
	 * blocks saving while either is null.
	 */
	Branch selectedBranch = null;
	Model selectedModel = null;

	private Vehicle currentVehicle;
	private SignUpModelsAdapter modelsAdapter;
	@ViewById
	AutoCompleteTextView modelAutoComplete;
	/**
	 * The current vehicle's model short name, used as a substring filter for the model
	 * suggestions.
	 */
	private String modelShortName;
	/**
	 * Counts consecutive deletions in the model field; any other edit resets it.
	 */
	private int backspaceCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_vehicle_edit);
		Fabric.with(this, new Crashlytics());
		// Paired with the add in onResume and the deletes in onPause and onDestroy;
		// java.util.Observable ignores an observer that is already registered, so adding twice
		// does not register twice.
		Dealer.getInstance().addObserver(this);
		createEvents();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Dealer.getInstance().deleteObserver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Dealer.getInstance().addObserver(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Dealer.getInstance().deleteObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);
		// Dealer changes rebuild the whole model adapter from scratch.
		loadAvailableModels();
	}

	@Override
	@AfterViews
	protected void renderContent() {

		// A logged-in customer who does not own the current vehicle is sent back to the info
		// screen.
		if (Customer.getInstance() != null && !Customer.getInstance().Id.equals(Vehicle.getCurrent().CustomerId)) {
			Toaster.show(R.string.driver_userIsntOwner);
			goToActivity(VehicleInfoActivity_.class);
		}

		// This must run before fillForm, which dereferences currentVehicle.
		currentVehicle = Vehicle.getCurrent();
		fillForm();
	}

	@Override
	public void onBackPressed() {
		goToActivity(VehicleInfoActivity_.class);
	}

	private void createEvents() {
		// Limpa o campo de modelo após três backspaces seguidos
		modelAutoComplete.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A deletion has before > 0 and count == 0, and it is only counted while the text
				// is still longer than three characters. For example, three backspaces in a row
				// move the counter 0 → 1 → 2, and the third clears the field.
				if (s.length() > 3 && before > 0 && count == 0) {
					if (backspaceCount >= 2) {
						modelAutoComplete.setText("");
						backspaceCount = 0;
					} else {
						backspaceCount++;
					}
				} else {
					backspaceCount = 0;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		modelAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a suggestion moves focus on to the manufacturing year.
				year.requestFocus();
			}
		});
		year.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Focus advances once four characters are entered; the model year and plate
				// watchers below do the same at four and eight.
				if (s.length() >= 4)
					modelYear.requestFocus();
			}
		});
		modelYear.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() >= 4)
					plate.requestFocus();
			}
		});
		plate.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() >= 8)
					chassi.requestFocus();
			}
		});
		chassi.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
				// The condition holds for IME actions, which carry no key event, and for key-up
				// events, so a hardware key-down never saves. Returning saveChanges' result
				// consumes the action only when the save succeeded.
				if ((keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP) || keyEvent == null) {
					return VehicleEditActivity.this.saveChanges();
				}
				return false;
			}
		});
	}

	@AfterViews
	void allCaps() {
		// setFilters replaces any filters already on these fields, so upper-casing is the only
		// filter applied.
		plate.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		chassi.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
	}

	@AfterViews
	@Background
	void getBranches() {
		// This runs in the background; populateBranchSpinner then switches to the UI thread to
		// touch views.
		availableBranches = Dealer.getInstance().Branch;
		populateBranchSpinner();
	}

	@AfterViews
	@Background
	void loadAvailableModels() {
		// This requires the current vehicle to have a non-null Model.
		modelShortName = Vehicle.getCurrent().Model.ShortName;
		availableModels = Dealer.getInstance().Model;

		// Each call builds a new adapter; populateModelSpinner then adds its entries.
		modelsAdapter = new SignUpModelsAdapter(this, R.layout.element_spinner_item, availableModels, modelShortName);
		populateModelSpinner();
	}

	@UiThread
	void populateModelSpinner() {
		// Popula as sugestões de modelos
		modelsAdapter.add(getString(R.string.vehicle_selectModel));
		// The prompt entry is added before this check, so it is present even when there are no
		// models.
		if (availableModels != null) {
			for (Model model : availableModels) {
				// Only models whose full name contains the short name are offered, each labelled
				// as the manufacturer name plus the full name. For example, short name "AB" keeps
				// "AB 1.0" and drops "CD 2.0".
				if (model.FullName.contains(modelShortName)) {
					modelsAdapter.add(model.Manufacturer.Name + " " + model.FullName);
				}
			}

			modelsAdapter.setDropDownViewResource(R.layout.element_spinner_item);
			modelAutoComplete.setAdapter(modelsAdapter);

			// Linkando o texto digitado com a lista de modelos
			modelAutoComplete.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// After every edit, selectedModel is taken from the first model whose FullName
					// equals the whole field text exactly.
					selectedModel = availableModels.first(new Centipede.ItemProcessor<Model, Boolean>() {
						@Override
						public Boolean doIt(Model object) {
							return object.FullName.equals(modelAutoComplete.getText().toString());
						}
					});
				}
			});
		}
	}

	@UiThread
	void populateBranchSpinner() {
		// This stays at 0, the first branch, when the vehicle's branch is not in the list.
		int currentBranchPosition = 0;
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(
				this,
				R.layout.element_spinner_item);

		for (Branch branch : availableBranches) {
			adapter.add(branch.Name);
			if (currentVehicle.getBranch().Id.equals(branch.Id)) {
				// The branch just added sits at count minus one; for example, the third branch
				// added gives a count of 3 and position 2.
				currentBranchPosition = adapter.getCount() - 1;
				selectedBranch = branch;
			}
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		branchSpinner.setAdapter(adapter);
		branchSpinner.setSelection(currentBranchPosition);
		branchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight into availableBranches because the adapter was filled
				// in that same order.
				selectedBranch = availableBranches.get(position);
				// The keyboard is forced open only when the model field actually takes focus.
				if (modelAutoComplete.requestFocus()) {
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// With nothing selected, the branch falls back to the vehicle's own branch.
				selectedBranch = currentVehicle.getBranch();
			}
		});
	}

	@Click
	void acceptChanges() {
		// The result is ignored here; a failed validation has already shown a toast.
		saveChanges();
	}

	protected boolean saveChanges() {
		// Validation must come first, because the lines below dereference selectedBranch and
		// selectedModel.
		if (!isFormValid()) {
            return false;
        }

		currentVehicle.BranchId = selectedBranch.Id;
		currentVehicle.ModelId = selectedModel.Id;
		currentVehicle.Model = selectedModel;

		currentVehicle.ManufacturingYear = Integer.parseInt(year.getText().toString());
		currentVehicle.ModelYear = Integer.parseInt(modelYear.getText().toString());
		currentVehicle.Chassi = chassi.getText().toString();
		currentVehicle.Plate = plate.getText().toString();
		currentVehicle.Document = renavam.getText().toString();
		// autoFill runs after every field is assigned and before the push.
		currentVehicle.autoFill();

		SyncManager.push(currentVehicle);

		goToActivity(VehicleInfoActivity_.class);
		return true;
	}

	private boolean isFormValid() {
		// Checks run in order and stop at the first failure, so only one toast appears; with both
		// no model and no branch, only the model message is shown.
		boolean isValid = true;
		if (selectedModel == null) {
			isValid = false;
			Toaster.show(getString(R.string.vehicle_noModelSelected));
		} else if (year.getText().toString().length() < 4) {
			isValid = false;
			Toaster.show(getString(R.string.vehicle_invalidManufacturerYear));
		} else if (modelYear.getText().toString().length() < 4) {
			isValid = false;
			Toaster.show(getString(R.string.vehicle_invalidModelYear));
		} else if (selectedBranch == null) {
			isValid = false;
			Toaster.show(getString(R.string.vehicle_noBranchSelected));
		}
		return isValid;
	}

	private void fillForm() {

		// The initial selections come from the vehicle itself, so an untouched form passes
		// validation.
		selectedBranch = currentVehicle.getBranch();
		modelAutoComplete.setText(S.toString(currentVehicle.Model.FullName));
		// This is assigned after setText, so any model-field watcher triggered by that call cannot
		// leave a different value behind.
		selectedModel = currentVehicle.Model;

		year.setText(S.toString(currentVehicle.ManufacturingYear));
		modelYear.setText(S.toString(currentVehicle.ModelYear));

		chassi.setText(S.toString(currentVehicle.Chassi));
		plate.setText(S.toString(currentVehicle.Plate));
		renavam.setText(S.toString(currentVehicle.Document));


	}
}
