/*
 * Lets the user restyle a keyboard preview: the key font, the key text colour, a background colour
 * or photo, key transparency, and a portrait or landscape layout. Each choice is stored in static
 * AppState fields and in SharedPreferences through one shared editor. The preview is then rebuilt
 * by applyTheme, clearKeyBackgrounds and applyKeyBackground. Most changes show a blocking progress
 * dialog, redraw after 2000 ms and close the dialog after 3000 ms, often with a toast. Resetting a
 * background runs ThemeBackgroundTask, which rewrites the stored images off the main thread before
 * reloading them on it.
 */
package com.free.samin.theme.keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import b4.ColorListAdapter;
import b4.FontListAdapter;

import com.bumptech.glide.Glide;
import com.free.samin.theme.R;
import com.free.samin.theme.activity.HomeActivity;
import com.free.samin.theme.keyboard.common.CustomTextView;
import com.free.samin.theme.keyboard.common.HorizontalListView;
import com.free.samin.theme.keyboard.utils.ShowPhotoNotification;

import f4.AppState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import s3.ColorSelectedListener;
import s3.ColorWheelView;

import t3.ColorConfirmListener;
import t3.ColorPickerBuilder;

/**
 * The activity keeps one field per preview key, label and icon so the redraw methods can restyle
 * each of them. The landscape flag picks which orientation's preference keys, saved PNG and photo
 * flag each handler reads or writes.
 */
@SuppressLint({"WrongConstant", "ResourceType"})
public class DiyCustomActivity extends Activity {
    // Static, so it is shared across instances. Each onCreate points it at temp_photo.jpeg in the
    // external storage root when that storage is mounted, otherwise in the app's private files
    // directory.
    public static File tempPhotoFile;
    // The letter, dot, comma and number labels drawn over the key buttons, 29 in all. applyTheme
    // gives every one of them the same typeface and AppState.textColorCode.
    TextView aLabel, bLabel, cLabel, dLabel, eLabel, fLabel, gLabel, hLabel, iLabel, jLabel, kLabel, lLabel, mLabel, nLabel, oLabel, pLabel, qLabel, rLabel, sLabel, tLabel, uLabel, vLabel, wLabel, xLabel, yLabel, zLabel, dotLabel, commaLabel, numLabel;
    // The letter and function key buttons all receive the shared keyBackground drawable. The
    // toolbar buttons get tinted icons in applyTheme. The six control buttons are switched on and
    // off by disableButtons and enableButtons.
    ImageButton aKeyButton, bKeyButton, chooseBgButton, clearBgButton, cKeyButton, dKeyButton, eKeyButton, closeButton, commaButton, deleteButton, dotButton,
            emojiButton, enterButton, fKeyButton, fontButton, fontColorButton, gKeyButton, hKeyButton, iKeyButton, jKeyButton, kKeyButton, languageButton,
            lKeyButton, menuButton, mKeyButton, nKeyButton, notesButton, numButton, oKeyButton, pKeyButton, qKeyButton, rKeyButton, settingsButton,
            shiftButton, sKeyButton, spaceButton, tKeyButton, themeButton, uKeyButton, vKeyButton, voiceButton, wKeyButton, xKeyButton, yKeyButton,
            zKeyButton, changeBgColorButton, landscapeButton, portraitButton, bgButton, opacityButton;
    // blackTransparentView is an overlay whose alpha is AppState.blackTransparency divided by 255.
    // The four icon views sit on the delete, enter, shift and space keys and are tinted to the
    // text colour.
    ImageView blackTransparentView, deleteIcon, enterIcon, shiftIcon, spaceIcon;
    TextView percentageText;
    SeekBar transparencySeekBar;
    HorizontalListView fontList, fontColorList, bgColorList;
    private final int noColor = -1;
    Drawable noteDrawable, voiceDrawable, themeDrawable, shiftDrawable, spaceDrawable;
    Drawable settingsDrawable, languageDrawable, nextDrawable, keyboardDrawable;
    Drawable emojiDrawable, deleteDrawable, menuDrawable;
    // One BitmapDrawable is shared by all 33 key buttons, so a single setAlpha in applyTheme
    // changes every key at once. It must be non-null before applyTheme runs.
    BitmapDrawable keyBackground;
    // Background of keyboardWeightLayout. applyTheme sets its alpha to AppState.topTransparency.
    Drawable keyboardBackground;
    ImageView previewImage;
    RelativeLayout previewLayout, imageLayout, opacityLayout, imageBgLayout, fontColorLayout, fontSelectLayout;
    LinearLayout keyboardWeightLayout;
    LinearLayout.LayoutParams layoutParams;
    // Staging value that applyTextColor copies into AppState.textColorCode. initViews reloads it
    // from AppState, so the initial value here is replaced before any use.
    int fontColor = Color.YELLOW;

    // One 37-entry palette backs both the font colour list and the background colour list.
    // Position 0 in either list opens a colour picker instead of applying its entry, so only
    // positions 1 to 36 are ever used as colours.
    final int[] colorPalette = {0, -14521120, -1092784, -1294214, -5552196, -12627531, -14575885, -10011977, -14273992, -8825528,
            -16611119, -16742021, -16757440, -13154481, -10453621, -16728876, -12434878, -10354454, -11922292,
            -6381922, -8825528, -2937041, -12756226, -12232092, -14983648, -37120, -10011977, -8708190, -16725933,
            -16540699, -720809, -769226, -16742021, -2818048, -16752540, -14606047, -16728155};
    View.OnClickListener resetBackgroundListener;
    // Board background resource for each theme position, indexed in onCreate with the saved
    // tmpPos. A tmpPos outside 0 to 19 throws ArrayIndexOutOfBoundsException there.
    int[] backgroundResIdsList;
    int[] keyBackgroundIds;
    // Taken from the NotificationFlg extra. When true, onBackPressed and onDestroy reschedule the
    // daily ShowPhotoNotification alarm.
    boolean fromNotification;
    ProgressDialog progressDialog;
    // One editor is reused by every handler. Each change puts its values and then calls apply when
    // AppState.isNewApi is set, or commit otherwise. Any puts left pending by one handler are
    // therefore written by the next apply or commit from another.
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    // Theme position that ThemeBackgroundTask passes to AppState's reset calls for bundled themes.
    // onCreate finally sets it from the saved tmpPos.
    int selectedPosition;
    // Which orientation the preview shows. It decides the preference keys, saved image name and
    // photo flag used by the reset, colour and photo handlers.
    boolean landscape;
    Typeface typeface;
    // Display names for the font list, in the same order as the indexes stored in
    // AppState.fontIndex.
    ArrayList fontNames;
    // Density-specific path of the downloaded theme's key image, chosen in onCreate.
    String keyImagePath;

    // Only sets up fields; the layout does not exist yet, so all view lookups wait for onCreate.
    public DiyCustomActivity() {
        // Clears the background colour choice for the current orientation only, saves it, and then
        // starts ThemeBackgroundTask to restore the theme's own images. Example: in landscape,
        // islandscapebgcolorchange becomes false and backgroundColorsetidLand becomes 0, while the
        // portrait keys keep their values.
        this.resetBackgroundListener = new View.OnClickListener() {
            public void onClick(View view) {
                if (!DiyCustomActivity.this.landscape) {
                    AppState.portraitBgColorChanged = false;
                    DiyCustomActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                } else {
                    AppState.landscapeBgColorChanged = false;
                    DiyCustomActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", false);
                }
                if (!DiyCustomActivity.this.landscape) {
                    AppState.backgroundColorSetId = 0;
                    DiyCustomActivity.this.prefsEditor.putInt("backgroundColorsetid", 0);
                } else {
                    AppState.backgroundColorSetIdLand = 0;
                    DiyCustomActivity.this.prefsEditor.putInt("backgroundColorsetidLand", 0);
                }
                if (AppState.isNewApi) {
                    DiyCustomActivity.this.prefsEditor.apply();
                } else {
                    DiyCustomActivity.this.prefsEditor.commit();
                }
                // On newer platforms the task goes to the thread pool executor, so it does not
                // queue behind other AsyncTasks. Plain execute uses the default serial executor.
                if (AppState.isNewApi) {
                    new ThemeBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new ThemeBackgroundTask().execute();
                }
                // The photo notification alarm is cancelled whenever the portrait photo or the
                // landscape photo is not set.
                if (!AppState.isPhotoSet || !AppState.isLandscapePhotoSet) {
                    DiyCustomActivity.this.cancelNotification();
                }
            }
        };
        this.landscape = false;
        this.selectedPosition = 0;
        // Twenty entries, one per theme position, all pointing at the same board drawable.
        this.backgroundResIdsList = new int[]{R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10};
        // key background drawable resource for every theme position
        this.keyBackgroundIds = new int[]{R.drawable.key_theme_default, R.drawable.key_theme_default, R.drawable.key_theme_default, R.drawable.key_theme_default, R.drawable.key_theme_default, R.drawable.key_theme_default, R.drawable.key_theme_default, R.drawable.key_theme_default,
                R.drawable.key_theme_default, R.drawable.key_theme_default, R.drawable.key_theme_default, R.drawable.key_theme_default, R.drawable.key_theme_default, R.drawable.key_theme_default, R.drawable.key_theme_default, R.drawable.key_theme_default,
                R.drawable.key_theme_default, R.drawable.key_theme_default, R.drawable.key_theme_default, R.drawable.key_theme_default};
    }

    // Looks up every key, label and icon view and then wires the transparency slider.
    // percentageText must already be found, as onCreate does before calling this, because its text
    // is written here.
    private void initViews() {
        this.fontColor = AppState.textColorCode;
        this.qKeyButton = (ImageButton) findViewById(R.id.buttonq);
        this.wKeyButton = (ImageButton) findViewById(R.id.buttonw);
        this.eKeyButton = (ImageButton) findViewById(R.id.buttone);
        this.rKeyButton = (ImageButton) findViewById(R.id.buttonr);
        this.tKeyButton = (ImageButton) findViewById(R.id.buttont);
        this.yKeyButton = (ImageButton) findViewById(R.id.buttony);
        this.uKeyButton = (ImageButton) findViewById(R.id.buttonu);
        this.iKeyButton = (ImageButton) findViewById(R.id.buttoni);
        this.oKeyButton = (ImageButton) findViewById(R.id.buttono);
        this.pKeyButton = (ImageButton) findViewById(R.id.buttonp);
        this.aKeyButton = (ImageButton) findViewById(R.id.buttona);
        this.sKeyButton = (ImageButton) findViewById(R.id.buttons);
        this.dKeyButton = (ImageButton) findViewById(R.id.buttond);
        this.fKeyButton = (ImageButton) findViewById(R.id.buttonf);
        this.gKeyButton = (ImageButton) findViewById(R.id.buttong);
        this.hKeyButton = (ImageButton) findViewById(R.id.buttonh);
        this.jKeyButton = (ImageButton) findViewById(R.id.buttonj);
        this.kKeyButton = (ImageButton) findViewById(R.id.buttonk);
        this.lKeyButton = (ImageButton) findViewById(R.id.buttonl);
        this.zKeyButton = (ImageButton) findViewById(R.id.buttonz);
        this.xKeyButton = (ImageButton) findViewById(R.id.buttonx);
        this.cKeyButton = (ImageButton) findViewById(R.id.buttonc);
        this.vKeyButton = (ImageButton) findViewById(R.id.buttonv);
        this.bKeyButton = (ImageButton) findViewById(R.id.buttonb);
        this.nKeyButton = (ImageButton) findViewById(R.id.buttonn);
        this.mKeyButton = (ImageButton) findViewById(R.id.buttonm);
        this.dotButton = (ImageButton) findViewById(R.id.buttondot);
        this.commaButton = (ImageButton) findViewById(R.id.buttoncomma);
        this.shiftButton = (ImageButton) findViewById(R.id.buttonshift);
        this.deleteButton = (ImageButton) findViewById(R.id.buttonDel);
        this.enterButton = (ImageButton) findViewById(R.id.buttonENter);
        this.numButton = (ImageButton) findViewById(R.id.buttonnum);
        this.menuButton = (ImageButton) findViewById(R.id.menuButton);
        this.emojiButton = (ImageButton) findViewById(R.id.emojiButton);
        this.themeButton = (ImageButton) findViewById(R.id.themeButton);
        this.languageButton = (ImageButton) findViewById(R.id.languageButton);
        this.notesButton = (ImageButton) findViewById(R.id.notesButton);
        this.settingsButton = (ImageButton) findViewById(R.id.settingButton);
        this.voiceButton = (ImageButton) findViewById(R.id.voiceButton);
        this.closeButton = (ImageButton) findViewById(R.id.closeButton);
        this.spaceButton = (ImageButton) findViewById(R.id.buttonSpace1);
        this.qLabel = (TextView) findViewById(R.id.textViewq);
        this.wLabel = (TextView) findViewById(R.id.textVieww);
        this.eLabel = (TextView) findViewById(R.id.textViewe);
        this.rLabel = (TextView) findViewById(R.id.textViewr);
        this.tLabel = (TextView) findViewById(R.id.textViewt);
        this.yLabel = (TextView) findViewById(R.id.textViewy);
        this.uLabel = (TextView) findViewById(R.id.textViewu);
        this.iLabel = (TextView) findViewById(R.id.textViewi);
        this.oLabel = (TextView) findViewById(R.id.textViewo);
        this.pLabel = (TextView) findViewById(R.id.textViewp);
        this.aLabel = (TextView) findViewById(R.id.textViewa);
        this.sLabel = (TextView) findViewById(R.id.textViews);
        this.dLabel = (TextView) findViewById(R.id.textViewd);
        this.fLabel = (TextView) findViewById(R.id.textViewf);
        this.gLabel = (TextView) findViewById(R.id.textViewg);
        this.hLabel = (TextView) findViewById(R.id.textViewh);
        this.jLabel = (TextView) findViewById(R.id.textViewj);
        this.kLabel = (TextView) findViewById(R.id.textViewk);
        this.lLabel = (TextView) findViewById(R.id.textViewl);
        this.zLabel = (TextView) findViewById(R.id.textViewz);
        this.xLabel = (TextView) findViewById(R.id.textViewx);
        this.cLabel = (TextView) findViewById(R.id.textViewc);
        this.vLabel = (TextView) findViewById(R.id.textViewv);
        this.bLabel = (TextView) findViewById(R.id.textViewb);
        this.nLabel = (TextView) findViewById(R.id.textViewn);
        this.mLabel = (TextView) findViewById(R.id.textViewm);
        this.dotLabel = (TextView) findViewById(R.id.textViewdot);
        this.commaLabel = (TextView) findViewById(R.id.textViewcomma);
        this.numLabel = (TextView) findViewById(R.id.textViewnum);
        this.deleteIcon = (ImageView) findViewById(R.id.delIcon);
        this.shiftIcon = (ImageView) findViewById(R.id.shiftIcon);
        this.spaceIcon = (ImageView) findViewById(R.id.spaceIcon);
        this.enterIcon = (ImageView) findViewById(R.id.enterIcon);
        this.transparencySeekBar = (SeekBar) findViewById(R.id.setTranparentKeySeekBar);
        // The label shows keyTransparency as an integer percentage of 255. For example, 200 gives
        // 20000 / 255 = 78%.
        percentageText.setText((AppState.keyTransparency * 100) / 255 + "%");
        // The slider starts from blackTransparency while the label uses keyTransparency; the first
        // move sets both to the same value.
        this.transparencySeekBar.setProgress(AppState.blackTransparency);
        this.transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Redrawing and saving wait until the finger lifts. During the drag only the AppState
            // values, the label and the overlay alpha change. All three transparency values are
            // then saved together.
            public void onStopTrackingTouch(SeekBar seekBar) {
                DiyCustomActivity.this.applyTheme();
                DiyCustomActivity.this.clearKeyBackgrounds();
                DiyCustomActivity.this.applyKeyBackground();
                DiyCustomActivity.this.prefsEditor.putInt("transparentTopbg", AppState.topTransparency);
                DiyCustomActivity.this.prefsEditor.putInt("KeyTrans", AppState.keyTransparency);
                DiyCustomActivity.this.prefsEditor.putInt("transparentBlackbg", AppState.blackTransparency);
                if (AppState.isNewApi) {
                    DiyCustomActivity.this.prefsEditor.apply();
                } else {
                    DiyCustomActivity.this.prefsEditor.commit();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Key and overlay transparency follow the slider directly, but the board transparency
            // is derived from it. Above 127 it becomes fully opaque at 255. From 41 to 127 it is
            // doubled, so 100 gives 200. At 40 or below it keeps whatever value it had before.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                AppState.keyTransparency = progress;
                AppState.blackTransparency = progress;
                DiyCustomActivity.this.percentageText.setText((AppState.keyTransparency * 100) / 255 + "%");
                if (AppState.keyTransparency > 127) {
                    AppState.topTransparency = 255;
                } else if (AppState.keyTransparency > 40) {
                    AppState.topTransparency = AppState.keyTransparency * 2;
                }
                // Only the overlay changes live. Key and board alpha are applied by applyTheme
                // once the drag ends.
                DiyCustomActivity.this.blackTransparentView.setAlpha(((float) progress) / 255.0f);
            }
        });
    }

    // Wires the font colour list and the font list. The font adapter is built from fontNames, so
    // populateFontList must run before it is created.
    private void initLists() {
        this.imageLayout = (RelativeLayout) findViewById(R.id.ImageLayout);
        this.fontColorLayout = (RelativeLayout) findViewById(R.id.FontColorLayout);
        this.fontSelectLayout = (RelativeLayout) findViewById(R.id.FontSelectLayout);
        this.fontColorList = (HorizontalListView) findViewById(R.id.FontColorList);
        this.fontList = (HorizontalListView) findViewById(R.id.FontList);
        this.fontColorList.setAdapter(new ColorListAdapter(getApplicationContext(), colorPalette));
        this.fontColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 opens the text colour picker, whose ok button calls applyTextColor
                // itself. Any other position applies its palette colour directly.
                if (position == 0) {
                    DiyCustomActivity.this.pickKeyColor(false, true);
                    return;
                }
                DiyCustomActivity.this.fontColor = DiyCustomActivity.this.colorPalette[position];
                DiyCustomActivity.this.applyTextColor(true);
            }
        });
        populateFontList();
        // Declared final so the click listener below can tell this adapter to rebind its rows.
        final FontListAdapter fontListAdapter = new FontListAdapter(getApplicationContext(), this.fontNames);
        this.fontList.setAdapter(fontListAdapter);
        this.fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping the font that is already selected does nothing. Otherwise the row
                // position becomes AppState.fontIndex, which applyTheme uses to pick the font
                // file. The language change flag is reset to 0 in both AppState and preferences.
                if (position != AppState.fontIndex) {
                    AppState.langChangeFlag = 0;
                    DiyCustomActivity.this.prefsEditor.putInt("flg_lang_change", 0);
                    DiyCustomActivity.this.prefsEditor.putInt("CurrFontStyle", position);
                    if (AppState.isNewApi) {
                        DiyCustomActivity.this.prefsEditor.apply();
                    } else {
                        DiyCustomActivity.this.prefsEditor.commit();
                    }
                    AppState.fontIndex = position;
                    // Rebinds the list rows so they are drawn again with the new fontIndex.
                    fontListAdapter.notifyDataSetChanged();
                    DiyCustomActivity.this.refreshPreview();
                }
            }
        });
    }

    // Builds the 33 display names. Their order matters: a tapped row's position is stored as
    // fontIndex and used as the index into AppState.fontFileNames, while position 0 is handled
    // separately by applyTheme. Inserting or reordering a name here shifts which file every later
    // name loads.
    private void populateFontList() {
        this.fontNames = new ArrayList();
        this.fontNames.add("Default");
        this.fontNames.add("Serif-Regular");
        this.fontNames.add("Serif-Bold");
        this.fontNames.add("Serif-Italic");
        this.fontNames.add("Serif-Bolditalic");
        this.fontNames.add("Closeup Font");
        this.fontNames.add("Panefresco Font");
        this.fontNames.add("Aardvark Cafe Font");
        this.fontNames.add("Ultra Font");
        this.fontNames.add("Typewritter Font");
        this.fontNames.add("AYearWithoutRain Font");
        this.fontNames.add("AA TypeWritter Font");
        this.fontNames.add("Abricos Font");
        this.fontNames.add("Texgy Recursor Font");
        this.fontNames.add("King Richard Font");
        this.fontNames.add("Alienoid Flux Font");
        this.fontNames.add("Leander Font");
        this.fontNames.add("Maiden Orange Font");
        this.fontNames.add("Marketing Script Font");
        this.fontNames.add("Becker Font");
        this.fontNames.add("Podkova Font");
        this.fontNames.add("Renault Font");
        this.fontNames.add("X-Files Font");
        this.fontNames.add("Monitorica-Rg Font");
        this.fontNames.add("Johanna Italic Font");
        this.fontNames.add("London Font");
        this.fontNames.add("Sofia Font");
        this.fontNames.add("Slot Font");
        this.fontNames.add("ShortStack Font");
        this.fontNames.add("Rousseau Font");
        this.fontNames.add("Twilight Font");
        this.fontNames.add("Kenny Font");
        this.fontNames.add("Redressed Font");
    }

    // Rotates a decoded photo upright using the EXIF orientation tag of the file it came from, and
    // returns a mutable ARGB_8888 copy. Only the three pure rotations are handled. Normal, missing
    // and mirrored orientations all give 0 degrees, so the bitmap is only copied. Returns null if
    // the file's EXIF data cannot be read.
    public static Bitmap fixOrientation(File file, Bitmap bitmap) {
        int rotationDegrees;
        try {
            int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotationDegrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotationDegrees = 90;
            } else if (orientation != ExifInterface.ORIENTATION_ROTATE_270) {
                rotationDegrees = 0;
            } else {
                rotationDegrees = 270;
            }
            // For 90 and 270 degrees, createBitmap sizes the result from the rotated bounds. For
            // example, a 4000 x 3000 source rotated 90 degrees becomes 3000 x 4000.
            if (rotationDegrees != 0) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.preRotate(rotationDegrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            }
            // The copy is made even when nothing was rotated, so the caller gets a mutable bitmap
            // separate from the one passed in.
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (IOException e) {
            return null;
        }
    }

    // Sets up the background panel. Two tab buttons switch between the photo and colour panel and
    // the opacity panel, and the colour list applies a palette colour as the keyboard background.
    private void initBackgroundViews() {
        this.bgButton = (ImageButton) findViewById(R.id.BgButton);
        this.opacityButton = (ImageButton) findViewById(R.id.opacityButton);
        this.imageBgLayout = (RelativeLayout) findViewById(R.id.ImageBgLayout);
        this.opacityLayout = (RelativeLayout) findViewById(R.id.OpacityLayout);
        this.bgColorList = (HorizontalListView) findViewById(R.id.BgColorList);
        this.bgColorList.setAdapter(new ColorListAdapter(getApplicationContext(), colorPalette));
        // Each tab shows its own panel, hides the other and swaps both tab drawables, so only the
        // active tab looks pressed.
        this.bgButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DiyCustomActivity.this.opacityButton.setBackgroundResource(R.drawable.opacity_unpresed);
                DiyCustomActivity.this.bgButton.setBackgroundResource(R.drawable.backgroundchage_presed);
                DiyCustomActivity.this.opacityLayout.setVisibility(View.GONE);
                DiyCustomActivity.this.imageBgLayout.setVisibility(View.VISIBLE);
            }
        });
        this.opacityButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DiyCustomActivity.this.opacityButton.setBackgroundResource(R.drawable.opacity_presed);
                DiyCustomActivity.this.bgButton.setBackgroundResource(R.drawable.backgroundchage_unpresed);
                DiyCustomActivity.this.opacityLayout.setVisibility(View.VISIBLE);
                DiyCustomActivity.this.imageBgLayout.setVisibility(View.GONE);
            }
        });
        this.bgColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 opens the free background colour picker instead of applying a palette
                // entry.
                if (position == 0) {
                    DiyCustomActivity.this.showColorPicker();
                    return;
                }
                // The palette colour becomes AppState.defaultBgColor. Its list position is
                // remembered only for the current orientation's set id.
                DiyCustomActivity.this.fontColor = AppState.defaultBgColor = DiyCustomActivity.this.colorPalette[position];
                if (!DiyCustomActivity.this.landscape) {
                    AppState.backgroundColorSetId = position;
                    DiyCustomActivity.this.prefsEditor.putInt("backgroundColorsetid", position);
                } else {
                    AppState.backgroundColorSetIdLand = position;
                    DiyCustomActivity.this.prefsEditor.putInt("backgroundColorsetidLand", position);
                }
                // Both orientations are marked as colour-changed whichever one is showing. Photo
                // and GIF backgrounds are switched off, so loadBackgroundPreview takes the colour
                // branch in either orientation.
                AppState.portraitBgColorChanged = true;
                DiyCustomActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", true);
                AppState.landscapeBgColorChanged = true;
                DiyCustomActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", true);
                AppState.isGifOn = false;
                AppState.isBgOn = false;
                DiyCustomActivity.this.prefsEditor.putBoolean("isGifOn", false);
                DiyCustomActivity.this.prefsEditor.putBoolean("isBgOn", false);
                DiyCustomActivity.this.prefsEditor.putInt("defaultBgColor", AppState.defaultBgColor);
                if (AppState.isNewApi) {
                    DiyCustomActivity.this.prefsEditor.apply();
                } else {
                    DiyCustomActivity.this.prefsEditor.commit();
                }
                // With both colour flags now true, updateButtonVisibility shows both background
                // buttons.
                DiyCustomActivity.this.updateButtonVisibility();
                DiyCustomActivity.this.showProgress();
                // Calling setOrientation with the current value keeps the orientation but reloads
                // the background preview, which is how the new colour reaches the screen. The key
                // redraw follows in the same callback.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        DiyCustomActivity.this.setOrientation(DiyCustomActivity.this.landscape);
                        DiyCustomActivity.this.applyTheme();
                        DiyCustomActivity.this.clearKeyBackgrounds();
                        DiyCustomActivity.this.applyKeyBackground();
                    }
                }, 2000);
                // Runs one second after the redraw. It closes the dialog and shows a custom toast
                // at the bottom, raised 150 pixels.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        DiyCustomActivity.this.dismissProgress();
                        View toastView = DiyCustomActivity.this.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) DiyCustomActivity.this.findViewById(R.id.custom_toast_layout));
                        ((CustomTextView) toastView.findViewById(R.id.txt_toast)).setText("Background Color Set Successfully");
                        Toast toast = new Toast(DiyCustomActivity.this.getApplicationContext());
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, 150);
                        toast.setView(toastView);
                        toast.show();
                    }
                }, 3000);
            }
        });
    }

    // Redraws without saving anything; it is used after a font change and at the end of onCreate.
    // The dialog shows at once, the preview is rebuilt after 2000 ms and the dialog closes after
    // 3000 ms, all through Handlers on the calling main thread.
    public void refreshPreview() {
        showProgress();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                DiyCustomActivity.this.applyTheme();
                DiyCustomActivity.this.clearKeyBackgrounds();
                DiyCustomActivity.this.applyKeyBackground();
            }
        }, 2000);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                DiyCustomActivity.this.dismissProgress();
            }
        }, 3000);
    }

    // Background colour picker. Moving the selection changes nothing; only the ok button applies
    // the colour.
    public void showColorPicker() {
        ColorPickerBuilder.with(this).setTitle("Choose color").initialColor(Color.WHITE).wheelType(ColorWheelView.WheelType.FLOWER).density(12).setOnColorSelectedListener(new ColorSelectedListener() {
            public void onColorSelected(int selectedColor) {
            }
        }).setPositiveButton("ok", new ColorConfirmListener() {
            public void onClick(DialogInterface dialog, final int selectedColor, Integer[] allColors) {
                // A custom colour matches no palette entry, so both orientations' set ids go back
                // to 0 while both colour-changed flags are set to true.
                AppState.defaultBgColor = selectedColor;
                AppState.portraitBgColorChanged = true;
                DiyCustomActivity.this.prefsEditor.putBoolean("ispotraitbgcolorchange", true);
                AppState.landscapeBgColorChanged = true;
                DiyCustomActivity.this.prefsEditor.putBoolean("islandscapebgcolorchange", true);
                DiyCustomActivity.this.prefsEditor.putInt("defaultBgColor", AppState.defaultBgColor);
                int index = 0;
                AppState.backgroundColorSetId = 0;
                DiyCustomActivity.this.prefsEditor.putInt("backgroundColorsetid", 0);
                AppState.backgroundColorSetIdLand = 0;
                DiyCustomActivity.this.prefsEditor.putInt("backgroundColorsetidLand", 0);
                if (AppState.isNewApi) {
                    DiyCustomActivity.this.prefsEditor.apply();
                } else {
                    DiyCustomActivity.this.prefsEditor.commit();
                }
                // From here it follows the same visibility, redraw and toast sequence as a palette
                // tap.
                DiyCustomActivity.this.updateButtonVisibility();
                DiyCustomActivity.this.showProgress();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        DiyCustomActivity.this.setOrientation(DiyCustomActivity.this.landscape);
                        DiyCustomActivity.this.applyTheme();
                        DiyCustomActivity.this.clearKeyBackgrounds();
                        DiyCustomActivity.this.applyKeyBackground();
                    }
                }, 2000);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        DiyCustomActivity.this.dismissProgress();
                        View toastView = DiyCustomActivity.this.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) DiyCustomActivity.this.findViewById(R.id.custom_toast_layout));
                        ((CustomTextView) toastView.findViewById(R.id.txt_toast)).setText("Background Color Set Successfully");
                        Toast toast = new Toast(DiyCustomActivity.this.getApplicationContext());
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, 150);
                        toast.setView(toastView);
                        toast.show();
                    }
                }, 3000);
                if (allColors != null) {
                    int length = allColors.length;
                    StringBuilder sb = null;
                    while (index < length) {
                        Integer num = allColors[index];
                        if (num != null) {
                            if (sb == null) {
                                sb = new StringBuilder("Color List:");
                            }
                            sb.append("\r\n#" + Integer.toHexString(num).toUpperCase());
                        }
                        index++;
                    }
                }
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).showColorEdit(true).setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright)).build().show();
    }


    // Restyles the whole preview from AppState. It sets the typeface and text colour on every
    // label, tints the icons to the text colour, and sets alpha on the keys, the board and the
    // overlay. keyBackground and keyboardBackground must already be assigned, as onCreate does
    // before its first refreshPreview.
    public void applyTheme() {
        // Font index 0 loads rob.ttf from the assets and falls back to the bold default typeface
        // if that fails. Any other index loads that entry of AppState.fontFileNames, and a failure
        // there propagates to the caller.
        if (AppState.fontIndex == 0) {
            try {
                this.typeface = Typeface.createFromAsset(getAssets(), "rob.ttf");
            } catch (Exception unused) {
                this.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            }
        } else {
            this.typeface = Typeface.createFromAsset(getAssets(), AppState.fontFileNames[AppState.fontIndex]);
        }
        this.menuDrawable = getResources().getDrawable(R.drawable.img_sample_menu);
        this.emojiDrawable = getResources().getDrawable(R.drawable.img_sample_emoji);
        this.themeDrawable = getResources().getDrawable(R.drawable.img_sample_theme);
        this.languageDrawable = getResources().getDrawable(R.drawable.img_sample_language);
        this.noteDrawable = getResources().getDrawable(R.drawable.img_sample_note);
        this.settingsDrawable = getResources().getDrawable(R.drawable.img_sample_setting);
        this.voiceDrawable = getResources().getDrawable(R.drawable.img_sample_voice);
        this.keyboardDrawable = getResources().getDrawable(R.drawable.img_sample_keyboard);
        this.shiftDrawable = getResources().getDrawable(R.drawable.img_sample_shift);
        this.deleteDrawable = getResources().getDrawable(R.drawable.img_sample_delete);
        this.spaceDrawable = getResources().getDrawable(R.drawable.img_sample_space);
        this.nextDrawable = getResources().getDrawable(R.drawable.img_sample_next);
        this.qLabel.setTypeface(this.typeface);
        this.wLabel.setTypeface(this.typeface);
        this.eLabel.setTypeface(this.typeface);
        this.rLabel.setTypeface(this.typeface);
        this.tLabel.setTypeface(this.typeface);
        this.yLabel.setTypeface(this.typeface);
        this.uLabel.setTypeface(this.typeface);
        this.iLabel.setTypeface(this.typeface);
        this.oLabel.setTypeface(this.typeface);
        this.pLabel.setTypeface(this.typeface);
        this.aLabel.setTypeface(this.typeface);
        this.sLabel.setTypeface(this.typeface);
        this.dLabel.setTypeface(this.typeface);
        this.fLabel.setTypeface(this.typeface);
        this.gLabel.setTypeface(this.typeface);
        this.hLabel.setTypeface(this.typeface);
        this.jLabel.setTypeface(this.typeface);
        this.kLabel.setTypeface(this.typeface);
        this.lLabel.setTypeface(this.typeface);
        this.zLabel.setTypeface(this.typeface);
        this.xLabel.setTypeface(this.typeface);
        this.cLabel.setTypeface(this.typeface);
        this.vLabel.setTypeface(this.typeface);
        this.bLabel.setTypeface(this.typeface);
        this.nLabel.setTypeface(this.typeface);
        this.mLabel.setTypeface(this.typeface);
        this.dotLabel.setTypeface(this.typeface);
        this.commaLabel.setTypeface(this.typeface);
        this.numLabel.setTypeface(this.typeface);
        this.qLabel.setTextColor(AppState.textColorCode);
        this.wLabel.setTextColor(AppState.textColorCode);
        this.eLabel.setTextColor(AppState.textColorCode);
        this.rLabel.setTextColor(AppState.textColorCode);
        this.tLabel.setTextColor(AppState.textColorCode);
        this.yLabel.setTextColor(AppState.textColorCode);
        this.uLabel.setTextColor(AppState.textColorCode);
        this.iLabel.setTextColor(AppState.textColorCode);
        this.oLabel.setTextColor(AppState.textColorCode);
        this.pLabel.setTextColor(AppState.textColorCode);
        this.aLabel.setTextColor(AppState.textColorCode);
        this.sLabel.setTextColor(AppState.textColorCode);
        this.dLabel.setTextColor(AppState.textColorCode);
        this.fLabel.setTextColor(AppState.textColorCode);
        this.gLabel.setTextColor(AppState.textColorCode);
        this.hLabel.setTextColor(AppState.textColorCode);
        this.jLabel.setTextColor(AppState.textColorCode);
        this.kLabel.setTextColor(AppState.textColorCode);
        this.lLabel.setTextColor(AppState.textColorCode);
        this.zLabel.setTextColor(AppState.textColorCode);
        this.xLabel.setTextColor(AppState.textColorCode);
        this.cLabel.setTextColor(AppState.textColorCode);
        this.vLabel.setTextColor(AppState.textColorCode);
        this.bLabel.setTextColor(AppState.textColorCode);
        this.nLabel.setTextColor(AppState.textColorCode);
        this.mLabel.setTextColor(AppState.textColorCode);
        this.dotLabel.setTextColor(AppState.textColorCode);
        this.commaLabel.setTextColor(AppState.textColorCode);
        this.numLabel.setTextColor(AppState.textColorCode);
        // SRC_IN keeps each icon's shape from its own alpha but fills it with the text colour, so
        // the icons match the labels.
        this.menuDrawable.setColorFilter(new PorterDuffColorFilter(AppState.textColorCode, PorterDuff.Mode.SRC_IN));
        this.emojiDrawable.setColorFilter(new PorterDuffColorFilter(AppState.textColorCode, PorterDuff.Mode.SRC_IN));
        this.themeDrawable.setColorFilter(new PorterDuffColorFilter(AppState.textColorCode, PorterDuff.Mode.SRC_IN));
        this.languageDrawable.setColorFilter(new PorterDuffColorFilter(AppState.textColorCode, PorterDuff.Mode.SRC_IN));
        this.noteDrawable.setColorFilter(new PorterDuffColorFilter(AppState.textColorCode, PorterDuff.Mode.SRC_IN));
        this.settingsDrawable.setColorFilter(new PorterDuffColorFilter(AppState.textColorCode, PorterDuff.Mode.SRC_IN));
        this.voiceDrawable.setColorFilter(new PorterDuffColorFilter(AppState.textColorCode, PorterDuff.Mode.SRC_IN));
        this.keyboardDrawable.setColorFilter(new PorterDuffColorFilter(AppState.textColorCode, PorterDuff.Mode.SRC_IN));
        this.shiftDrawable.setColorFilter(new PorterDuffColorFilter(AppState.textColorCode, PorterDuff.Mode.SRC_IN));
        this.deleteDrawable.setColorFilter(new PorterDuffColorFilter(AppState.textColorCode, PorterDuff.Mode.SRC_IN));
        this.spaceDrawable.setColorFilter(new PorterDuffColorFilter(AppState.textColorCode, PorterDuff.Mode.SRC_IN));
        this.nextDrawable.setColorFilter(new PorterDuffColorFilter(AppState.textColorCode, PorterDuff.Mode.SRC_IN));
        this.deleteIcon.setBackground(this.deleteDrawable);
        this.enterIcon.setBackground(this.nextDrawable);
        this.shiftIcon.setBackground(this.shiftDrawable);
        this.spaceIcon.setBackground(this.spaceDrawable);
        this.menuButton.setBackground(this.menuDrawable);
        this.emojiButton.setBackground(this.emojiDrawable);
        this.themeButton.setBackground(this.themeDrawable);
        this.languageButton.setBackground(this.languageDrawable);
        this.notesButton.setBackground(this.noteDrawable);
        this.settingsButton.setBackground(this.settingsDrawable);
        this.voiceButton.setBackground(this.voiceDrawable);
        this.closeButton.setBackground(this.keyboardDrawable);
        this.keyboardWeightLayout.setBackground(this.keyboardBackground);
        // keyBackground is the one drawable behind every key, so this call sets the transparency
        // of all keys at once. topTransparency is the value derived by the slider.
        this.keyBackground.setAlpha(AppState.keyTransparency);
        this.keyboardBackground.setAlpha(AppState.topTransparency);
        this.blackTransparentView.setAlpha(((float) AppState.blackTransparency) / 255.0f);
    }


    // Called by showProgress and by ThemeBackgroundTask. All six buttons must already be looked
    // up; onCreate finishes that before it first shows progress.
    public void disableButtons() {
        this.chooseBgButton.setClickable(false);
        this.clearBgButton.setClickable(false);
        this.fontColorButton.setClickable(false);
        this.fontButton.setClickable(false);
        this.portraitButton.setClickable(false);
        this.landscapeButton.setClickable(false);
    }

    // Makes fontColor the keyboard text colour and saves it together with isColorCodeChange. It
    // then redraws after 2000 ms and confirms with a toast after 3000 ms.
    public void applyTextColor(boolean isLand) {
        AppState.textColorCode = this.fontColor;
        AppState.isColorCodeChange = true;
        this.prefsEditor.putBoolean("isColorCodeChange", true);
        this.prefsEditor.putInt("textColorCode", AppState.textColorCode);
        if (AppState.isNewApi) {
            this.prefsEditor.apply();
        } else {
            this.prefsEditor.commit();
        }
        showProgress();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                DiyCustomActivity.this.applyTheme();
                DiyCustomActivity.this.clearKeyBackgrounds();
                DiyCustomActivity.this.applyKeyBackground();
            }
        }, 2000);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                DiyCustomActivity.this.dismissProgress();
                View toastView = DiyCustomActivity.this.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) DiyCustomActivity.this.findViewById(R.id.custom_toast_layout));
                ((CustomTextView) toastView.findViewById(R.id.txt_toast)).setText("Font Color Set Successfully");
                Toast toast = new Toast(DiyCustomActivity.this.getApplicationContext());
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 150);
                toast.setView(toastView);
                toast.show();
            }
        }, 3000);
    }

    // Restores clickability for the same six buttons disableButtons turned off, including both
    // orientation buttons.
    public void enableButtons() {
        this.chooseBgButton.setClickable(true);
        this.clearBgButton.setClickable(true);
        this.fontColorButton.setClickable(true);
        this.fontButton.setClickable(true);
        this.portraitButton.setClickable(true);
        this.landscapeButton.setClickable(true);
    }

    // Re-enables the buttons only while the dialog is still showing, so a second call does
    // nothing. Any exception thrown while checking or dismissing is swallowed.
    public void dismissProgress() {
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                enableButtons();
                this.progressDialog.dismiss();
            }
        } catch (Exception unused) {
        }
    }

    // Text colour picker. The confirmed colour goes through the same applyTextColor path as a
    // palette tap.
    public void pickKeyColor(boolean z, boolean z2) {
        ColorPickerBuilder.with(this).setTitle("Choose color").initialColor(Color.WHITE).wheelType(ColorWheelView.WheelType.FLOWER).density(12).setOnColorSelectedListener(new ColorSelectedListener() {
            public void onColorSelected(int selectedColor) {
            }
        }).setPositiveButton("ok", new ColorConfirmListener() {
            public void onClick(DialogInterface dialog, final int selectedColor, Integer[] allColors) {
                DiyCustomActivity.this.fontColor = selectedColor;
                DiyCustomActivity.this.applyTextColor(true);
                if (allColors != null) {
                    StringBuilder sb = null;
                    for (Integer num : allColors) {
                        if (num != null) {
                            if (sb == null) {
                                sb = new StringBuilder("Color List:");
                            }
                            sb.append("\r\n#" + Integer.toHexString(num).toUpperCase());
                        }
                    }
                }
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).showColorEdit(true).setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright)).build().show();
    }

    // Only ever sets the two buttons VISIBLE and never hides them. Both flags true shows both. The
    // portrait flag set while in portrait shows both. The landscape flag set while in landscape
    // shows both, whether or not the landscape photo is set. Every other case returns with
    // visibility as the caller left it.
    public void updateButtonVisibility() {
        // Both buttons are shown unless only the other orientation's background color was changed
        if (!AppState.portraitBgColorChanged || !AppState.landscapeBgColorChanged) {
            if (AppState.portraitBgColorChanged && !this.landscape) {
            } else if (AppState.landscapeBgColorChanged && this.landscape) {
                if (AppState.isLandscapePhotoSet) {
                    this.clearBgButton.setVisibility(View.VISIBLE);
                    this.chooseBgButton.setVisibility(View.VISIBLE);
                    return;
                }
            } else {
                return;
            }
        }
        this.clearBgButton.setVisibility(View.VISIBLE);
        this.chooseBgButton.setVisibility(View.VISIBLE);
    }

    // Assigns the shared key drawable to all 33 keys and the board drawable to the board layout.
    // Callers run clearKeyBackgrounds first because View skips setting a background it already
    // holds. The clear makes each key take the drawable again and redraw with its current alpha.
    public void applyKeyBackground() {
        this.qKeyButton.setBackground(this.keyBackground);
        this.wKeyButton.setBackground(this.keyBackground);
        this.eKeyButton.setBackground(this.keyBackground);
        this.rKeyButton.setBackground(this.keyBackground);
        this.tKeyButton.setBackground(this.keyBackground);
        this.yKeyButton.setBackground(this.keyBackground);
        this.uKeyButton.setBackground(this.keyBackground);
        this.iKeyButton.setBackground(this.keyBackground);
        this.oKeyButton.setBackground(this.keyBackground);
        this.pKeyButton.setBackground(this.keyBackground);
        this.aKeyButton.setBackground(this.keyBackground);
        this.sKeyButton.setBackground(this.keyBackground);
        this.dKeyButton.setBackground(this.keyBackground);
        this.fKeyButton.setBackground(this.keyBackground);
        this.gKeyButton.setBackground(this.keyBackground);
        this.hKeyButton.setBackground(this.keyBackground);
        this.jKeyButton.setBackground(this.keyBackground);
        this.kKeyButton.setBackground(this.keyBackground);
        this.lKeyButton.setBackground(this.keyBackground);
        this.zKeyButton.setBackground(this.keyBackground);
        this.xKeyButton.setBackground(this.keyBackground);
        this.cKeyButton.setBackground(this.keyBackground);
        this.vKeyButton.setBackground(this.keyBackground);
        this.bKeyButton.setBackground(this.keyBackground);
        this.nKeyButton.setBackground(this.keyBackground);
        this.mKeyButton.setBackground(this.keyBackground);
        this.dotButton.setBackground(this.keyBackground);
        this.commaButton.setBackground(this.keyBackground);
        this.shiftButton.setBackground(this.keyBackground);
        this.deleteButton.setBackground(this.keyBackground);
        this.spaceButton.setBackground(this.keyBackground);
        this.enterButton.setBackground(this.keyBackground);
        this.numButton.setBackground(this.keyBackground);
        this.keyboardWeightLayout.setBackground(this.keyboardBackground);
    }

    // Request code 100 only redraws the preview. Any other successful request is treated as a
    // newly saved photo: it shows keyboard_image.png or keyboard_image_land.png for the current
    // orientation and sets the background buttons from that orientation's photo flag.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results do nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode != 100) {
                // Any failure while loading the image or scheduling the redraw is ignored, and the
                // preview stays as it was.
                try {
                    if (!this.landscape) {
                        this.previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
                    } else {
                        this.previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
                    }
                    if (!this.landscape) {
                        if (!AppState.isPhotoSet) {
                            this.clearBgButton.setVisibility(View.GONE);
                        } else {
                            this.clearBgButton.setVisibility(View.VISIBLE);
                        }
                    } else if (!AppState.isLandscapePhotoSet) {
                        this.clearBgButton.setVisibility(View.GONE);
                    } else {
                        this.clearBgButton.setVisibility(View.VISIBLE);
                    }
                    // updateButtonVisibility can only add visibility, so the clear button hidden
                    // above stays hidden unless a colour-change flag applies.
                    this.chooseBgButton.setVisibility(View.VISIBLE);
                    updateButtonVisibility();
                    showProgress();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            DiyCustomActivity.this.clearKeyBackgrounds();
                            DiyCustomActivity.this.applyKeyBackground();
                            DiyCustomActivity.this.applyTheme();
                        }
                    }, 2000);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            DiyCustomActivity.this.dismissProgress();
                            View toastView = DiyCustomActivity.this.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) DiyCustomActivity.this.findViewById(R.id.custom_toast_layout));
                            ((CustomTextView) toastView.findViewById(R.id.txt_toast)).setText("Photo Background Set Successfully");
                            Toast toast = new Toast(DiyCustomActivity.this.getApplicationContext());
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.BOTTOM, 0, 150);
                            toast.setView(toastView);
                            toast.show();
                        }
                    }, 3000);
                } catch (Exception unused) {
                }
            } else {
                try {
                    showProgress();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            DiyCustomActivity.this.clearKeyBackgrounds();
                            DiyCustomActivity.this.applyKeyBackground();
                            DiyCustomActivity.this.applyTheme();
                        }
                    }, 2000);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            DiyCustomActivity.this.dismissProgress();
                        }
                    }, 3000);
                } catch (Exception unused) {
                }
            }
        }
    }

    // Always reports RESULT_OK to the caller and closes. When the screen was opened from the photo
    // notification, it first replaces the ShowPhotoNotification alarm with a daily repeating one
    // and opens HomeActivity.
    public void onBackPressed() {
        setResult(RESULT_OK);
        if (this.fromNotification) {
            this.prefsEditor.putBoolean("fiveMinNoti", false);
            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this service intent, and
            // cancel removes its alarm, so only the alarm set below remains for it.
            PendingIntent service = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowPhotoNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(service);
            // The first trigger starts from now plus AppState.notificationDelayMs. Its hour and
            // minute fields are then replaced from AppState values, and the alarm repeats every
            // INTERVAL_DAY.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis() + AppState.notificationDelayMs);
            // CurrentMiliSeconds records when this rescheduling happened. commit writes it
            // together with fiveMinNoti synchronously.
            this.prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            this.prefsEditor.commit();
            calendar.set(Calendar.HOUR_OF_DAY, AppState.notifyHour);
            calendar.set(Calendar.MINUTE, AppState.notifyMinute);
            calendar.set(Calendar.MINUTE, AppState.notifyMinuteBackup);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, service);
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        }
        finish();
    }

    // The order of steps matters. The layout is set and preferences opened before the views are
    // found, and percentageText is found before initViews writes to it. The key drawables are
    // chosen before loadBackgroundPreview and the closing refreshPreview read them. The
    // orientation buttons are found before anything can call disableButtons.
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.diycustom_activity);
        // The launching intent must carry an extras bundle, or this throws. A bundle without
        // NotificationFlg reads as false.
        this.fromNotification = getIntent().getExtras().getBoolean("NotificationFlg");
        this.prefs = getSharedPreferences(AppState.prefsName, MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
        }
        this.chooseBgButton = (ImageButton) findViewById(R.id.btnChooseBg);
        this.clearBgButton = (ImageButton) findViewById(R.id.btnClearBg);
        this.previewLayout = (RelativeLayout) findViewById(R.id.keyboardPreview);
        this.percentageText = (TextView) findViewById(R.id.percentage);
        this.keyboardWeightLayout = (LinearLayout) findViewById(R.id.relativeChangeWight);
        this.fontButton = (ImageButton) findViewById(R.id.buttonFont);
        this.fontColorButton = (ImageButton) findViewById(R.id.buttonColor);
        this.blackTransparentView = (ImageView) findViewById(R.id.img_black_trans);
        this.changeBgColorButton = (ImageButton) findViewById(R.id.buttonchangeBgColor);
        // Three tab buttons each show one of the image, font and font colour panels and hide the
        // other two. Each also swaps the pressed drawables so only the active tab looks pressed.
        this.changeBgColorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DiyCustomActivity.this.imageLayout.setVisibility(View.VISIBLE);
                DiyCustomActivity.this.fontColorLayout.setVisibility(View.GONE);
                DiyCustomActivity.this.fontSelectLayout.setVisibility(View.GONE);
                DiyCustomActivity.this.changeBgColorButton.setBackgroundResource(R.drawable.preview_background_presed);
                DiyCustomActivity.this.fontButton.setBackgroundResource(R.drawable.preview_font_unpresed);
                DiyCustomActivity.this.fontColorButton.setBackgroundResource(R.drawable.preview_color_unpresed);
            }
        });
        this.fontButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DiyCustomActivity.this.imageLayout.setVisibility(View.GONE);
                DiyCustomActivity.this.fontColorLayout.setVisibility(View.GONE);
                DiyCustomActivity.this.fontSelectLayout.setVisibility(View.VISIBLE);
                DiyCustomActivity.this.changeBgColorButton.setBackgroundResource(R.drawable.preview_background_unpresed);
                DiyCustomActivity.this.fontButton.setBackgroundResource(R.drawable.preview_font_presed);
                DiyCustomActivity.this.fontColorButton.setBackgroundResource(R.drawable.preview_color_unpresed);
            }
        });
        this.fontColorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DiyCustomActivity.this.imageLayout.setVisibility(View.GONE);
                DiyCustomActivity.this.fontColorLayout.setVisibility(View.VISIBLE);
                DiyCustomActivity.this.fontSelectLayout.setVisibility(View.GONE);
                DiyCustomActivity.this.changeBgColorButton.setBackgroundResource(R.drawable.preview_background_unpresed);
                DiyCustomActivity.this.fontButton.setBackgroundResource(R.drawable.preview_font_unpresed);
                DiyCustomActivity.this.fontColorButton.setBackgroundResource(R.drawable.preview_color_presed);
            }
        });
        initViews();
        // The screen opens in portrait, so the clear button starts visible only when the portrait
        // photo is set.
        this.clearBgButton.setOnClickListener(this.resetBackgroundListener);
        if (!AppState.isPhotoSet) {
            this.clearBgButton.setVisibility(View.GONE);
        } else {
            this.clearBgButton.setVisibility(View.VISIBLE);
        }
        this.chooseBgButton.setVisibility(View.VISIBLE);
        this.previewImage = (ImageView) findViewById(R.id.iv_image);
        try {
            // Maps the saved folder and theme numbers to a theme position
            int themeCode = Integer.parseInt("" + (this.prefs.getInt("folderPosition", 0) + 1) + this.prefs.getInt("theme_no", 0));
            if (themeCode < 17) {
                this.selectedPosition = themeCode - 10;
            } else if (themeCode < 30) {
                this.selectedPosition = themeCode - 13;
            } else if (themeCode < 40) {
                this.selectedPosition = themeCode - 16;
            }
        } catch (Exception unused) {
            this.selectedPosition = 0;
        }
        this.selectedPosition = this.prefs.getInt("tmpPos", 0);
        // Bundled themes take both drawables from the resource arrays. Downloaded themes decode
        // the unpressed key image from AppState.themeBasePath plus theme and the theme number,
        // chosen by screen density, and use top_bg10 for the board.
        if (!AppState.isDownloadedTheme) {
            // The same saved position indexes both resource arrays, which both have 20 entries.
            this.keyBackground = (BitmapDrawable) getResources().getDrawable(keyBackgroundIds[this.prefs.getInt("tmpPos", 0)]);
            this.keyboardBackground = getResources().getDrawable(backgroundResIdsList[this.prefs.getInt("tmpPos", 0)]);
        } else {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                String themePath = AppState.themeBasePath + "/theme" + AppState.themeNumber + "/";
                Log.d("ThemePath..", themePath);
                // Only six exact densities are matched, with low and medium both using the mdpi
                // folder. For example, densityDpi 320 (XHIGH) reads xhdpi/key_unpresed.9.png under
                // the theme folder. Any other density leaves keyImagePath unassigned.
                int densityDpi = getResources().getDisplayMetrics().densityDpi;
                if (densityDpi == DisplayMetrics.DENSITY_LOW) {
                    this.keyImagePath = themePath + "mdpi/key_unpresed.9.png";
                } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                    this.keyImagePath = themePath + "mdpi/key_unpresed.9.png";
                } else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
                    this.keyImagePath = themePath + "hdpi/key_unpresed.9.png";
                } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                    this.keyImagePath = themePath + "xhdpi/key_unpresed.9.png";
                } else if (densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
                    this.keyImagePath = themePath + "xxhdpi/key_unpresed.9.png";
                } else if (densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {
                    this.keyImagePath = themePath + "xxxhdpi/key_unpresed.9.png";
                }
                // The key image is decoded as a plain ARGB_8888 bitmap. Any exception while
                // loading is swallowed and leaves both drawables as they were.
                this.keyBackground = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(this.keyImagePath, options));
                this.keyboardBackground = getResources().getDrawable(R.drawable.top_bg10);
            } catch (Exception unused) {
            }
        }
        // Sets the initial button visibility and portrait background before the orientation
        // buttons are wired.
        updateButtonVisibility();
        loadBackgroundPreview();
        this.portraitButton = (ImageButton) findViewById(R.id.potraitButton);
        this.landscapeButton = (ImageButton) findViewById(R.id.landscapeButton);
        // Switches the preview to portrait. setOrientation resizes the preview and reloads its
        // background at once, the portrait button stops taking clicks and the landscape button
        // takes them again, and the clear button follows the portrait photo flag. The redraw and
        // the dialog close run after 2000 and 3000 ms.
        this.portraitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DiyCustomActivity.this.landscape = false;
                DiyCustomActivity.this.setOrientation(false);
                DiyCustomActivity.this.portraitButton.setClickable(false);
                DiyCustomActivity.this.landscapeButton.setClickable(true);
                if (!AppState.isPhotoSet) {
                    DiyCustomActivity.this.clearBgButton.setVisibility(View.GONE);
                } else {
                    DiyCustomActivity.this.clearBgButton.setVisibility(View.VISIBLE);
                }
                DiyCustomActivity.this.chooseBgButton.setVisibility(View.VISIBLE);
                DiyCustomActivity.this.updateButtonVisibility();
                DiyCustomActivity.this.showProgress();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        DiyCustomActivity.this.applyTheme();
                        DiyCustomActivity.this.clearKeyBackgrounds();
                        DiyCustomActivity.this.applyKeyBackground();
                        DiyCustomActivity.this.landscape = false;
                    }
                }, 2000);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        DiyCustomActivity.this.dismissProgress();
                        DiyCustomActivity.this.landscape = false;
                    }
                }, 3000);
                DiyCustomActivity.this.landscape = false;
            }
        });
        // The landscape counterpart of the portrait handler. It checks isLandscapePhotoSet and
        // swaps which orientation button accepts clicks.
        this.landscapeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DiyCustomActivity.this.landscape = true;
                DiyCustomActivity.this.setOrientation(true);
                DiyCustomActivity.this.portraitButton.setClickable(true);
                DiyCustomActivity.this.landscapeButton.setClickable(false);
                if (!AppState.isLandscapePhotoSet) {
                    DiyCustomActivity.this.clearBgButton.setVisibility(View.GONE);
                } else {
                    DiyCustomActivity.this.clearBgButton.setVisibility(View.VISIBLE);
                }
                DiyCustomActivity.this.chooseBgButton.setVisibility(View.VISIBLE);
                DiyCustomActivity.this.updateButtonVisibility();
                DiyCustomActivity.this.showProgress();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        DiyCustomActivity.this.applyTheme();
                        DiyCustomActivity.this.clearKeyBackgrounds();
                        DiyCustomActivity.this.applyKeyBackground();
                        DiyCustomActivity.this.landscape = true;
                    }
                }, 2000);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        DiyCustomActivity.this.dismissProgress();
                        DiyCustomActivity.this.landscape = true;
                    }
                }, 3000);
                DiyCustomActivity.this.landscape = true;
            }
        });
        // The on-screen back button goes through onBackPressed, so it gets the same result code
        // and alarm handling as the system back key.
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DiyCustomActivity.this.onBackPressed();
            }
        });
        // These run last. refreshPreview's redraw needs the key drawables chosen above, and its
        // showProgress disables the orientation buttons found above.
        initBackgroundViews();
        initLists();
        refreshPreview();
    }

    // For a notification launch it repeats onBackPressed's alarm rescheduling, so the alarm is
    // also set when the activity ends some other way. After onBackPressed both run, and the cancel
    // before setRepeating makes the later call replace the earlier alarm.
    public void onDestroy() {
        if (this.fromNotification) {
            this.prefsEditor.putBoolean("fiveMinNoti", false);
            PendingIntent service = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowPhotoNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(service);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis() + AppState.notificationDelayMs);
            this.prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            this.prefsEditor.commit();
            calendar.set(Calendar.HOUR_OF_DAY, AppState.notifyHour);
            calendar.set(Calendar.MINUTE, AppState.notifyMinute);
            calendar.set(Calendar.MINUTE, AppState.notifyMinuteBackup);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, service);
        }
        System.gc();
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    // Removes the background from the same 33 keys that applyKeyBackground sets, leaving the board
    // layout alone.
    public void clearKeyBackgrounds() {
        this.qKeyButton.setBackground(null);
        this.wKeyButton.setBackground(null);
        this.eKeyButton.setBackground(null);
        this.rKeyButton.setBackground(null);
        this.tKeyButton.setBackground(null);
        this.yKeyButton.setBackground(null);
        this.uKeyButton.setBackground(null);
        this.iKeyButton.setBackground(null);
        this.oKeyButton.setBackground(null);
        this.pKeyButton.setBackground(null);
        this.aKeyButton.setBackground(null);
        this.sKeyButton.setBackground(null);
        this.dKeyButton.setBackground(null);
        this.fKeyButton.setBackground(null);
        this.gKeyButton.setBackground(null);
        this.hKeyButton.setBackground(null);
        this.jKeyButton.setBackground(null);
        this.kKeyButton.setBackground(null);
        this.lKeyButton.setBackground(null);
        this.zKeyButton.setBackground(null);
        this.xKeyButton.setBackground(null);
        this.cKeyButton.setBackground(null);
        this.vKeyButton.setBackground(null);
        this.bKeyButton.setBackground(null);
        this.nKeyButton.setBackground(null);
        this.mKeyButton.setBackground(null);
        this.dotButton.setBackground(null);
        this.commaButton.setBackground(null);
        this.shiftButton.setBackground(null);
        this.deleteButton.setBackground(null);
        this.spaceButton.setBackground(null);
        this.enterButton.setBackground(null);
        this.numButton.setBackground(null);
    }

    // Loads the preview background in priority order: the image URI when isBgOn is set, otherwise
    // the saved color or PNG for the current orientation. After that a GIF can replace it.
    public void loadBackgroundPreview() {
        // Clearing the image first lets a colour-only result show through as the view's background
        // colour.
        this.previewImage.setImageBitmap(null);
        if (AppState.isBgOn) {
            if (AppState.keyImageUri.startsWith("/storage") || AppState.keyImageUri.startsWith("http")) {
                Glide.with(this).asBitmap().load(AppState.keyImageUri).placeholder(R.drawable.temploadbg).into(this.previewImage);
            } else {
                Glide.with(this).asBitmap().load(Uri.parse(AppState.keyImageUri)).placeholder(R.drawable.temploadbg).into(this.previewImage);
            }
        } else if (!this.landscape) {
            // In portrait, a changed colour returns here and skips the GIF stage. In landscape the
            // colour branch falls through, so an active GIF can still replace it.
            if (AppState.portraitBgColorChanged) {
                this.previewImage.setBackgroundColor(AppState.defaultBgColor);
                return;
            }
            this.previewImage.setBackgroundColor(Color.WHITE);
            this.previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
        } else if (AppState.landscapeBgColorChanged) {
            this.previewImage.setBackgroundColor(AppState.defaultBgColor);
        } else {
            this.previewImage.setBackgroundColor(Color.WHITE);
            this.previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
        }
        // The GIF source follows the same string-or-Uri rule as the image above and loads into the
        // same view.
        if (AppState.isGifOn) {
            if (AppState.bgImageUri.startsWith("/storage") || AppState.bgImageUri.startsWith("http")) {
                Glide.with(this).asGif().load(AppState.bgImageUri).placeholder(R.drawable.temploadbg).into(this.previewImage);
            } else {
                Glide.with(this).asGif().load(Uri.parse(AppState.bgImageUri)).placeholder(R.drawable.temploadbg).into(this.previewImage);
            }
        } else if (this.landscape) {
            if (AppState.landscapeBgColorChanged) {
                this.previewImage.setBackgroundColor(AppState.defaultBgColor);
            } else {
                this.previewImage.setBackgroundColor(Color.WHITE);
                this.previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
            }
        } else if (!AppState.portraitBgColorChanged) {
            this.previewImage.setBackgroundColor(Color.WHITE);
            this.previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
        } else {
            this.previewImage.setBackgroundColor(AppState.defaultBgColor);
        }
    }

    // Gives the preview area zero height with weight 4.5 in portrait or 4.0 in landscape, so its
    // share of the parent LinearLayout is smaller in landscape. It then records the orientation
    // and reloads the background for it.
    public void setOrientation(boolean isLandscape) {
        if (!isLandscape) {
            this.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            this.layoutParams.weight = 4.5f;
            this.previewLayout.setLayoutParams(this.layoutParams);
            this.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            this.layoutParams.weight = 5.0f;
            this.landscape = false;
        } else {
            this.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            this.layoutParams.weight = 4.0f;
            this.previewLayout.setLayoutParams(this.layoutParams);
            this.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            this.layoutParams.weight = 5.0f;
            this.landscape = true;
        }
        loadBackgroundPreview();
    }

    // Shows a blocking, non-cancellable dialog during the delayed redraw. Each call creates a new
    // dialog and stores it in the same field, which dismissProgress closes. Disabling the buttons
    // keeps the user from starting another change while it shows.
    public void showProgress() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Please Wait...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        disableButtons();
    }

    // Cancels the ShowPhotoNotification alarm by rebuilding a PendingIntent with request code 0
    // and the same intent. AlarmManager matches on these, not on the flags.
    public void cancelNotification() {
        ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowPhotoNotification.class), 0));
    }

    // Restores the theme's stored background for the current orientation off the main thread and
    // clears that orientation's photo flag. It then reloads and redraws the preview on the main
    // thread.
    class ThemeBackgroundTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        public ThemeBackgroundTask() {
        }

        public void onPreExecute() {
            this.progressDialog = new ProgressDialog(DiyCustomActivity.this);
            this.progressDialog.setTitle("Please Wait..");
            this.progressDialog.setMessage("Setting Theme Background");
            this.progressDialog.setCancelable(false);
            // The six control buttons stay disabled until enableButtons runs in onPostExecute.
            DiyCustomActivity.this.disableButtons();
            this.progressDialog.show();
            this.progressDialog.dismiss();
            super.onPreExecute();
        }

        /**
         * Bundled themes reset both the background and the keyboard image from selectedPosition;
         * downloaded themes use one reset call per orientation. Only the current orientation is
         * touched.
         */
        public Void doInBackground(Void... params) {
            if (!AppState.isDownloadedTheme) {
                if (!DiyCustomActivity.this.landscape) {
                    AppState.resetPortraitBackground(DiyCustomActivity.this.getApplicationContext(), DiyCustomActivity.this.selectedPosition);
                    AppState.resetPortraitKeyboardImage(DiyCustomActivity.this.getApplicationContext(), DiyCustomActivity.this.selectedPosition);
                } else {
                    AppState.resetLandscapeBackground(DiyCustomActivity.this.getApplicationContext(), DiyCustomActivity.this.selectedPosition);
                    AppState.resetLandscapeKeyboardImage(DiyCustomActivity.this.getApplicationContext(), DiyCustomActivity.this.selectedPosition);
                }
            } else if (!DiyCustomActivity.this.landscape) {
                AppState.resetPortraitDownloadedBackground(DiyCustomActivity.this.getApplicationContext());
            } else {
                AppState.resetLandscapeDownloadedBackground(DiyCustomActivity.this.getApplicationContext());
            }
            // Clears the photo flag for the current orientation. The landscape preference key is
            // spelled isLandScapePhotoSet.
            if (!DiyCustomActivity.this.landscape) {
                AppState.isPhotoSet = false;
                DiyCustomActivity.this.prefsEditor.putBoolean("isPhotoSet", false);
            } else {
                AppState.isLandscapePhotoSet = false;
                DiyCustomActivity.this.prefsEditor.putBoolean("isLandScapePhotoSet", false);
            }
            if (AppState.isNewApi) {
                DiyCustomActivity.this.prefsEditor.apply();
                return null;
            }
            DiyCustomActivity.this.prefsEditor.commit();
            return null;
        }

        /**
         * Runs on the main thread and shows the newly written PNG for the current orientation on a
         * white background. That orientation's photo flag was just cleared and the reset listener
         * cleared its colour flag, so the clear button ends hidden even after
         * updateButtonVisibility. The keys are then redrawn and the buttons re-enabled.
         */
        public void onPostExecute(Void result) {
            boolean isLandscape = DiyCustomActivity.this.landscape;
            DiyCustomActivity.this.previewImage.setBackgroundColor(Color.WHITE);
            DiyCustomActivity.this.previewImage.setImageBitmap(BitmapFactory.decodeFile(DiyCustomActivity.this.getFilesDir() + (isLandscape ? "/keyboard_image_land.png" : "/keyboard_image.png")));
            DiyCustomActivity.this.clearBgButton.setVisibility(View.GONE);
            if (!DiyCustomActivity.this.landscape ? !AppState.isPhotoSet : !AppState.isLandscapePhotoSet) {
                DiyCustomActivity.this.clearBgButton.setVisibility(View.GONE);
            } else {
                DiyCustomActivity.this.clearBgButton.setVisibility(View.VISIBLE);
            }
            DiyCustomActivity.this.chooseBgButton.setVisibility(View.VISIBLE);
            DiyCustomActivity.this.updateButtonVisibility();
            DiyCustomActivity.this.applyTheme();
            DiyCustomActivity.this.clearKeyBackgrounds();
            DiyCustomActivity.this.applyKeyBackground();
            DiyCustomActivity.this.enableButtons();
            this.progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }
}
