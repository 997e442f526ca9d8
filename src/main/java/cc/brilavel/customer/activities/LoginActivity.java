/*
 * Login screen that checks a CPF and a phone number, asks the API whether the customer exists, and
 * then either requests an SMS code and opens LoginSmsAwaitingActivity_ or opens SignUpActivity_,
 * passing login and phone as extras. At startup a stored token skips the form: the customer is
 * fetched remotely, old-model data is migrated through ModelPatch when present, and MainActivity_
 * opens. Network results come back through Retrofit callbacks, and UI changes go through the
 * @UiThread methods. The loading layer disables both inputs while a request runs.
 */
package cc.brilavel.customer.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.brilavel.customer.API;
import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.dialogs.AlertDialog;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.models.Searchable;
import cc.brilavel.customer.models.temporary.correction.ModelPatch;
import cc.brilavel.customer.services.gcm.GCMRegistration;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.AnimateActivityTransition;
import cc.brilavel.silvertape.Cache;
import cc.brilavel.silvertape.NetworkUtilities;
import cc.brilavel.silvertape.Person;
import cc.brilavel.silvertape.Toaster;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@EActivity(R.layout.activity_login)
public class LoginActivity extends Activity {

	@ViewById
	EditText loginCpf, loginPhone;

	@ViewById
	LinearLayout loadingLayer;

	/**
	 * Makes redirectIfNeeded act only once for each activity instance.
	 */
	public boolean flagOldModel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Cache is initialised in both onCreate and onResume, before the token or customer are
        // read.
        Cache.init(Brilavel.getInstance());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AnimateActivityTransition.Default(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
        Fabric.with(this, new Crashlytics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Cache.init(Brilavel.getInstance());

        setContext();

        // When the intent carries login and phone extras, the same validation as next() runs.
        // Because the extras stay on the intent, it runs again on every resume.
        if (getIntent().getExtras() != null) {
            validateLoginData(getIntent().getExtras().getString("login"), getIntent().getExtras().getString("phone"));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
	public void onBackPressed() {
		// Back sends the user to the home screen instead of finishing this activity.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	@Click
	void next() {
		String login = loginCpf.getText().toString();
		String phone = loginPhone.getText().toString();

		validateLoginData(login, phone);
	}

	@AfterViews
	void resolve() {
		loginPhone.setImeActionLabel(getResources().getString(R.string.login_next), KeyEvent.KEYCODE_ENTER);
		loginPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Proceeds on key-up events or on editor actions with no event; key-down returns
				// false. The returned value tells the editor whether the action was consumed.
				if ((event != null && (event.getAction() == KeyEvent.ACTION_UP)) || (event == null)) {

					String login = loginCpf.getText().toString();
					String phone = loginPhone.getText().toString();

					return validateLoginData(login, phone);
				}
				return false;
			}
		});
	}

	@AfterViews
	void redirectIfNeeded() {
		if (!flagOldModel) {
			flagOldModel = true;
			// The migration path needs all three conditions: no loaded customer, a non-empty
			// stored token and existing old-model data. The token is read before Cache.clear() and
			// written back afterwards so it survives the reset.
			if (Customer.getInstance() == null && !Customer.getToken().equals("") && ModelPatch.getInstance().oldExists()) {
				//Recupera Token Básico
				String token = Customer.getToken();

				//Clear Brilavel - Reset Brilavel
				Cache.clear();
				Searchable.reset();

				//REseta Token
				Customer.setToken(token);

				//Solicitando a informação para os nossos servidores
				ModelPatch.getInstance().saveOldCustomer();
				showLoadingLayer();
				getRemoteCustomer();

			} else {
				// A loaded customer goes straight to MainActivity_; with only a token, the remote
				// fetch loads the customer and then opens it.
				if(Customer.getInstance() != null)
					goToActivity(MainActivity_.class);
				else if (!Customer.getToken().equals("")) {
					showLoadingLayer();
					getRemoteCustomer();
				}
			}
		}
	}

	@AfterViews
	void setContext() {
		Brilavel.setCurrentContext(this);
	}

	@UiThread
	void showLoadingLayer() {
		loadingLayer.setVisibility(View.VISIBLE);
		loginCpf.setEnabled(false);
		loginPhone.setEnabled(false);
	}

	@UiThread
	void hideLoadingLayer() {
		loadingLayer.setVisibility(View.GONE);
		loginCpf.setEnabled(true);
		loginPhone.setEnabled(true);
	}

	@UiThread
	void goToActivity(Class<?> destination) {
		// The intent is built from Brilavel's current context, which setContext sets to this
		// activity.
		Intent intent = new Intent(Brilavel.getCurrentContext(), destination);
		startActivity(intent);
	}

	@UiThread
	void goToActivity(Class<?> destination, Bundle bundle) {
		Intent intent = new Intent(Brilavel.getCurrentContext(), destination)
				.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Runs on a background thread. A true answer continues with requestAuthCode; a false answer
	 * opens sign-up with the typed values; a failure hides the loading layer and shows a toast.
	 */
	@Background
	protected void loginExistCheck(final String login, final String phone) {
		final LoginActivity activity = this;

		API.customer.exists(login, new Callback<Boolean>() {
			@Override
			public void success(Boolean access, Response response) {
				if (access) {
					activity.requestAuthCode(login, phone);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("login", login);
					bundle.putString("phone", phone);

					goToActivity(SignUpActivity_.class, bundle);
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				hideLoadingLayer();
				Toaster.show(R.string.exception_cantConnectAPI);
			}
		});
	}

	/**
	 * Checks run in order: CPF format, non-empty phone, then connectivity. Example: a valid CPF
	 * with an empty phone shows login_emptyMobilePhone and returns false. It returns true only
	 * when the existence check has been started.
	 */
	protected boolean validateLoginData(String login, String phone) {
		if (!Person.isCpf(login)) {
			Toaster.show(R.string.login_invalidCpf);
			return false;
		}
		if (phone.length() == 0) {
			Toaster.show(R.string.login_emptyMobilePhone);
			return false;
		}
		if (!NetworkUtilities.isConnected(this.getBaseContext())) {
			// The alert's confirm action does nothing, so the form simply stays usable.
			new AlertDialog()
					.setTitle(getString(R.string.login_ConnectionDialogTitle))
					.setContentText(getString(R.string.login_noConnectionFound))
					.setActions(new AlertDialog.DialogActions() {
						@Override
						public void confirm() {}
					}).show(getFragmentManager(),"dialog_alert");
			return false;
		} else {
			showLoadingLayer();
			loginExistCheck(login, phone);
			return true;
		}
	}

	/**
	 * On success the token is stored from the response and the customer logged in. Old data is
	 * migrated into the Driver, indexed and saved before the old customer is deleted. GCM
	 * registration and a sync update follow before MainActivity_ opens. On failure the form is
	 * enabled again.
	 */
	public void getRemoteCustomer() {
		final LoginActivity activity = this;

		API.customer.get(new Callback<Customer>() {
			@Override
			public void success(Customer customer, Response response) {
				Customer.setToken(response);
				Customer.login(customer);

				if (ModelPatch.getInstance().oldExists()) {
					ModelPatch.getInstance().oldCorrection(Customer.getInstance().Driver);
					Customer.updateIndex();
					Customer.saveLocal();
					ModelPatch.getInstance().deleteOldCustomer();
				}

				GCMRegistration.handle(activity);
				SyncManager.getUpdates();
				goToActivity(MainActivity_.class);
			}
			@Override
			public void failure(RetrofitError retrofitError) {
				retrofitError.printStackTrace();
				hideLoadingLayer();
				Toaster.show(R.string.login_failure);
			}
		});
	}

	/**
	 * On success this activity finishes after either opening the SMS screen or relaunching
	 * LoginActivity_. On failure it stays open with the loading layer hidden.
	 */
	public void requestAuthCode(final String login, final String phone) {
		API.customer.requestAuthCode(login, phone, new Callback<Boolean>() {
			@Override
			public void success(Boolean access, Response response) {
				if (access) {
					Bundle bundle = new Bundle();
					bundle.putString("login", login);
					bundle.putString("phone", phone);

					goToActivity(LoginSmsAwaitingActivity_.class, bundle);
				} else {
					hideLoadingLayer();
					Toaster.show(R.string.login_smsFailure);
					goToActivity(LoginActivity_.class);
				}
				finish();
			}
			@Override
			public void failure(RetrofitError retrofitError) {
				retrofitError.printStackTrace();
				hideLoadingLayer();
				Toaster.show(R.string.login_failure);
			}
		});
	}
}
