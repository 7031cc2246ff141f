/*
 * Robolectric tests for the keyboard theme designer activity. Each test starts from reset app
 * state and preferences and seeds SharedPreferences or image files where it needs them. It then
 * opens the activity through open(), which reloads AppState from the preferences, builds the
 * activity and advances the main looper three seconds. The tests drive the activity through list
 * item clicks, the colour picker dialog, the transparency slider, buttons, a direct
 * onActivityResult call and the back key, and check what was saved, the AppState fields and the
 * preview views. Two tests go past the activity: one covers the reminder service whose
 * notification reopens it, and one covers the static fixOrientation helper.
 */
package com.free.samin.theme.keyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.free.samin.theme.AppTestSupport;
import com.free.samin.theme.R;
import com.free.samin.theme.activity.HomeActivity;
import com.free.samin.theme.keyboard.utils.ShowPhotoNotification;

import f4.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DiyCustomActivityTest {
    private Context context;
    /**
     * The preference file named AppState.prefsName, which the activity reads at open and writes on
     * changes; tests seed it before open() and read it afterwards.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = AppTestSupport.context();
        prefs = context.getSharedPreferences(AppState.prefsName, Context.MODE_PRIVATE);
        // Resets shared app state and theme settings before every test, because AppState keeps
        // them in static fields that outlive a single activity.
        AppTestSupport.resetAppState();
        AppState.resetThemeSettings(context, 0);
        // Built-in theme drawables are expected unless a test switches this on and sets the theme
        // path itself.
        AppState.isDownloadedTheme = false;
        // Runs each AsyncTask's background work at once on the calling thread instead of on a pool
        // thread, so work the activity starts is done before the test goes on.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private DiyCustomActivity open(boolean fromNotification) {
        // Must run after a test has seeded preferences and before the build, since the activity
        // takes its settings from AppState; a seed written after this call would not be seen.
        AppState.initSettings(context);
        // True makes the activity act as if opened from the reminder notification, which changes
        // what back does.
        Intent intent = new Intent(context, DiyCustomActivity.class).putExtra("NotificationFlg", fromNotification);
        // setup() takes the activity through create, start and resume and makes it visible before
        // returning.
        DiyCustomActivity diy = Robolectric.buildActivity(DiyCustomActivity.class, intent).setup().get();
        settle();
        return diy;
    }

    // The designer redraws 2 s after a change and closes its wait dialog at 3 s.
    private static void settle() {
        // idleFor moves the paused main looper's clock forward and runs everything due within
        // those three seconds, so a step scheduled any later would still be pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static void writeImage(File file, int width, int height) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // Only the size matters: the images are blank, and tests recognise them later by width.
        // PNG is lossless, so the quality of 100 has no effect.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static int previewWidth(DiyCustomActivity diy) {
        // Tests tell preview images apart by width: each written file gets its own size, while 360
        // is the width they expect from the theme image.
        return ((BitmapDrawable) ((ImageView) diy.findViewById(R.id.iv_image)).getDrawable()).getBitmap().getWidth();
    }

    private static void click(DiyCustomActivity diy, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) diy.findViewById(listId);
        // Calls the list's item-click listener as a tap on that row would, passing no row view and
        // the position as the id.
        list.performItemClick(null, position, position);
    }

    // Types a colour into the open picker's edit field and presses OK.
    private static void pickColour(String hex) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker must already be open; clicking position 0 of either colour list opens it in
        // these tests.
        assertTrue(picker.isShowing());
        // Typing fires the picker's text watcher, which parses the text with Color.parseColor and
        // makes it the wheel's selected colour; OK then hands that colour to the confirm listener.
        findEditText(picker.getWindow().getDecorView()).setText(hex);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what pressing OK posted to the main thread before the caller checks preferences.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText findEditText(View view) {
        // Depth-first search in child order: the first EditText found wins, and null comes back
        // when there is none, which would make pickColour fail with a NullPointerException.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void assertLabelsAndIconsIn(DiyCustomActivity diy, int colour) {
        assertEquals(colour, ((TextView) diy.findViewById(R.id.textViewq)).getCurrentTextColor());
        assertEquals(colour, ((TextView) diy.findViewById(R.id.textViewnum)).getCurrentTextColor());
        // The delete icon is tinted rather than coloured as text; the equality check relies on
        // PorterDuffColorFilter comparing colour and mode.
        assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN),
                diy.findViewById(R.id.delIcon).getBackground().getColorFilter());
    }

    @Test
    public void openingFromTheThemesTabShowsThePreview() {
        // Seeded before open so initSettings loads them: a transparency of 128 out of 255 is about
        // 50.2 percent and is shown as 50%.
        prefs.edit().putInt("KeyTrans", 128).putInt("textColorCode", 0xFF112233).commit();
        DiyCustomActivity diy = open(false);

        View key = diy.findViewById(R.id.buttonq);
        assertEquals(R.drawable.key_theme_default, shadowOf(key.getBackground()).getCreatedFromResId());
        assertEquals(128, ((BitmapDrawable) key.getBackground()).getAlpha());
        assertEquals("q", ((TextView) diy.findViewById(R.id.textViewq)).getText().toString());
        assertNotNull(((TextView) diy.findViewById(R.id.textViewq)).getTypeface());
        assertLabelsAndIconsIn(diy, 0xFF112233);
        assertEquals(360, previewWidth(diy));
        assertEquals("50%", ((TextView) diy.findViewById(R.id.percentage)).getText().toString());
    }

    @Test
    public void theLastBuiltInThemeAndADownloadedThemeOpenWithTheirKeys() throws Exception {
        // Seeded before open so initSettings picks this theme position up.
        prefs.edit().putInt("tmpPos", 19).commit();
        DiyCustomActivity diy = open(false);
        assertEquals(R.drawable.key_theme_default, shadowOf(diy.findViewById(R.id.buttonq).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.top_bg10, shadowOf(diy.findViewById(R.id.relativeChangeWight).getBackground()).getCreatedFromResId());

        AppState.isDownloadedTheme = true;
        // Set after the first open; the second open() has to keep these statics, since the width
        // check on the written file depends on them.
        AppState.themeBasePath = context.getFilesDir() + "/themes";
        AppState.themeNumber = 2;
        // The key image the activity should read is the base path, then "theme" plus the theme
        // number, then mdpi; with number 2 that is themes/theme2/mdpi/key_unpresed.9.png.
        File key = new File(AppState.themeBasePath + "/theme2/mdpi/key_unpresed.9.png");
        key.getParentFile().mkdirs();
        writeImage(key, 20, 10);
        diy = open(false);
        // A width of 20 can only come from the written file, so this proves the downloaded key
        // replaced the built-in one.
        assertEquals(20, ((BitmapDrawable) diy.findViewById(R.id.buttonq).getBackground()).getBitmap().getWidth());
    }

    @Test
    public void choosingAFontSavesMarksAndAppliesIt() {
        DiyCustomActivity diy = open(false);
        TextView label = (TextView) diy.findViewById(R.id.textViewq);
        // Kept by reference, because the checks below compare identity, not equality.
        android.graphics.Typeface before = label.getTypeface();
        click(diy, R.id.FontList, 2);

        assertEquals(2, prefs.getInt("CurrFontStyle", 0));
        assertEquals(2, AppState.fontIndex);
        AdapterView<?> fonts = (AdapterView<?>) diy.findViewById(R.id.FontList);
        View marked = fonts.getAdapter().getView(2, null, (ViewGroup) fonts);
        View plain = fonts.getAdapter().getView(0, null, (ViewGroup) fonts);
        // The chosen row is marked by a background colour that differs from an unchosen row's.
        assertFalse(((ColorDrawable) marked.getBackground()).getColor() == ((ColorDrawable) plain.getBackground()).getColor());
        // The choice is saved on the click, but the preview only changes after the delayed redraw
        // that settle() lets run.
        assertTrue(label.getTypeface() == before);
        settle();
        assertFalse(label.getTypeface() == before);
    }

    @Test
    public void fontColourFromThePaletteAndFromThePicker() {
        DiyCustomActivity diy = open(false);
        click(diy, R.id.FontColorList, 1);
        // Palette position 1 is stored as the colour itself, taken from the activity's
        // colorPalette array.
        assertEquals(diy.colorPalette[1], prefs.getInt("textColorCode", 0));
        assertTrue(prefs.getBoolean("isColorCodeChange", false));
        settle();
        assertLabelsAndIconsIn(diy, diy.colorPalette[1]);

        // Position 0 is not a palette colour; it opens the colour picker.
        click(diy, R.id.FontColorList, 0);
        pickColour("#FF00FF00");
        assertEquals(0xFF00FF00, prefs.getInt("textColorCode", 0));
        settle();
        assertLabelsAndIconsIn(diy, 0xFF00FF00);
    }

    @Test
    public void backgroundColourFromThePaletteAndFromThePicker() {
        DiyCustomActivity diy = open(false);
        click(diy, R.id.BgColorList, 2);
        assertEquals(diy.colorPalette[2], prefs.getInt("defaultBgColor", 0));
        assertEquals(2, prefs.getInt("backgroundColorsetid", 0));
        assertTrue(prefs.getBoolean("ispotraitbgcolorchange", false));
        assertTrue(prefs.getBoolean("islandscapebgcolorchange", false));
        // Choosing a colour switches the image background off, so the colour is what the preview
        // shows.
        assertFalse(prefs.getBoolean("isBgOn", true));
        settle();
        ImageView preview = (ImageView) diy.findViewById(R.id.iv_image);
        assertEquals(diy.colorPalette[2], ((ColorDrawable) preview.getBackground()).getColor());
        // The toast uses a custom layout, so its text is read from the txt_toast view.
        assertEquals("Background Color Set Successfully", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString());

        click(diy, R.id.BgColorList, 0);
        pickColour("#FF112233");
        assertEquals(0xFF112233, prefs.getInt("defaultBgColor", 0));
        // The default of -1 proves that 0 was actually stored for a picked colour rather than read
        // back as absent.
        assertEquals(0, prefs.getInt("backgroundColorsetid", -1));
        settle();
        assertEquals(0xFF112233, ((ColorDrawable) preview.getBackground()).getColor());
    }

    @Test
    public void transparencySlider() {
        DiyCustomActivity diy = open(false);
        SeekBar slider = (SeekBar) diy.findViewById(R.id.setTranparentKeySeekBar);
        // The range 0 to 255 matches an alpha value.
        assertEquals(255, slider.getMax());
        // Setting progress updates the label and overlay at once: 100 of 255 is 39.2 percent,
        // shown as 39%, and the overlay alpha becomes about 0.392.
        slider.setProgress(100);
        assertEquals("39%", ((TextView) diy.findViewById(R.id.percentage)).getText().toString());
        assertEquals(100 / 255f, diy.findViewById(R.id.img_black_trans).getAlpha(), 0.001f);
        // Nothing is saved while the slider moves; saving waits for the touch to stop.
        assertFalse(prefs.contains("KeyTrans"));

        // No real drag happens, so the listener's stop callback is called by hand to trigger the
        // save.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals(100, prefs.getInt("KeyTrans", 0));
        // At a slider value of 100 the top background transparency is saved as 200, twice the key
        // value, and the black one as 100.
        assertEquals(200, prefs.getInt("transparentTopbg", 0));
        assertEquals(100, prefs.getInt("transparentBlackbg", 0));
    }

    @Test
    public void orientationButtonsSwitchWeightAndImage() throws Exception {
        // A 64-pixel-wide landscape image, so the preview width shows which orientation's image is
        // loaded.
        writeImage(new File(context.getFilesDir(), "keyboard_image_land.png"), 64, 16);
        DiyCustomActivity diy = open(false);
        View preview = diy.findViewById(R.id.keyboardPreview);

        diy.findViewById(R.id.landscapeButton).performClick();
        // Landscape gives the preview a layout weight of 4.0 and portrait 4.5.
        assertEquals(4.0f, ((LinearLayout.LayoutParams) preview.getLayoutParams()).weight, 0f);
        assertEquals(64, previewWidth(diy));
        // Lets the landscape switch's delayed work finish before switching back, so the portrait
        // checks see the state after it.
        settle();
        diy.findViewById(R.id.potraitButton).performClick();
        assertEquals(4.5f, ((LinearLayout.LayoutParams) preview.getLayoutParams()).weight, 0f);
        assertEquals(360, previewWidth(diy));
    }

    @Test
    public void clearingThePhotoRestoresTheThemeImage() throws Exception {
        // A saved photo is marked in preferences and kept as keyboard_image.png; with both
        // present, the clear button is shown.
        prefs.edit().putBoolean("isPhotoSet", true).commit();
        File image = new File(context.getFilesDir(), "keyboard_image.png");
        writeImage(image, 50, 50);
        DiyCustomActivity diy = open(false);
        View clear = diy.findViewById(R.id.btnClearBg);
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppState.isPhotoSet);
        assertFalse(prefs.getBoolean("isPhotoSet", true));
        // The preview is back to the theme image's 360 width rather than the photo's 50.
        assertEquals(360, previewWidth(diy));
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void aPhotoResultShowsTheNewImage() throws Exception {
        DiyCustomActivity diy = open(false);
        // Written after open, so the 30-pixel width can only reach the preview through the result
        // handling.
        writeImage(new File(context.getFilesDir(), "keyboard_image.png"), 30, 30);
        // No data intent is passed, so the activity has to load the picture from
        // keyboard_image.png itself.
        diy.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(30, previewWidth(diy));
        settle();
        // The confirmation toast appears only after the delayed steps run.
        assertEquals("Photo Background Set Successfully", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString());
    }

    @Test
    public void fromTheReminderBackReschedulesItAndTheReminderOpensTheDesigner() {
        DiyCustomActivity diy = open(true);
        diy.onBackPressed();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The reminder repeats every 86,400,000 ms, which is 24 × 60 × 60 × 1000, one day.
        assertEquals(86400000L, shadowOf(alarms).getNextScheduledAlarm().interval);
        assertEquals(HomeActivity.class.getName(), shadowOf(diy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(diy.isFinishing());

        // Starting the reminder service with flags 0 and start id 1 makes it post its notification
        // and stop itself.
        ShowPhotoNotification reminder = Robolectric.buildService(ShowPhotoNotification.class).create().startCommand(0, 1).get();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification; the test expects the service to have posted at
        // least one.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(DiyCustomActivity.class.getName(), opens.getComponent().getClassName());
        // The notification reopens the designer with the same extra that open(true) sets, closing
        // the loop with the first half of this test.
        assertTrue(opens.getBooleanExtra("NotificationFlg", false));
        assertTrue(shadowOf(reminder).isStoppedBySelf());
    }

    @Test
    public void aSavedImageBackgroundIsLoadedThroughGlide() {
        // The image path is never read from disk here; the test only checks that a Glide request
        // is attached to the preview.
        prefs.edit().putBoolean("isBgOn", true).putString("keyImageUri", "/storage/emulated/0/bg.png").commit();
        DiyCustomActivity diy = open(false);
        // This id is the tag under which Glide keeps a view target's request.
        assertTrue(diy.findViewById(R.id.iv_image).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
                instanceof com.bumptech.glide.request.Request);
    }

    @Test
    public void fixOrientationTurnsByExifAndRejectsUnreadableFiles() throws Exception {
        File jpeg = new File(context.getFilesDir(), "rotated.jpg");
        // Copies a JPEG test resource whose EXIF data calls for a quarter turn, as the width and
        // height swap below shows.
        try (InputStream in = getClass().getResourceAsStream("/rotated.jpg")) {
            Files.copy(in, jpeg.toPath());
        }
        // Only the file's EXIF tag is read; the pixels turned are those of the 40×20 bitmap passed
        // in, so a quarter turn gives 20×40.
        Bitmap upright = DiyCustomActivity.fixOrientation(jpeg, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
        // A file that does not exist gives null, not the unrotated bitmap.
        assertNull(DiyCustomActivity.fixOrientation(new File(context.getFilesDir(), "missing.jpg"),
                Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888)));
    }
}
