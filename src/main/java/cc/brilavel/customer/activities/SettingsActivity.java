/*
 * A two-page settings list. The home page offers About and Logoff, and the About page shows the
 * app version. The page field records which page is showing: back from About returns home and
 * redraws, and back from home goes to the main screen. Each AppSetting carries its own click
 * listener, and SettingAdapter attaches that listener to its row.
 */
package cc.brilavel.customer.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cc.brilavel.customer.Brilavel;
import cc.brilavel.customer.activities.dialogs.ConfirmDialog;
import cc.brilavel.customer.models.AppSetting;
import cc.brilavel.customer.models.Customer;
import cc.brilavel.enzofiat.R;
import cc.brilavel.silvertape.Centipede;
import cc.brilavel.silvertape.StringMagics;
import cc.brilavel.silvertape.ViewMagics;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity public class SettingsActivity extends SlidingMenuActivity {

    @ViewById ListView settingsList;

    /**
     * Lets the anonymous listeners below reach this activity.
     */
    private SettingsActivity self = this;
    private int page;

    private String title;
    private Centipede<AppSetting> appSettings;

    public final AppSetting ABOUT   = new AppSetting(R.string.config_aboutIcon, R.string.config_about, new View.OnClickListener() {
        @Override public void onClick(View v) { self.setAboutItems(); self.onResume(); } });
    public final AppSetting LOGOFF  = new AppSetting(R.string.config_logoffIcon, R.string.config_logoff, new View.OnClickListener() {
        @Override public void onClick(View v) {

            // Logoff runs only after the user confirms; cancel does nothing.
            new ConfirmDialog().setTitle(getString(R.string.config_logoffConfirmTitle))
                    .setContentText(getString(R.string.config_logoffConfirmContent))
                    .setActions(new ConfirmDialog.DialogActions() {
                        @Override public void confirm() { Customer.logoff(); }
                        @Override public void cancel() {} })
                    .show(self.getFragmentManager(), "deleteConfirm");
        } });
    /**
     * Built while the activity object is constructed, using the app's current context to format
     * the version text.
     */
    public final AppSetting APP_VERSION = new AppSetting(R.string.config_versionIcon,
            StringMagics.init(Brilavel.getCurrentContext()).format(R.string.config_versionMask).addArg("v102").end());

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        Fabric.with(this, new Crashlytics());

        // Fills appSettings here so a list exists before renderContent reads it.
        setHomeItems();
    }
    @Override protected void renderContent() {

        settingsList.setAdapter(new SettingAdapter(this, appSettings));
    }
    @Override public void onBackPressed() {

        // super.onBackPressed is never called, so back never simply finishes this screen. Page 0
        // goes to main, and page 1 returns to the home items and redraws.
        if (page == 0) { Brilavel.goToActivity(MainActivity_.class); }

        if (page == 1) { setHomeItems(); renderContent(); }
    }

    @Click public void menuClickable(View v) { mainMenu.toggle(); }

    private void setHomeItems() {

        page = 0;
        title = getString(R.string.config_title);

        // Each page switch builds a new list, so items from the previous page never mix in.
        appSettings = new Centipede<AppSetting>();

        appSettings.add(ABOUT);
        appSettings.add(LOGOFF);
    }
    private void setAboutItems() {

        page = 1;
        title = getString(R.string.config_about);

        appSettings = new Centipede<AppSetting>();

        appSettings.add(APP_VERSION);
    }

    public class SettingAdapter extends ArrayAdapter<AppSetting> {

        public SettingAdapter(Context context, List<AppSetting> settings) {

            super(context, 0, settings);
        }
        @Override public View getView(int position, View convertView, ViewGroup parent) {

            AppSetting setting = getItem(position);

            // Inflates a new row on every call without reusing convertView, and the whole row
            // takes the setting's click listener.
            View layout = getLayoutInflater().inflate(R.layout.partial_setting_item, parent, false);

            ViewMagics.at(layout)
                .setTextFor(R.id.icon, setting.Icon)
                .setTextFor(R.id.settingTitle, setting.Name)
                .setVisibilityFor(R.id.checkbox, setting.CheckBoxVisibility);

            layout.setOnClickListener(setting.OnClickListener);

            return layout;
        }
    }
}
