/*
 * Drives HomeActivity end to end under Robolectric. setUp resets AppState, reports this keyboard
 * as enabled and default, and makes AsyncTasks run inline so dictionary loads finish within
 * launch(). The tests cover the first-run copy of dictionaries and defaults, tab switching, the
 * keyboard setup gate, the menu screens and fancy text, the premium dialog, sharing, language
 * choice across launches, a failed copy on a worker thread, and ad-consent handling.
 */
package com.free.samin.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.free.samin.theme.activity.FancyTextActivity;
import com.free.samin.theme.activity.HomeActivity;
import com.free.samin.theme.activity.KeyboardSetupActivity;
import com.free.samin.theme.activity.KeyboardTestActivity;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.tabs.TabLayout;

import f4.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = AppTestSupport.context();
        AppTestSupport.resetAppState();
        AppTestSupport.setKeyboard(true, true);
        // Runnable::run makes each AsyncTask's background work run on the thread that called
        // execute, and the idle in launch then runs onPostExecute, so the words are in place when
        // the test reads them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private HomeActivity launch() {
        // Each call builds a new activity from the launcher intent and idles the looper, so posted
        // work has completed before any assertion.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        AppTestSupport.idle();
        return home;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(AppState.prefsName, Context.MODE_PRIVATE);
    }

    @Test
    public void firstLaunchCopiesDictionariesWritesDefaultsAndBuildsTheScreen() {
        HomeActivity home = launch();

        // Every bundled dictionary must have been copied from assets into files/dictionaries and
        // be non-empty.
        for (String name : new String[]{"English", "Hindi", "Spanish", "Arabic"}) {
            assertTrue(name, new File(context.getFilesDir(), "dictionaries/" + name + ".txt").length() > 0);
        }
        // English is the language loaded on first launch, so one of its words is already in
        // memory.
        assertTrue(AppState.englishWords.contains("keyboard"));
        assertTrue(AppState.dictionaryLoaded);
        SharedPreferences prefs = prefs();
        // isFirst is turned off after the first run, which keeps the defaults below from being
        // written again on later launches.
        assertFalse(prefs.getBoolean("isFirst", true));
        assertTrue(prefs.getString("FancyList", "").length() > 0);
        assertTrue(prefs.getString("FancyFontList", "").contains("Circled"));
        // The default theme and photo path are checked as exact saved strings, so changing either
        // default in the app breaks these checks.
        assertEquals("0beauty_girl/beauty_girl 1.png", prefs.getString("selectedTheme", null));
        assertEquals(AppState.photoFolderPath, prefs.getString("sdpath", null));
        assertTrue(new File(context.getFilesDir(), "keyboard_image.png").length() > 0);
        assertEquals("Themes", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        assertEquals("Themes", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab)).getText().toString());
        assertEquals("Setting", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab)).getText().toString());
        // Ads are off: the banner area stays empty and hidden.
        View banner = home.findViewById(R.id.banner);
        // With ads off, the banner container is GONE and takes no layout space.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void selectingTheSettingPageRetitlesAndRecoloursTheTabs() {
        HomeActivity home = launch();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Switching pages fires the page listener, and the idle lets its posted updates run before
        // the checks.
        AppTestSupport.idle();

        assertEquals("Setting", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        View themes = tabs.getTabAt(0).getCustomView();
        View settings = tabs.getTabAt(1).getCustomView();
        // The selected tab takes tab_selected_new and its filled icon, while the other tab falls
        // back to tab_unselected_new and its plain icon.
        assertEquals(ContextCompat.getColor(context, R.color.tab_selected_new), ((TextView) settings.findViewById(R.id.tab)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(context, R.color.tab_unselected_new), ((TextView) themes.findViewById(R.id.tab)).getCurrentTextColor());
        assertEquals(R.drawable.ic_settings_fill, shadowOf(((ImageView) settings.findViewById(R.id.ivTabThumb)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_home, shadowOf(((ImageView) themes.findViewById(R.id.ivTabThumb)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void keyboardSetupGate() {
        // Enabled but not default makes launch start KeyboardSetupActivity for a result.
        AppTestSupport.setKeyboard(true, false);
        HomeActivity home = launch();
        Intent setup = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(KeyboardSetupActivity.class.getName(), setup.getComponent().getClassName());

        KeyboardSetupActivity gate = Robolectric.buildActivity(KeyboardSetupActivity.class, setup).setup().get();
        gate.findViewById(R.id.btnEnableKeyboard).performClick();
        // The enable button opens the system input-method settings.
        assertEquals(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(gate).getNextStartedActivity().getAction());
        // The gate checks again on each window-focus gain: it stays open while another keyboard is
        // default and finishes with RESULT_OK once this one is.
        gate.onWindowFocusChanged(true);
        assertFalse(gate.isFinishing());
        AppTestSupport.setKeyboard(true, true);
        gate.onWindowFocusChanged(true);
        assertTrue(gate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());

        // Backing out of setup finishes the home screen.
        shadowOf(home).receiveResult(setup, Activity.RESULT_CANCELED, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void menuItemsStartTheirScreensAndFancyTextFollowsTheTyping() {
        HomeActivity home = launch();
        // clickMenuItem returns true when the activity handles the item.
        assertTrue(shadowOf(home).clickMenuItem(R.id.testOption));
        assertEquals(KeyboardTestActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(home).clickMenuItem(R.id.testFancyText));
        Intent fancy = shadowOf(home).getNextStartedActivity();
        assertEquals(FancyTextActivity.class.getName(), fancy.getComponent().getClassName());

        FancyTextActivity screen = Robolectric.buildActivity(FancyTextActivity.class, fancy).setup().get();
        ((EditText) screen.findViewById(R.id.fancyInput)).setText("Ab!");
        ListView list = (ListView) screen.findViewById(R.id.fancyTextList);
        // The typed text yields five styled lines, each prefixed with its style name, and the
        // punctuation passes through unchanged.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Circled: \u24D0\u24D1!", list.getAdapter().getItem(0));
        assertEquals("Fullwidth: \uFF41\uFF42!", list.getAdapter().getItem(2));
    }

    @Test
    public void premiumDialogButtons() {
        HomeActivity home = launch();
        int[] buttons = {R.id.exit, R.id.moreapp, R.id.tryItId};
        // A null entry marks the exit button, which only closes the dialog; the other two buttons
        // open a VIEW intent for the given address.
        String[] opened = {null, home.getString(R.string.app_new),
                "https://play.google.com/store/apps/details?id=com.free.samin.theme"};
        for (int i = 0; i < buttons.length; i++) {
            // Each pass opens a new dialog, and getLatestDialog picks up that one.
            home.startme(null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(buttons[i]).performClick();
            // Every button dismisses the dialog, whether or not it starts anything.
            assertFalse(dialog.isShowing());
            Intent started = shadowOf(home).getNextStartedActivity();
            if (opened[i] == null) {
                assertNull(started);
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(opened[i], started.getDataString());
            }
        }
    }

    @Test
    public void shareOpensTheChooserFromTheSecondTap() {
        HomeActivity home = launch();
        View share = home.findViewById(R.id.imageshare);
        share.performClick();
        // The first tap starts nothing; only the second opens a chooser around a send intent.
        assertNull(shadowOf(home).getNextStartedActivity());
        share.performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text begins with the fixed recommendation sentence.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Let me Recommend you this application"));
    }

    @Test
    public void choosingALanguageSavesItAndALaterLaunchLoadsItsDictionary() {
        HomeActivity home = launch();
        ListView languages = (ListView) home.findViewById(R.id.languageList);
        assertEquals(AppState.languageNames.size(), languages.getAdapter().getCount());
        // The saved default language is in row 0, which is checked on first launch.
        assertEquals(0, languages.getCheckedItemPosition());
        int hindi = AppState.languageNames.indexOf("Hindi");
        // performItemClick with a null view still runs the fragment's listener for the Hindi
        // position.
        languages.performItemClick(null, hindi, hindi);
        AppTestSupport.idle();
        assertEquals("Hindi", prefs().getString("language", null));
        // With inline AsyncTasks, the Hindi list has already replaced the words in memory by the
        // time of this check.
        assertTrue(AppState.englishWords.contains("नमस्ते"));

        // A new process: no words in memory, the saved language's dictionary is loaded.
        AppState.englishWords.clear();
        // Clearing the words and resetting dictionaryName mimics a new process; the launch must
        // then read the saved "language" and load only the Hindi list.
        AppState.dictionaryName = "English";
        launch();
        assertEquals("Hindi", AppState.dictionaryName);
        assertTrue(AppState.englishWords.contains("नमस्ते"));
        assertFalse(AppState.englishWords.contains("keyboard"));
    }

    @Test
    public void aFailedDictionaryCopyOnTheWorkerThreadShowsAToast() throws Exception {
        final HomeActivity home = launch();
        // A one-element array carries any throwable out of the lambda to the test thread.
        final Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                // The target lies under a folder that does not exist, so the copy fails. The test
                // expects copyAssetToFile to catch the failure on the worker thread and post its
                // toast to the main thread, where it appears only after the idle.
                home.copyAssetToFile("english.txt", new File(context.getFilesDir(), "missing/English.txt"));
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        worker.start();
        worker.join();
        assertNull(thrown[0]);
        AppTestSupport.idle();
        assertEquals("Failed To Copy English Dictionary", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void consentStatusesRunThroughTheStandIn() {
        ConsentInformation consent = ConsentInformation.getInstance(context);
        launch();
        // With the EEA flag left unset, the status is PERSONALIZED after a launch and stays so on
        // relaunch.
        assertEquals(ConsentStatus.PERSONALIZED, consent.getConsentStatus());
        launch();
        assertEquals(ConsentStatus.PERSONALIZED, consent.getConsentStatus());
        // A status set beforehand to NON_PERSONALIZED is kept through a launch, and no consent
        // dialog is ever shown.
        consent.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        launch();
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void inTheEeaAnUnknownStatusShowsTheConsentForm() {
        ConsentInformation consent = ConsentInformation.getInstance(context);
        // Inside the EEA with an UNKNOWN status, launch shows the consent form and leaves the
        // status unchanged until a button is pressed.
        consent.setInEea(true);
        launch();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertEquals(ConsentStatus.UNKNOWN, consent.getConsentStatus());
        // The negative button stores NON_PERSONALIZED once its posted work has run.
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());
    }
}
