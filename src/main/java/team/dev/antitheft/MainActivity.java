/*
 * Builds the main screen as a ViewPager with one fragment per title in the tabs array. Each page's
 * view is rebuilt whenever that page is selected, which keeps the pages in step. The class also
 * provides the name-sorted list of launchable apps that the list pages are built from.
 */
package team.dev.antitheft;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import java.util.Collections;
import java.util.List;

import team.dev.antitheft.adapter.ApplicationListAdapter;

/**
 * Four titled pages: all apps, locked apps, unlocked apps and the settings.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The number of titles sets the page count. Every position from 3 upward gets a settings
        // page.
        final String[] titles = getResources().getStringArray(R.array.tabs);
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return FragmentApps.newInstance(ApplicationListAdapter.ALL_APPS);
                    case 1:
                        return FragmentAppsLock.newInstance(ApplicationListAdapter.LOCKED_APPS);
                    case 2:
                        return FragmentUnlockApp.newInstance(ApplicationListAdapter.UNLOCKED_APPS);
                    default:
                        return new FragmentSetting();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // A page is built anew when it is turned to, so a lock set on one page shows on the others.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>,
                // so this finds the page just selected. The result is null if that page was never
                // created.
                Fragment page = getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
                if (page != null) {
                    // A detach followed by an attach in one transaction tears down the fragment's
                    // view and creates it again, while keeping the same fragment instance.
                    getSupportFragmentManager().beginTransaction().detach(page).attach(page).commit();
                }
            }
        });
    }

    /**
     * The apps that have a launcher activity, sorted by name.
     */
    public static List<ResolveInfo> getListOfInstalledApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
        // DisplayNameComparator orders apps by the label each one shows, so the list runs
        // alphabetically by name.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));
        return apps;
    }
}
