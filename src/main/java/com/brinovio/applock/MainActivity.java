package com.brinovio.applock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The screen after unlock: HomeFragment's list of lockable apps, with the vault and the settings
 * in the toolbar menu. Under the pattern lock it opens only after a pattern unlock, which sets
 * "Pattern" to "true"; Home or Recents clear that, so coming back asks for the pattern again.
 */
public class MainActivity extends AppCompatActivity {

    private static final int MENU_VAULT = 1;
    private static final int MENU_SETTINGS = 2;

    private HomeWatcher homeWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.containerMain, new HomeFragment()).commit();
        }

        homeWatcher = new HomeWatcher(this);
        homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                Password.SavePreferences(getApplicationContext(), "Pattern", "0");
            }

            @Override
            public void onRecentPressed() {
                Password.SavePreferences(getApplicationContext(), "Pattern", "0");
            }
        });
        homeWatcher.startWatch();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Password.getpreferences(this, "pattern_confirm").equals("1")
                && !Password.getpreferences(this, "Pattern").equals("true")) {
            startActivity(new Intent(this, PatterviewApp.class).putExtra("Event_Package", getPackageName()));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        homeWatcher.stopWatch();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_VAULT, Menu.NONE, "Vault");
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, "Settings");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_VAULT) {
            startActivity(new Intent(this, NewViewpagerTab.class));
            return true;
        }
        if (item.getItemId() == MENU_SETTINGS) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
