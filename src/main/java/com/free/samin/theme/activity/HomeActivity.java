/*
 * Sets up the home screen of a keyboard theme app. On creation it fills the shared AppState with
 * language tables, paths and screen size, and copies bundled dictionary assets into app storage in
 * the background. It also loads English words, writes first-run preferences once, builds a
 * two-page ViewPager with custom tab views, and starts an ads consent check. State passes between
 * steps through static AppState fields, the prefs editor and the static instance field. Each
 * onResume checks whether this app's input method is enabled and default; if not, it opens a setup
 * screen whose non-OK result finishes this activity. tabLayout must be linked to the pager before
 * the custom tab views are added.
 */
package com.free.samin.theme.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.free.samin.theme.R;
import com.free.samin.theme.keyboard.common.ThemeRegistry;
import com.free.samin.theme.keyboard.common.KeyboardInitializer;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.tabs.TabLayout;

import f4.AppState;
import f4.ListSerializer;

import k4.AdsSettings;
import k4.BannerAds;

import x3.DictionaryLoader;

import z3.SettingsFragment;
import z3.ThemesFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

public class HomeActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate and handed to AppState.attachActivity on every resume, so it holds the
     * most recently created HomeActivity.
     */
    public static HomeActivity instance;
    /**
     * Read from the launching intent's "fromKbd" extra in onCreate; false when the extra is
     * absent.
     */
    static public boolean fromKeyboard = false;
    /**
     * Chosen in onCreate: the external storage root when media is mounted, otherwise the internal
     * files directory.
     */
    static public File tempPhotoFile;
    /**
     * Request code for KeyboardSetupActivity; onActivityResult matches on it to decide whether to
     * finish.
     */
    private final int setupRequestCode = 123;
    private final String logTag = "MainPage";
    /**
     * Index 0 and 1 double as page positions in setupViewPager, addTabViews and the page listener,
     * so this order must match the fragment order.
     */
    public String[] tabTitles = new String[]{"Themes", "Setting"};
    /**
     * Updated by the page-change listener with the selected page index.
     */
    public int currentTab = 0;
    /**
     * Both flags are recomputed from scratch by checkKeyboardEnabled on every resume.
     */
    public boolean isDefaultInputMethod;
    public boolean isImeEnabled;
    public PagerAdapter pagerAdapter;
    public ViewPager viewPager;
    /**
     * Built in onCreate before LoadTask starts; LoadTask resets theme and font settings when this
     * file is missing.
     */
    File keyboardImageFile;
    Toolbar toolbar;
    /**
     * Created once in onCreate and reused for every write there and in setEmojiSupport; edits
     * reach disk only at the apply or commit calls in onCreate.
     */
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    private TabLayout tabLayout;
    /**
     * Built only when the consent status comes back UNKNOWN for a request located in the EEA or
     * unknown; until then showConsentForm does nothing.
     */
    @SuppressWarnings("deprecation")
    private ConsentForm consentForm;

    /**
     * Replaces AppState.languageNames with a new list in display order. The last four names come
     * after Vietnamese, so list order is not alphabetical. Each name is also a key in the map
     * built by loadLanguageCodes.
     */
    private void loadLanguageNames() {

        AppState.languageNames = new ArrayList<String>();

        AppState.languageNames.add("English");
        AppState.languageNames.add("Arabic");
        AppState.languageNames.add("Bulgarian");
        AppState.languageNames.add("Catalan");
        AppState.languageNames.add("Croatian");
        AppState.languageNames.add("Czech");
        AppState.languageNames.add("Danish");

        AppState.languageNames.add("Dutch");
        AppState.languageNames.add("French");
        AppState.languageNames.add("Finnish");

        AppState.languageNames.add("Georgian");
        AppState.languageNames.add("German");

        AppState.languageNames.add("Greek");
        AppState.languageNames.add("Hebrew");

        AppState.languageNames.add("Hindi");
        AppState.languageNames.add("Hungarian");

        AppState.languageNames.add("Indonesian");
        AppState.languageNames.add("Italian");

        AppState.languageNames.add("Japanese");
        AppState.languageNames.add("Korean");

        AppState.languageNames.add("Lithuanian");
        AppState.languageNames.add("Malay");

        AppState.languageNames.add("Norwegian");
        AppState.languageNames.add("Persian");
        AppState.languageNames.add("Polish");
        AppState.languageNames.add("Portuguese");
        AppState.languageNames.add("Romanian");
        AppState.languageNames.add("Russian");
        AppState.languageNames.add("Serbian");
        AppState.languageNames.add("Spanish");
        AppState.languageNames.add("Slovak");
        AppState.languageNames.add("Swedish");
        AppState.languageNames.add("Tagalog");
        AppState.languageNames.add("Thai");
        AppState.languageNames.add("Turkish");
        AppState.languageNames.add("Ukrainian");
        AppState.languageNames.add("Urdu");
        AppState.languageNames.add("Vietnamese");

        AppState.languageNames.add("Belarusian");
        AppState.languageNames.add("Estonian");
        AppState.languageNames.add("Icelandic");
        AppState.languageNames.add("Latvian");

    }

    /**
     * Replaces AppState.languageCodes with a map from each display name to a two-letter code, for
     * example "Persian" to "fa" and "Hebrew" to "he". Each call starts from an empty map, so
     * repeated creations don't keep stale entries.
     */
    private void loadLanguageCodes() {
        AppState.languageCodes = new HashMap<String, String>();

        AppState.languageCodes.put("English", "en");
        AppState.languageCodes.put("Arabic", "ar");
        AppState.languageCodes.put("Bulgarian", "bg");
        AppState.languageCodes.put("Catalan", "ca");
        AppState.languageCodes.put("Croatian", "hr");
        AppState.languageCodes.put("Czech", "cs");
        AppState.languageCodes.put("Danish", "da");

        AppState.languageCodes.put("Dutch", "nl");
        AppState.languageCodes.put("French", "fr");
        AppState.languageCodes.put("Finnish", "fi");
        AppState.languageCodes.put("Georgian", "ka");
        AppState.languageCodes.put("German", "de");
        AppState.languageCodes.put("Greek", "el");
        AppState.languageCodes.put("Hebrew", "he");
        AppState.languageCodes.put("Hindi", "hi");
        AppState.languageCodes.put("Hungarian", "hu");
        AppState.languageCodes.put("Indonesian", "id");
        AppState.languageCodes.put("Italian", "it");
        AppState.languageCodes.put("Japanese", "ja");
        AppState.languageCodes.put("Korean", "ko");
        AppState.languageCodes.put("Lithuanian", "lt");
        AppState.languageCodes.put("Malay", "ms");
        AppState.languageCodes.put("Norwegian", "no");
        AppState.languageCodes.put("Persian", "fa");
        AppState.languageCodes.put("Polish", "pl");
        AppState.languageCodes.put("Portuguese", "pt");
        AppState.languageCodes.put("Romanian", "ro");
        AppState.languageCodes.put("Russian", "ru");
        AppState.languageCodes.put("Serbian", "sr");
        AppState.languageCodes.put("Spanish", "es");
        AppState.languageCodes.put("Slovak", "sk");
        AppState.languageCodes.put("Swedish", "sv");
        AppState.languageCodes.put("Tagalog", "tl");
        AppState.languageCodes.put("Thai", "th");
        AppState.languageCodes.put("Turkish", "tr");
        AppState.languageCodes.put("Ukrainian", "uk");
        AppState.languageCodes.put("Urdu", "ur");
        AppState.languageCodes.put("Vietnamese", "vi");

        AppState.languageCodes.put("Belarusian", "be");
        AppState.languageCodes.put("Estonian", "et");
        AppState.languageCodes.put("Icelandic", "is");
        AppState.languageCodes.put("Latvian", "lv");
    }

    /**
     * Inflates the same tab layout twice and sets a title and icon on each. getTabAt returns null
     * until the TabLayout has tabs, and requireNonNull then throws, so this must run after
     * setupWithViewPager has created them.
     */
    private void addTabViews() {

        View homeTab = LayoutInflater.from(this).inflate(R.layout.apk_tabs_home, null);
        ((TextView) homeTab.findViewById(R.id.tab)).setText(tabTitles[0]);
        ((ImageView) homeTab.findViewById(R.id.ivTabThumb)).setImageResource(R.drawable.ic_theme);
        Objects.requireNonNull(tabLayout.getTabAt(0)).setCustomView(homeTab);

        View settingsTab = LayoutInflater.from(this).inflate(R.layout.apk_tabs_home, null);
        ((TextView) settingsTab.findViewById(R.id.tab)).setText(tabTitles[1]);
        ((ImageView) settingsTab.findViewById(R.id.ivTabThumb)).setImageResource(R.drawable.ic_settings);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setCustomView(settingsTab);

    }

    /**
     * Adds the fragments in tabTitles order, so position 0 is themes and 1 is settings. The
     * offscreen limit equals the page count, 2, so both fragments stay attached while the user
     * switches between them.
     */
    private void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new ThemesFragment(), tabTitles[0]);
        pagerAdapter.addFragment(new SettingsFragment(), tabTitles[1]);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        ViewPager.OnPageChangeListener pageListener;
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int posn, float offset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {

                // position indexes tabTitles directly, which holds only because the adapter has
                // exactly two pages.
                currentTab = position;
                setToolbarTitle(tabTitles[position]);
            }
        };

        viewPager.setOnPageChangeListener(pageListener);

    }

    /**
     * Stores the emoji flag under "emojisupport" in the shared editor only. The onCreate commit
     * that follows the call is what saves it.
     */
    private void setEmojiSupport() {

        try {
            AppState.emojiSupport = true;
        } catch (Exception ex) {
            AppState.emojiSupport = false;
        }
        prefsEditor.putBoolean("emojisupport", AppState.emojiSupport);
    }

    /**
     * The navigation button goes back only when the fragment back stack has more than one entry;
     * with zero or one entry a tap does nothing.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setTitleTextAppearance(this, R.style.BoldTextAppearance);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    HomeActivity.this.onBackPressed();
                }
            }
        });
    }

    /**
     * Derives a file name from AppState.dictionaryName by cutting at the first "(", or else at the
     * first "." when any dot exists. For example, "English(US)" becomes "English" and "a.b.txt"
     * becomes "a". It then loads dictionaries/<name>.txt with DictionaryLoader in the background.
     * When the file is missing, nothing happens.
     */
    private void loadDictionary() {

        try {
            String dictionaryName = AppState.dictionaryName;
            if (dictionaryName.contains("(")) {
                int parInd = dictionaryName.indexOf("(");
                dictionaryName = dictionaryName.substring(0, parInd);
            } else {

                if (dictionaryName.lastIndexOf(".") >= 0) {
                    int extInd = dictionaryName.indexOf(".");
                    dictionaryName = dictionaryName.substring(0, extInd);
                }
            }

            File dictionaryFile = new File(AppState.appFilesDir + "/dictionaries/" + dictionaryName + ".txt");
            if (dictionaryFile.exists()) {
                if (AppState.useThreadPool) {
                    new DictionaryLoader(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dictionaryFile);
                } else {
                    new DictionaryLoader(getApplicationContext()).execute(dictionaryFile);
                }
            }
        } catch (NumberFormatException n) {
        }

    }

    /**
     * Paints the tab at tabPosition as selected (filled icon, 4px padding, selected color) and the
     * other tab as unselected (outline icon, 7px padding, unselected color). A position other than
     * 0 or 1 leaves both tabs unselected. It is called from the tab listener and once at startup
     * with 0.
     */
    private void updateTabColors(int tabPosition) {
        {
            View homeTab = Objects.requireNonNull(tabLayout.getTabAt(0)).getCustomView();
            ImageView tabImg = (ImageView) homeTab.findViewById(R.id.ivTabThumb);
            TextView tabTxt = (TextView) homeTab.findViewById(R.id.tab);

            if (tabPosition == 0) {
                tabImg.setImageResource(R.drawable.ic_home_fill);
                tabImg.setPadding(4, 4, 4, 4);

                tabTxt.setTextColor(ContextCompat.getColor(this, R.color.tab_selected_new));

            } else {
                tabImg.setPadding(7, 7, 7, 7);
                tabImg.setImageResource(R.drawable.ic_home);

                tabTxt.setTextColor(ContextCompat.getColor(this, R.color.tab_unselected_new));
            }

        }

        {
            View settingsTab = Objects.requireNonNull(tabLayout.getTabAt(1)).getCustomView();
            ImageView tabImg = (ImageView) settingsTab.findViewById(R.id.ivTabThumb);
            TextView tabTxt = (TextView) settingsTab.findViewById(R.id.tab);

            if (tabPosition == 1) {
                tabImg.setImageResource(R.drawable.ic_settings_fill);
                tabImg.setPadding(4, 4, 4, 4);

                tabTxt.setTextColor(ContextCompat.getColor(this, R.color.tab_selected_new));

            } else {
                tabImg.setImageResource(R.drawable.ic_settings);
                tabImg.setPadding(7, 7, 7, 7);

                tabTxt.setTextColor(ContextCompat.getColor(this, R.color.tab_unselected_new));
            }

        }

    }

    /**
     * Called from onConsentFormLoaded, so the form is shown only after the consent library has
     * finished loading it.
     */
    private void showConsentForm() {

        if (consentForm != null) {
            Log.d(logTag, "show ok");
            consentForm.show();
        }
    }

    /**
     * Runs on LoadTask's background thread. It copies the english.txt asset to
     * dictionaries/English.txt only when the target is missing, creating the folder first. It then
     * reads the asset line by line into AppState.englishWords. An IOException at any step ends the
     * method without a message and keeps the words read so far.
     */
    public void copyEnglishDictionary() {
        try {
            InputStream dictionaryStream = getAssets().open("english.txt");
            File dictionaryTarget = new File(AppState.appFilesDir + "/dictionaries/English.txt");
            if (!dictionaryTarget.getParentFile().exists())
                dictionaryTarget.getParentFile().mkdirs();
            if (!dictionaryTarget.exists()) {
                FileOutputStream dictOutputStream = new FileOutputStream(dictionaryTarget);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = dictionaryStream.read(buffer)) != -1) {
                    dictOutputStream.write(buffer, 0, length);
                }
                dictOutputStream.flush();
                dictOutputStream.close();
            }
            dictionaryStream.close();
            // The words come from a fresh stream on the bundled asset, not from the copied file,
            // so edits to the file on disk don't change this list.
            InputStream dictionaryResource = getAssets().open("english.txt");
            AppState.dictionaryLoaded = true;
            // Clearing first means a second call replaces the list rather than appending
            // duplicates.
            AppState.englishWords.clear();
            BufferedReader reader = new BufferedReader(new InputStreamReader(dictionaryResource));
            String line;
            while ((line = reader.readLine()) != null) {
                AppState.englishWords.add(line);
            }
            reader.close();
            dictionaryResource.close();

        } catch (IOException e) {
        }
    }

    /**
     * Both flags are cleared, then every enabled input method is scanned. isImeEnabled becomes
     * true if any entry belongs to this package. isDefaultInputMethod becomes true only if the
     * entry matching the system default id is this package's. If the default is not in the enabled
     * list, it stays false.
     */
    public void checkKeyboardEnabled() {
        List<InputMethodInfo> methods = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).getEnabledInputMethodList();
        isImeEnabled = false;
        isDefaultInputMethod = false;
        for (int i = 0, size = methods.size(); i < size; i++) {
            InputMethodInfo method = methods.get(i);
            if (method.getPackageName().equals(getPackageName())) {
                isImeEnabled = true;
            }
            // The system default input method id is read from Settings.Secure again on each loop
            // pass.
            if (method.getId().equals(Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD))) {
                isDefaultInputMethod = method.getPackageName().equals(getPackageName());
            }
        }
    }

    /**
     * Overwrites targetFile from the start with the asset's bytes. The same toast text is shown
     * whichever asset fails, on the UI thread, because the copy runs in a background task.
     */
    public void copyAssetToFile(String assetName, File targetFile) {
        // Opening the asset comes before creating the output stream, so a missing asset leaves
        // targetFile untouched. Creating the FileOutputStream truncates any existing file.
        try {
            InputStream assetStream = getAssets().open(assetName);
            FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];
            int read;
            try {
                while ((read = assetStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, read);
                }
            } catch (IOException e1) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Failed To Copy English Dictionary", Toast.LENGTH_LONG).show();
                    }
                });
            } finally {
                assetStream.close();
                fileOutputStream.close();
            }
        } catch (IOException e1) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getApplicationContext(), "Failed To Copy English Dictionary", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Needs the toolbar field set; onCreate assigns it just before the first call.
     */
    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK from the setup screen, including backing out of it,
        // finishes this activity.
        if (requestCode == setupRequestCode) {
            if (resultCode != Activity.RESULT_OK) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finds the share view by id in the activity layout and only installs its click listener; the
     * share sheet opens on a later tap. The text combines a recommendation line with a store link
     * built from this package name.
     */
    public void imageshare(View rootView) {
        View button = findViewById(R.id.imageshare);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_TEXT, "Let me Recommend you this application \n" + "https://play.google.com/store/apps/details?id=" + getApplicationContext()
                        .getPackageName());

                startActivity(Intent.createChooser(i, "Share Keyboard"));
            }
        });
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        AdsSettings.setAdsEnabled(false);
        BannerAds bannerAds = new BannerAds(this);
        BannerAds.loadBanner((RelativeLayout) findViewById(R.id.banner), this);

        instance = this;
        // Read once per creation; a new intent delivered later does not update it.
        fromKeyboard = getIntent().getBooleanExtra("fromKbd", false);
        // Both language tables are rebuilt on every creation, replacing what earlier creations
        // left in AppState.
        loadLanguageCodes();
        loadLanguageNames();

        KeyboardInitializer.initialize(this);

        // Loads a dictionary only when no English words are in memory yet, as on the first
        // creation in a new process.
        if (AppState.englishWords.size() < 1) {
            loadDictionary();
        }

        // Set true here, so the background tasks below run on THREAD_POOL_EXECUTOR and the first
        // preference save uses apply().
        AppState.useThreadPool = true;
        // With storage mounted, the photo folder goes in the app's external files dir. If
        // getExternalFilesDir returns null, the call on it throws, and the catch falls back to
        // internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");

            try {
                AppState.photoFolderPath = getExternalFilesDir(null).getAbsolutePath() + "/.MyPhotoKeyboardFolder/";

            } catch (Exception e1) {

                AppState.photoFolderPath = getFilesDir().getAbsolutePath() + "/.MyPhotoKeyboardFolder/";

            }

        } else {

            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
            AppState.photoFolderPath = getFilesDir().getAbsolutePath() + "/.MyPhotoKeyboardFolder/";

        }

        // Opens the preference file named by AppState.prefsName; the editor made from it is kept
        // in a field for the writes that follow.
        prefs = getSharedPreferences
                (AppState.prefsName, Context.MODE_MULTI_PROCESS);
        prefsEditor = prefs.edit();

        // If creating the photo folder throws, the path is switched to internal storage and
        // created there.
        try {
            File photoFolderFile = new File(AppState.photoFolderPath);
            if (!photoFolderFile.exists()) photoFolderFile.mkdirs();
        } catch (Exception ex) {
            AppState.photoFolderPath = getFilesDir().getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
            File photoFolderFile = new File(AppState.photoFolderPath);
            if (!photoFolderFile.exists()) photoFolderFile.mkdirs();
        }
        try {
            File photoFolderFile = new File(AppState.photoFolderPath);
            if (!photoFolderFile.exists()) photoFolderFile.mkdirs();
        } catch (Exception ex) {
            AppState.photoFolderPath = getFilesDir().getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
            File photoFolderFile = new File(AppState.photoFolderPath);
            if (!photoFolderFile.exists()) photoFolderFile.mkdirs();
        }

        // On first run the chosen photo folder is recorded as "sdpath". isFirst is still true at
        // the later check because it is set false only inside that block.
        if (prefs.getBoolean("isFirst", true)) {

            prefsEditor.putString("sdpath", AppState.photoFolderPath);
        }

        instance = this;

        // Saves "sdpath" before initSettings runs; apply() writes to memory at once and to disk in
        // the background.
        if (AppState.useThreadPool) {
            prefsEditor.apply();
        } else {
            prefsEditor.commit();
        }

        AppState.initSettings(HomeActivity.this);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // Screen size in pixels from the default display, stored for other code reading AppState.
        AppState.screenWidth = displaymetrics.widthPixels;
        AppState.screenHeight = displaymetrics.heightPixels;

        // appFilesDir is set here, so the dictionary paths and keyboardImageFile below are built
        // from it.
        AppState.appFilesDir = getFilesDir().getAbsolutePath();
        keyboardImageFile = new File(AppState.appFilesDir + "/keyboard_image.png");

        File dictionariesDir = new File(AppState.appFilesDir + "/dictionaries");
        if (!dictionariesDir.exists()) {
            dictionariesDir.mkdirs();
        }

        final File englishLoad = new File(dictionariesDir.getAbsolutePath() + "/English.txt");
        final File hindiLoad = new File(dictionariesDir.getAbsolutePath() + "/Hindi.txt");
        final File spanishLoad = new File(dictionariesDir.getAbsolutePath() + "/Spanish.txt");
        final File arabicLoad = new File(dictionariesDir.getAbsolutePath() + "/Arabic.txt");

        // A missing English.txt is the only trigger for all four copies, so the Hindi, Spanish and
        // Arabic files are recopied only when English.txt is missing too. Each copy overwrites its
        // target.
        if (!englishLoad.exists()) {

            if (AppState.useThreadPool) {
                // The four assets are copied one after another in a single background task; each
                // failure shows its own toast.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {

                        copyAssetToFile("english.txt", englishLoad);
                        copyAssetToFile("hindi.txt", hindiLoad);
                        copyAssetToFile("spanish.txt", spanishLoad);
                        copyAssetToFile("arabic.txt", arabicLoad);
                        return null;
                    }

                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {

                        copyAssetToFile("english.txt", englishLoad);
                        copyAssetToFile("hindi.txt", hindiLoad);
                        copyAssetToFile("spanish.txt", spanishLoad);
                        copyAssetToFile("arabic.txt", arabicLoad);
                        return null;
                    }

                }.execute();
            }
        }
        // LoadTask runs alongside the copy task on the thread pool. Its onLoaded sets
        // dictionaryLoaded on the UI thread, but copyEnglishDictionary has already set it from the
        // background.
        if (!AppState.dictionaryLoaded) {

            final AsyncTask<String, String, String> task = new LoadTask();
            if (AppState.useThreadPool) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
            } else {
                task.execute("load");
            }
        }

        // Themes are loaded before the first-run block, which serializes ThemeRegistry.fancyList
        // and fontNames.
        ThemeRegistry.loadThemes();

        // Writes the default theme, font and color settings once per install. A serialization
        // failure only prints a stack trace and leaves that key unset; the other defaults are
        // still written.
        if (prefs.getBoolean("isFirst", true)) {
            //serializing
            try {
                prefsEditor.putString("FancyList", ListSerializer.serialize(ThemeRegistry.fancyList));
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                prefsEditor.putString("FancyFontList", new JSONArray(ThemeRegistry.fontNames).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            prefsEditor.putInt("theme_no", 0);
            prefsEditor.putBoolean("isSelectedAll", false);
            prefsEditor.putBoolean("staticTheme", false);
            prefsEditor.putString("selectedTheme", "0beauty_girl/beauty_girl 1.png");
            prefsEditor.putString("folderName", "0beauty_girl");
            prefsEditor.putInt("folderPosition", 0);
            prefsEditor.putString("packName", getPackageName());

            prefsEditor.putBoolean("isFirst", false);
            prefsEditor.putInt("textColorCode", -1);
            prefsEditor.putInt("tmpPos", 0);

            setEmojiSupport();
            AppState.useThreadPool = true;
            // commit() writes synchronously, so isFirst=false and the defaults are on disk before
            // the UI is built.
            prefsEditor.commit();
        }

        // The toolbar must be assigned before setupToolbar and setToolbarTitle use it.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();

        setToolbarTitle(tabTitles[0]);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Creates one tab per adapter page using getPageTitle; addTabViews then puts custom views
        // on those tabs.
        tabLayout.setupWithViewPager(viewPager);


        // tabs listener
        // tabs tap listener
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                updateTabColors(tab.getPosition());
            }
        };
        // The listener is added after the tabs exist, so the starting tab gets no callback; the
        // explicit updateTabColors(0) below paints it.
        tabLayout.addOnTabSelectedListener(tabListener);
        addTabViews();
        updateTabColors(0);
        // Asks the consent library for the current status. PERSONALIZED and NON_PERSONALIZED are
        // written back as they are. UNKNOWN either builds and loads a form, for EEA or unknown
        // location, or records PERSONALIZED.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d(logTag, "onConsentInfoUpdated");
                switch (consentStatus) {
                    case PERSONALIZED:
                        Log.d(logTag, "PERSONALIZED");
                        ConsentInformation.getInstance(HomeActivity.this)
                                .setConsentStatus(ConsentStatus.PERSONALIZED);
                        break;
                    case NON_PERSONALIZED:
                        Log.d(logTag, "NON_PERSONALIZED");
                        ConsentInformation.getInstance(HomeActivity.this)
                                .setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        break;
                    case UNKNOWN:
                        Log.d(logTag, "UNKNOWN");
                        if (ConsentInformation.getInstance(HomeActivity.this).isRequestLocationInEeaOrUnknown()) {
                            URL privacyUrl = null;
                            try {
                                // The privacy policy address comes from a string resource; a
                                // malformed value is only logged.
                                privacyUrl = new URL(getString(R.string.privacy_policy));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            consentForm = new ConsentForm.Builder(HomeActivity.this, privacyUrl)
                                    .withListener(new ConsentFormListener() {
                                        @Override
                                        public void onConsentFormError(String errorDescription) {
                                            Log.d(logTag, "onConsentFormError");
                                            Log.d(logTag, errorDescription);
                                        }

                                        @Override
                                        public void onConsentFormLoaded() {
                                            Log.d(logTag, "onConsentFormLoaded");
                                            showConsentForm();
                                        }

                                        @Override
                                        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                                            Log.d(logTag, "onConsentFormClosed");
                                        }

                                        @Override
                                        public void onConsentFormOpened() {
                                            Log.d(logTag, "onConsentFormOpened");
                                        }
                                    })
                                    .withPersonalizedAdsOption()
                                    .withNonPersonalizedAdsOption()
                                    .build();
                            // load() is asynchronous; the form appears through
                            // onConsentFormLoaded, which calls showConsentForm.
                            consentForm.load();

                        } else {
                            Log.d(logTag, "PERSONALIZED else");
                            ConsentInformation.getInstance(HomeActivity.this)
                                    .setConsentStatus(ConsentStatus.PERSONALIZED);
                        }

                        break;

                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String error) {
                // User's consent status failed to update.
                Log.d(logTag, "onFailedToUpdateConsentInfo");
                // On failure the status is only logged and no form is built.
                Log.d(logTag, error);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {

        System.gc();
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Intent i = null;
        // Known ids set the intent and break to the shared startActivity, returning true. Any
        // other id returns super's answer without starting anything.
        switch (item.getItemId()) {

            case R.id.testOption:
                i = new Intent(this, KeyboardTestActivity.class);

                break;
            case R.id.testFancyText:
                i = new Intent(this, FancyTextActivity.class);

                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        startActivity(i);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the return from setup. If the keyboard is still not
        // enabled or not default, setup opens again.
        checkKeyboardEnabled();
        if (!isDefaultInputMethod || !isImeEnabled) {
            startActivityForResult(new Intent(getApplicationContext(), KeyboardSetupActivity.class), setupRequestCode);
        }
        // Passes the static instance, the latest created activity, rather than this.
        AppState.attachActivity(instance);


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * Shows a dialog that can't be dismissed by back or outside taps, so it closes only through
     * its three buttons. Each button cancels the dialog first; the two non-exit buttons then open
     * a link, one from the app_new string resource and one to this package's store page.
     */
    public void startme(View rootView) {

        final Dialog dialog = new Dialog(this);

        // The no-title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.premum);


        Button buttonExitExit = (Button) dialog.findViewById(R.id.exit);
        Button buttonExitRate = (Button) dialog.findViewById(R.id.moreapp);
        Button btnTryItNow = (Button) dialog.findViewById(R.id.tryItId);

        buttonExitExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        buttonExitRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.cancel();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_new)));

                startActivity(intent);
            }
        });

        btnTryItNow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.cancel();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));

                startActivity(intent);
            }
        });

        dialog.show();
    }

    /**
     * fragments and titles are parallel lists. addFragment keeps them the same length, so a given
     * position indexes both. getCount() returns that shared count.
     */
    static class PagerAdapter extends FragmentPagerAdapter {
        /**
         * The lists are untyped, so getPageTitle and getItem cast their elements. A position
         * outside the list throws IndexOutOfBoundsException.
         */
        private final List fragments = new ArrayList();
        private final List titles = new ArrayList();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public CharSequence getPageTitle(int position) {
            return (CharSequence) titles.get(position);
        }

        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * loadData runs on a background thread and onLoaded on the UI thread after it returns. The
     * result string only signals completion.
     */
    private class LoadTask extends AsyncTask<String, String, String> {
        private final String loadKey = "load";


        protected void onPreExecute() {

        }

        //overrides
        @Override
        protected String doInBackground(String... params) {
            // Delegates to loadData with the "load" argument passed from onCreate.
            return loadData(params);
        }


        protected void onProgressUpdate(String... progress) {

            onLoadProgress(progress);
        }

        protected void onPostExecute(String result) {
            onLoaded(result);
        }
        //<-overrides

        /**
         * Resets theme and font settings if no keyboard image exists, then loads the English dictionary.
         *
         * @param params Params to be used in the loading of the data.
         * @return The load key.
         */
        public String loadData(String... params) {

            // Without keyboard_image.png in the files dir, theme and font settings are reset to
            // index 0. keyboardImageFile is set in onCreate before this task starts.
            if (!keyboardImageFile.exists()) {
                AppState.resetThemeSettings(getApplicationContext(), 0);
                AppState.resetFontSettings(getApplicationContext(), 0);
            }
            copyEnglishDictionary();
            return loadKey;
        }

        public void onLoadProgress(String... params) {
        }

        /**
         * Marks the dictionary as loaded.
         *
         * @param result The result returned by loadData
         */
        public void onLoaded(String result) {
            // Sets the flag on the UI thread; the onCreate check then skips starting another
            // LoadTask on later creations in the same process.
            AppState.dictionaryLoaded = true;
        }
    }
}
