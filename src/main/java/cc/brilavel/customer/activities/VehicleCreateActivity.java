/*
 * Lets the customer register a vehicle by picking a model from an autocomplete list, typing
 * manufacturing and model years and choosing a branch from a spinner. Branches and models come
 * from the Dealer singleton. The activity observes Dealer from onCreate until pause or destroy,
 * and each notification rebuilds the model list, while a ModelSync runs in the background at
 * start. Saving, by the add button or the model-year editor action, goes through insertVehicle,
 * which validates, attaches the vehicle to the current Customer, pushes it through SyncManager and
 * opens the main screen. Without a current vehicle the sliding menu stays locked.
 */
package cc.brilavel.customer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.adapters.SignUpModelsAdapter;
import cc.brilavel.customer.models.Branch;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Dealer;
import cc.brilavel.customer.models.Driver;
import cc.brilavel.customer.models.Model;
import cc.brilavel.customer.models.Vehicle;
import cc.brilavel.customer.services.sync.ModelSync;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.AnimateActivityTransition;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.Toaster;

import com.crashlytics.android.Crashlytics;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import io.fabric.sdk.android.Fabric;

import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@EActivity
public class VehicleCreateActivity extends SlidingMenuActivity implements Observer {

    @ViewById AutoCompleteTextView modelAutoComplete;
    @ViewById EditText modelYear;
    @ViewById EditText year;
    @ViewById Spinner branchSpinner;
    @ViewById LinearLayout loadingLayer;

    Centipede<Branch> availableBranches;
    Centipede<Model> availableModels;
    /**
     * null means no choice; the branch spinner listener and the model field's text watcher keep
     * these in step with the form.
     */
    Branch selectedBranch = null;
    Model selectedModel = null;
    /**
     * Counts consecutive deletions in the model field while more than 3 characters remain; see
     * createEvents.
     */
    int backspaceCount = 0;

    private SignUpModelsAdapter modelsAdapter;

    @Override
    protected void renderContent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AnimateActivityTransition.Default(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_create);
        Fabric.with(this, new Crashlytics());

        // java.util.Observable ignores an observer that is already registered, so the add in the
        // following onResume does not duplicate it.
        Dealer.getInstance().addObserver(this);

        // The model sync runs off the main thread; onCreate does not wait for it.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                new ModelSync().getUpdates();
            }
        });

        createEvents();

        // With no current vehicle the menu cannot be swiped open and the menu button gets no
        // listener.
        if (Vehicle.getCurrent() == null)
            mainMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        else {
            mainMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            findViewById(R.id.menuClickable).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    mainMenu.toggle();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Dealer dealer = Dealer.getInstance();
        // Observation stops while paused; onResume registers again.
        if (dealer != null) dealer.deleteObserver(this);
        if (!branchSpinner.isSelected()) branchSpinner.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Dealer dealer = Dealer.getInstance();
        if (dealer != null) dealer.addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Dealer dealer = Dealer.getInstance();
        if(dealer != null) dealer.deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Called when Dealer notifies observers; loadAvailableModels is @UiThread, so the rebuild
        // reaches the main thread even if the notification comes from a background thread.
        loadAvailableModels();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    //region SPINNERS

    @AfterViews @Background
    void getBranches() {
        // Runs once views are injected, on a background thread; populateBranchSpinner then posts
        // the spinner work to the main thread.
        availableBranches = Dealer.getInstance().Branch;
        populateBranchSpinner();
    }

    @AfterViews @UiThread
    void loadAvailableModels() {
        availableModels = Dealer.getInstance().Model;
        // A fresh adapter each time, so reloading after an update starts from an empty list.
        modelsAdapter = new SignUpModelsAdapter(this, R.layout.element_spinner_item, availableModels);
        populateModelSpinner();
    }

    @UiThread void populateBranchSpinner() {
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this, R.layout.element_spinner_item);
        // Entry 0 is the prompt, so spinner positions are one ahead of availableBranches.
        adapter.add(getString(R.string.vehicle_selectBranch));
        for (Branch branch : availableBranches) {
            adapter.add(branch.Name);
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        branchSpinner.setAdapter(adapter);

        branchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 clears the branch; position 3, for example, selects
                // availableBranches.get(2).
                if (position == 0)
                    selectedBranch = null;
                else
                    selectedBranch = availableBranches.get(position - 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedBranch = null;
            }
        });

        // Made focusable in touch mode just to take initial focus; the focus listener set in
        // createEvents turns this off once focus leaves.
        branchSpinner.setFocusableInTouchMode(true);
        branchSpinner.requestFocus();
    }

    //endregion

    //region BUTTON METHODS

    @Click
    void addVehicle() {
        insertVehicle();
    }

    //endregion

    //region EVENTS

    private void createEvents() {

        // MODEL AUTO COMPLETE EVENTS
        modelAutoComplete.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // before > 0 with count == 0 is a pure deletion. Example with "abcdefg": deleting
                // to 6 and then 5 characters raises the count to 1 and 2, and the third deletion,
                // at 4 characters, clears the field. Any typing, or a deletion leaving 3 or fewer
                // characters, resets the count.
                if(s.length() > 3 && before > 0 && count == 0) {

                    if(backspaceCount >= 2) {
                        modelAutoComplete.setText("");
                        backspaceCount = 0;
                    }
                    else { backspaceCount++; }
                }
                else { backspaceCount = 0; }
            }
        });

        modelAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a suggestion moves straight to the manufacturing year.
                year.requestFocus();
            }
        });

        // YEAR EDIT TEXT EVENTS
        year.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Four characters, e.g. 2015, move focus to the model year.
                if(s.length() >= 4) {
                    modelYear.requestFocus();
                }
            }
        });

        // BRANCH SPINNER EVENTS
        branchSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    branchSpinner.setFocusableInTouchMode(false);
                }
            }
        });

        // MODEL YEAR EVENTS
        modelYear.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {

                // Reads as (key up or no key event) ? insertVehicle() : false. Soft-keyboard
                // actions arrive with a null event and save at once; a hardware Enter saves on
                // release, not on press. The action counts as handled only when insertVehicle
                // saved the vehicle.
                return (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP)
                        || keyEvent == null ? insertVehicle() : false;
            }
        });

    }

    //endregion

    //region AUXILIARY

    private boolean isFormValid() {

        // Checks model, manufacturing year, model year, then branch, toasting only the first
        // problem. Each year is checked by length alone and needs at least 4 characters.
        if (selectedModel == null) {
            Toaster.show(getString(R.string.vehicle_noModelSelected));
            return false;
        }

        if (year.getText().toString().length() < 4) {

            Toaster.show(getString(R.string.vehicle_invalidManufacturerYear));
            return false;
        }

        if (modelYear.getText().toString().length() < 4) {

            Toaster.show(getString(R.string.vehicle_invalidModelYear));
            return false;
        }

        if (selectedBranch == null) {

            Toaster.show(getString(R.string.vehicle_noBranchSelected));
            return false;
        }

        return true;
    }

    private boolean insertVehicle() {

        // false tells the editor-action listener the action was not handled.
        if(!isFormValid()) return false;

        Vehicle vehicle = new Vehicle();
        vehicle.BranchId = selectedBranch.Id;
        vehicle.ModelId = selectedModel.Id;
        // Both the model id and the model object are set on the vehicle.
        vehicle.Model = selectedModel;
        vehicle.ModelYear = Integer.parseInt(modelYear.getText().toString());
        vehicle.ManufacturingYear = Integer.parseInt(year.getText().toString());
        vehicle.autoFill();

        // The vehicle joins the current Customer as a new Driver, updateIndex runs right after,
        // then SyncManager.push is given the vehicle; the inspection refresh is left to a
        // background thread.
        Customer.getInstance().Driver.add(new Driver(vehicle));
        Customer.getInstance().updateIndex();
        SyncManager.push(vehicle);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SyncManager.inspection.getUpdates();
            }
        });

        // The new vehicle becomes current and the main screen is started; this activity is not
        // finished.
        Customer.getInstance().setVehicle(vehicle.Id);
        startActivity(new Intent(Brilavel.getCurrentContext(), MainActivity_.class));
        return true;
    }

    void populateModelSpinner() {

        // The prompt is added first, then one "Manufacturer FullName" entry per model; when
        // availableModels is null only the prompt is added and the field gets no adapter.
        modelsAdapter.add(getString(R.string.vehicle_selectModel));
        if (availableModels != null) {

            for (Model model : availableModels) {
                modelsAdapter.add(model.Manufacturer.Name + " " + model.FullName);
            }

            modelsAdapter.setDropDownViewResource(R.layout.element_spinner_item);
            modelAutoComplete.setAdapter(modelsAdapter);
            modelAutoComplete.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit resets selectedModel to the first model whose FullName equals the
                    // field's full text, so a partly typed name has no exact match.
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
    //endregion

}
