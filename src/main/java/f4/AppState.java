/*
 * Holds the keyboard app's settings and device facts as public static fields that any screen reads
 * and writes directly. initSettings copies saved values from the preferences file named by
 * prefsName into the fields. The background and font resets change the fields and their saved keys
 * together, so a later initSettings reads back the same state. The image resets overwrite
 * keyboard_image.png or keyboard_image_land.png in the app's files directory through copy, taking
 * either the built-in theme asset or a downloaded theme's file.
 */
package f4;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static state shared by every screen. initSettings reads the saved settings back under the keys
 * the screens write them with; the reset methods put the theme's own background back.
 */
public class AppState {
    /** The built-in theme's image, as the first-run "selectedTheme" names it. */
    static final String BUILT_IN_THEME_IMAGE = "0beauty_girl/beauty_girl 1.png";

    /**
     * Every read and write of these settings goes through this name, so changing it makes every
     * saved setting read as unset.
     */
    public static String prefsName = "keyboard_prefs";
    /**
     * Set through attachActivity, which replaces any earlier value.
     */
    public static Activity activity;
    public static ArrayList<String> languageNames = new ArrayList<String>();
    public static HashMap<String, String> languageCodes = new HashMap<String, String>();
    public static ArrayList<String> englishWords = new ArrayList<String>();
    public static boolean emojiSupport;
    public static String dictionaryName = "English";
    public static String appFilesDir;
    public static boolean useThreadPool;
    public static boolean dictionaryLoaded;
    public static String photoFolderPath;
    public static int screenWidth;
    public static int screenHeight;
    public static boolean isNewApi;

    public static boolean portraitBgColorChanged;
    public static boolean landscapeBgColorChanged;
    public static int backgroundColorSetId;
    public static int backgroundColorSetIdLand;
    public static boolean isPhotoSet;
    public static boolean isLandscapePhotoSet;
    public static int textColorCode = -1;
    public static boolean isColorCodeChange;
    public static int keyTransparency = 255;
    public static int blackTransparency;
    public static int topTransparency = 255;
    public static int fontIndex;
    public static int langChangeFlag;
    public static int defaultBgColor = -1;
    public static boolean isGifOn;
    public static boolean isBgOn;
    public static String keyImageUri = "";
    public static String bgImageUri = "";
    public static boolean isDownloadedTheme;
    public static String themeBasePath;
    public static int themeNumber;
    /**
     * 5 × 60 × 1000 = 300000 ms, which is five minutes.
     */
    public static long notificationDelayMs = 5 * 60 * 1000;
    public static int notifyHour = 10;
    public static int notifyMinute;
    public static int notifyMinuteBackup;

    /** fontFileNames[i] is the asset of the font the designer's font list names at index i. */
    public static String[] fontFileNames = {"rob.ttf", "fonts/serif_regular.ttf", "fonts/serif_bold.ttf",
            "fonts/serif_italic.ttf", "fonts/serif_bolditalic.ttf", "fonts/closeup.ttf", "fonts/panefresco.ttf",
            "fonts/aardvark_cafe.ttf", "fonts/ultra.ttf", "fonts/typewritter.ttf", "fonts/ayearwithoutrain.ttf",
            "fonts/aa_typewritter.ttf", "fonts/abricos.ttf", "fonts/texgy_recursor.ttf", "fonts/king_richard.ttf",
            "fonts/alienoid_flux.ttf", "fonts/leander.ttf", "fonts/maiden_orange.ttf", "fonts/marketing_script.ttf",
            "fonts/becker.ttf", "fonts/podkova.ttf", "fonts/renault.ttf", "fonts/x_files.ttf",
            "fonts/monitorica_rg.ttf", "fonts/johanna_italic.ttf", "fonts/london.ttf", "fonts/sofia.ttf",
            "fonts/slot.ttf", "fonts/shortstack.ttf", "fonts/rousseau.ttf", "fonts/twilight.ttf",
            "fonts/kenny.ttf", "fonts/redressed.ttf"};

    public static void attachActivity(Activity current) {
        activity = current;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void initSettings(Context context) {
        SharedPreferences prefs = prefs(context);
        // The current value is the default here, so an unset key keeps whatever emojiSupport
        // already holds; every other key falls back to a fixed default equal to its field's
        // initial value.
        emojiSupport = prefs.getBoolean("emojisupport", emojiSupport);
        // Keys are case-sensitive and must match the writers' spelling exactly, e.g.
        // "ispotraitbgcolorchange" here and "isLandScapePhotoSet" below; any other spelling reads
        // the default.
        portraitBgColorChanged = prefs.getBoolean("ispotraitbgcolorchange", false);
        landscapeBgColorChanged = prefs.getBoolean("islandscapebgcolorchange", false);
        backgroundColorSetId = prefs.getInt("backgroundColorsetid", 0);
        backgroundColorSetIdLand = prefs.getInt("backgroundColorsetidLand", 0);
        keyTransparency = prefs.getInt("KeyTrans", 255);
        topTransparency = prefs.getInt("transparentTopbg", 255);
        blackTransparency = prefs.getInt("transparentBlackbg", 0);
        fontIndex = prefs.getInt("CurrFontStyle", 0);
        langChangeFlag = prefs.getInt("flg_lang_change", 0);
        textColorCode = prefs.getInt("textColorCode", -1);
        isColorCodeChange = prefs.getBoolean("isColorCodeChange", false);
        defaultBgColor = prefs.getInt("defaultBgColor", -1);
        isGifOn = prefs.getBoolean("isGifOn", false);
        isBgOn = prefs.getBoolean("isBgOn", false);
        keyImageUri = prefs.getString("keyImageUri", "");
        bgImageUri = prefs.getString("bgImageUri", "");
        isPhotoSet = prefs.getBoolean("isPhotoSet", false);
        isLandscapePhotoSet = prefs.getBoolean("isLandScapePhotoSet", false);
    }

    /**
     * Only the two image files are replaced; no field or saved preference changes.
     */
    public static void resetThemeSettings(Context context, int position) {
        resetPortraitKeyboardImage(context, position);
        resetLandscapeKeyboardImage(context, position);
    }

    public static void resetFontSettings(Context context, int position) {
        fontIndex = 0;
        // commit writes synchronously, so the value is on disk before the method returns.
        prefs(context).edit().putInt("CurrFontStyle", 0).commit();
    }

    public static void resetPortraitBackground(Context context, int position) {
        portraitBgColorChanged = false;
        backgroundColorSetId = 0;
        isPhotoSet = false;
        // The three keys share one editor and one commit, so they are saved together.
        prefs(context).edit().putBoolean("ispotraitbgcolorchange", false).putInt("backgroundColorsetid", 0)
                .putBoolean("isPhotoSet", false).commit();
    }

    public static void resetLandscapeBackground(Context context, int position) {
        landscapeBgColorChanged = false;
        backgroundColorSetIdLand = 0;
        isLandscapePhotoSet = false;
        prefs(context).edit().putBoolean("islandscapebgcolorchange", false).putInt("backgroundColorsetidLand", 0)
                .putBoolean("isLandScapePhotoSet", false).commit();
    }

    public static void resetPortraitKeyboardImage(Context context, int position) {
        copyThemeImage(context, "keyboard_image.png");
    }

    public static void resetLandscapeKeyboardImage(Context context, int position) {
        copyThemeImage(context, "keyboard_image_land.png");
    }

    public static void resetPortraitDownloadedBackground(Context context) {
        // The colour and photo flags are cleared first, then the theme's own portrait image
        // replaces the current file.
        resetPortraitBackground(context, 0);
        copyDownloadedImage(context, "keyboard_image.png");
    }

    public static void resetLandscapeDownloadedBackground(Context context) {
        resetLandscapeBackground(context, 0);
        copyDownloadedImage(context, "keyboard_image_land.png");
    }

    private static void copyThemeImage(Context context, String target) {
        try {
            // The source is opened before copy creates the output, so a missing asset throws
            // before the target is touched and the current file stays in place.
            InputStream in = context.getAssets().open(BUILT_IN_THEME_IMAGE);
            copy(in, new File(context.getFilesDir(), target));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // A downloaded theme keeps its own images under themeBasePath/theme<number>/.
    private static void copyDownloadedImage(Context context, String target) {
        try {
            // Example: with themeBasePath ".../files/themes", as KeyboardInitializer sets it, and
            // themeNumber 3, this opens ".../files/themes/theme3/keyboard_image.png". A missing
            // file throws FileNotFoundException, which is caught below and leaves the target as it
            // was.
            InputStream in = new FileInputStream(themeBasePath + "/theme" + themeNumber + "/" + target);
            copy(in, new File(context.getFilesDir(), target));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        // Opening the output truncates any existing target, so a read that fails midway leaves
        // only the bytes copied so far.
        FileOutputStream out = new FileOutputStream(target);
        try {
            // The buffer size only sets how many reads a file takes: a 10000-byte image needs at
            // least three reads before the final -1.
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 at the end and may fill less than the buffer, so only the first read
            // bytes are written each time.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
