/*
 * Builds the home activity from the app's own launcher intent under Robolectric, lets queued work
 * run, then prints the toolbar title, the label of each tab and the number of items in the
 * key-background grid, and asserts nothing.
 */
package com.free.samin.theme;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.free.samin.theme.activity.HomeActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone's launcher does, with this keyboard enabled and the default, and
 * prints what the home screen shows. Run: mvn -B -q test -Dtest=LaunchHome
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchHome {
    @Test
    public void launch() {
        AppTestSupport.setKeyboard(true, true);
        Context context = AppTestSupport.context();
        // Resolving the package's launcher entry gives the intent a launcher would send, with its
        // action and category, rather than a bare component intent.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        AppTestSupport.idle();
        System.out.println("Toolbar title: " + ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab must carry a custom view holding an R.id.tab text view, or this line
            // throws.
            System.out.println("Tab " + i + ": " + ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab)).getText());
        }
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recycler_key_bg);
        System.out.println("Key backgrounds in the Themes tab: " + grid.getAdapter().getItemCount());
    }
}
