/*
 * Builds the language settings page as a single-choice list over AppState.languageNames, with the
 * row for AppState.dictionaryName checked. Tapping a row sets AppState.dictionaryName and saves it
 * under "language" in the AppState.prefsName preferences. If appFilesDir/dictionaries/<name>.txt
 * exists, the tap also starts a DictionaryLoader, which replaces AppState.englishWords when its
 * read finishes.
 */
package z3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.free.samin.theme.R;

import f4.AppState;
import x3.DictionaryLoader;

import java.io.File;

/**
 * The Setting tab: the keyboard languages, the saved one checked. Choosing one saves it and loads
 * its dictionary when the file is there.
 */
public class SettingsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        ListView languages = (ListView) v.findViewById(R.id.languageList);
        languages.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, AppState.languageNames));
        // The checked row is found by string match, so the saved name must equal a list entry
        // exactly.
        languages.setItemChecked(AppState.languageNames.indexOf(AppState.dictionaryName), true);
        languages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String language = AppState.languageNames.get(position);
                AppState.dictionaryName = language;
                // apply writes in the background, but the in-memory dictionaryName above is
                // already updated for any code that runs next.
                getContext().getSharedPreferences(AppState.prefsName, Context.MODE_PRIVATE).edit()
                        .putString("language", language).apply();
                File dictionaryFile = new File(AppState.appFilesDir + "/dictionaries/" + language + ".txt");
                // Without the file, the saved language changes but the words in memory stay those
                // of the previous language.
                if (dictionaryFile.exists()) {
                    new DictionaryLoader(getContext()).execute(dictionaryFile);
                }
            }
        });
        return v;
    }
}
