/*
 * Runs the SMS login step: a three-minute countdown, a code field filled by hand or by a
 * broadcast, throttled code checks, then loading the customer and opening the main screen. A Timer
 * ticks once a second on a background thread and posts each tick through a Handler, so
 * elapsedTime, the progress bar and the clock change only on the thread that built the activity.
 * When the countdown ends, the resend button replaces the waiting text, and a successful resend
 * starts a new countdown. A valid code leads to a token, then the customer profile, then
 * notification registration, sync and MainActivity, each step starting from the callback of the
 * one before.
 */
package cc.brilavel.customer.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.brilavel.customer.API;
import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.customer.services.gcm.GCMRegistration;
import cc.brilavel.customer.services.sync.SyncManager;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.AnimateActivityTransition;
import cc.brilavel.silvertape.Period;
import cc.brilavel.silvertape.Toaster;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@EActivity(R.layout.activity_login_sms_awaiting)
public class LoginSmsAwaitingActivity extends Activity {

	@ViewById LinearLayout loadingLayer;
	@ViewById ProgressBar loginProgress;
	@ViewById EditText loginCode;
	@ViewById Button loginResend;
	@ViewById TextView loginWait;
	@ViewById TextView loginTime;

	@Extra String login;
	@Extra String phone;

	private Handler handler = new Handler();
	private Timer timer;
	/**
	 * Counted in the same units as Period.seconds(1), which is also the Timer's period in
	 * milliseconds, so each tick adds exactly one step and the countdown lasts 180 ticks.
	 */
	private int timeout = (int)Period.minutes(3);
	private int elapsedTime = 0;
	/**
	 * Time of the last code sent to the server; starting at 0 means the first validateCode call
	 * always passes the five-second throttle.
	 */
	private long lastValidation = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, so this must
		// stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AnimateActivityTransition.Default(this);
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.activity_login_sms_awaiting);
		// Placed after setContentView because startTime touches the layout's views straight away.
		startTime();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * Takes a code broadcast with the action auth_code_receiver and a code extra, fills the field
	 * with it and validates as if the user had submitted it.
	 */
	private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("auth_code_receiver")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null && bundle.containsKey("code")) {
				    String code = bundle.getString("code");
					loginCode.setText(code);
                	validate();
				}
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("auth_code_receiver");
        // The receiver is registered here and unregistered in onPause, so a code broadcast is only
        // handled while the screen is in the foreground.
        registerReceiver(smsReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(smsReceiver);
	}
	
	@Override
	protected void onDestroy() {
		// The countdown ends with the screen.
		if (timer != null) timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Sends the user to the home screen instead of finishing, so pressing back never returns
		// to an earlier login screen.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
	}

	@AfterViews void resolve() {

		loginCode.setImeActionLabel(getResources().getString(R.string.login_sms_loginButton), KeyEvent.KEYCODE_ENTER);
		loginCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Validates when there is no key event (an IME action) or on key-up only, so a
				// key-down and key-up pair triggers one check; the event counts as handled only
				// when validate started a server call.
				return (event != null && event.getAction() == KeyEvent.ACTION_UP) || event == null ? validate() : false;
			}
		});
	}

	/**
	 * Runs on the UI thread, so the network callbacks below can call it directly; disabling the
	 * field stops edits while a request is in flight.
	 */
	@UiThread void showLoadingLayer() {
		loadingLayer.setVisibility(View.VISIBLE);
		loginCode.setEnabled(false);
	}

	@UiThread void hideLoadingLayer() {
		loadingLayer.setVisibility(View.GONE);
		loginCode.setEnabled(true);
	}

	@UiThread
	void goToActivity(Class<?> activityClassName) {
		startActivity(new Intent(Brilavel.getCurrentContext(), activityClassName));
	}

	/* Resend button */
	@Click void loginResend() {
		showLoadingLayer();
		requestAuthCode(login, phone);
	}

	/* Submit button */
	@Click void loginButton() {
		validate();
	}

	private void updateClock() {
		int timeLeft = timeout - elapsedTime;
		// Converts the remaining time to whole seconds, then minutes and seconds: with 125 s left
		// the format gets 2 and 5.
		int seconds = (timeLeft / (int)Period.seconds(1));
		String timeString  = String.format(getString(R.string.login_sms_timeFormat), seconds / 60, seconds % 60);
		loginTime.setText(timeString);
	}

	private void startTime() {
		// The null check keeps a second call from stacking another Timer while a countdown is
		// running; stopTimerTask clears the field so a later resend can start again.
		if (timer == null) {
			loginWait.setVisibility(View.VISIBLE);
			loginResend.setVisibility(View.GONE);
			elapsedTime = 0;
			loginProgress.setProgress(0);
			updateClock();
			timer = new Timer();
			timer.schedule(getIntervalTask(), Period.seconds(1), Period.seconds(1));
		}
	}

	private TimerTask getIntervalTask() {
		return new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						elapsedTime += Period.seconds(1);
						// Exact equality works because both values are whole multiples of one
						// second; after the stop, this tick still draws the bar and clock at their
						// final values (100 and 0:00).
						if (timeout == elapsedTime) stopTimerTask();
						updateProgressBar();
						updateClock();
					}
				});
			}
		};
	}

	private void updateProgressBar() {
		// Multiplies before dividing so integer division keeps precision: 90 s of 180 s gives 50.
		int percentage = (elapsedTime * 100) / timeout;
		loginProgress.setProgress(percentage);
	}

	private void stopTimerTask() {
		loginWait.setVisibility(View.GONE);
		loginResend.setVisibility(View.VISIBLE);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Returns true only when a server check was started; empty or shorter-than-four-character
	 * codes just show a toast.
	 */
	private boolean validate() {
		boolean result = false;
		String codeString = loginCode.getText().toString().trim();
		
		/* Código vazio */
		if (codeString.equals("")) {
			Toaster.show(R.string.login_sms_codeEmpty);
			
			/* Código muito pequeno */
		} else if (codeString.length() < 4) {
			Toaster.show(R.string.login_sms_codeInvalid);
			
			/* Tudo OK! Tente logar */
		} else {
			showLoadingLayer();
			validateCode(login, phone, codeString);
			result = true;
		}
		return result;
	}

	public void requestAuthCode(String login, String phone) {
		API.customer.requestAuthCode(login, phone, new Callback<Boolean>() {
			@Override public void success(Boolean access, Response response) {
				// A true reply restarts the countdown for the new SMS; false or an error sends the
				// user back to LoginActivity and closes this screen.
				if(access) {
					hideLoadingLayer();
					startTime();
				} else {
					hideLoadingLayer();
					Toaster.show(R.string.login_smsFailure);
					goToActivity(LoginActivity_.class);
					finish();
				}
			}
			@Override public void failure(RetrofitError error) {
				error.printStackTrace();
				hideLoadingLayer();
				Toaster.show(R.string.login_failure);
				goToActivity(LoginActivity_.class);
				finish();
			}
		});
	}

	public void validateCode(String login, String phone, String code) {
		long now = new Date().getTime();
		long timeSinceLastCall = now - lastValidation;
		// At most one server check per five seconds; inside that window the loading layer that
		// validate just showed is hidden again and nothing is sent.
		if (timeSinceLastCall >= Period.seconds(5)) {
			lastValidation = new Date().getTime();
			API.customer.validateCode(login, phone, code, new Callback<String>() {
				@Override public void success(String token, Response response) {
					Customer.setToken(token);
					getRemoteCustomer();
				}
				@Override public void failure(RetrofitError error) {
					error.printStackTrace();
					hideLoadingLayer();
					Toaster.show(R.string.login_sms_ApiCodeInvalidApi);
				}
			});
		} else {
			hideLoadingLayer();
		}
	}
	public void getRemoteCustomer() {
		final LoginSmsAwaitingActivity activity = this;
		API.customer.get(new Callback<Customer>() {
            @Override public void success(Customer customer, Response response) {
            	// The token is stored again from the profile response, after the one set from
            	// validateCode, before the customer is logged in.
            	Customer.setToken(response);
            	Customer.login(customer);
            	/* Cadastra para receber notificações */
        		GCMRegistration.handle(activity);
    			SyncManager.getUpdates();
    			goToActivity(MainActivity_.class);
            }
			@Override public void failure(RetrofitError error) {
				error.printStackTrace();
				hideLoadingLayer();
				goToActivity(LoginActivity_.class);
				Toaster.show(R.string.login_failure);
			}
        });
	}
}
