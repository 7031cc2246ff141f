/*
 * Loads a word list off the main thread. doInBackground reads the first file given into a new
 * list, one entry per line, and onPostExecute then runs on the main thread, swaps the contents of
 * AppState.englishWords for that list and sets dictionaryLoaded.
 */
package x3;

import android.content.Context;
import android.os.AsyncTask;

import f4.AppState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads a dictionary file, one word a line, off the main thread and puts its words in place of
 * AppState.englishWords.
 */
public class DictionaryLoader extends AsyncTask<File, Void, ArrayList<String>> {
    public DictionaryLoader(Context context) {
    }

    @Override
    protected ArrayList<String> doInBackground(File... files) {
        ArrayList<String> words = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(files[0]));
            String line;
            while ((line = reader.readLine()) != null) {
                words.add(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return words;
    }

    @Override
    protected void onPostExecute(ArrayList<String> words) {
        AppState.englishWords.clear();
        AppState.englishWords.addAll(words);
        AppState.dictionaryLoaded = true;
    }
}
