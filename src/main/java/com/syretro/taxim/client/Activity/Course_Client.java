/*
 * Hosts the client's history in a tab layout backed by a ViewPager with a single page, a
 * TabHistorique fragment. onCreate builds the toolbar and pager first, then redirects to Login and
 * finishes when no client is logged in. The back key and up arrow close the screen only while
 * connected; otherwise a toast asks the user to restore the connection.
 */
package com.syretro.taxim.client.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.syretro.taxim.client.Helper.SessionManagerClient;
import com.syretro.taxim.client.R;
import com.syretro.taxim.client.Tab.TabHistorique;
import com.syretro.taxim.client.Utils.ConnexionInternet;

public class Course_Client extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;
    private ConnexionInternet connexionInternet;
    private SessionManagerClient sessionManagerClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couse__client);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Historique");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Create the adapter that will return the fragment for the single
        // section of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager builds one tab per adapter page, labelled from getPageTitle.
        tabLayout.setupWithViewPager(mViewPager);
        connexionInternet = new ConnexionInternet();
        sessionManagerClient = new SessionManagerClient(Course_Client.this);
        // Runs after the pager is set up; with no client logged in the activity leaves for Login
        // instead of showing the history.
        if (!sessionManagerClient.isLoggedIn()) {
            startActivity(new Intent(getApplicationContext(), Login.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (connexionInternet.isConnectedInternet(this)) {
                // finish returns to the activity below in the stack, whereas Apropos starts Home
                // itself.
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Vous devez rétablir votre connexion internet", Toast.LENGTH_LONG).show();
            }
        }
        // Returns false without calling super.onKeyDown, so offline the screen stays open with
        // only the toast.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (connexionInternet.isConnectedInternet(this)) {
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Vous devez rétablir votre connexion internet", Toast.LENGTH_LONG).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fixed one-page adapter: getItem and getCount must agree, so a new page needs both a case in
     * getItem and a higher count.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    return new TabHistorique();
                default:
                    // Not reached while getCount returns 1, since the pager only asks for
                    // positions below the count.
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null title leaves the single tab without text.
            return null;
        }
    }
}
