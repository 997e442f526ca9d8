/*
 * Adds a left-hand sliding menu to the screen. The menu is built in onCreate after the base setup,
 * and its list is filled from MainMenuAdapter. It is closed whenever the screen resumes.
 */
package cc.brilavel.customer.activities;

import android.os.Bundle;
import android.widget.ListView;

import cc.brilavel.customer.menu.MainMenuAdapter;
import cc.brilavel.enzofiat.R;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public abstract class SlidingMenuActivity extends SimpleActivity {

    private boolean activityOnTop;
    protected SlidingMenu mainMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createSlidingMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // toggle(false) closes the menu without animation, so a returning screen never opens with
        // the menu out.
        if(mainMenu.isMenuShowing()) mainMenu.toggle(false);
    }

    protected void createSlidingMenu() {

        mainMenu = new SlidingMenu(getBaseContext());
        mainMenu.setMode(SlidingMenu.LEFT);
        mainMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        mainMenu.setFadeDegree(0.35f);
        mainMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        mainMenu.setBehindOffsetRes(R.dimen.slidingMenuSize);
        mainMenu.setShadowWidthRes(R.dimen.slidingMenuShadowSize);
        mainMenu.setShadowDrawable(R.drawable.shadow);
        mainMenu.setMenu(R.layout.main_menu);

        // menu_list is looked up only after setMenu and attachToActivity, which put the main_menu
        // layout into this window.
        ListView listview = (ListView) findViewById(R.id.menu_list);
        MainMenuAdapter adapter = new MainMenuAdapter(SlidingMenuActivity.this);
        listview.setAdapter(adapter);
    }
}
