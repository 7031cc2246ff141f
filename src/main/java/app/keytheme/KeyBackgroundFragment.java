/*
 * Builds a grid picker of key background images. onCreateView inflates the key_fragment layout and
 * fills a list with KeyItem entries, each holding one drawable resource. It then reads the saved
 * choice from the private MYPREF preferences under "item". The saved value is compared with each
 * entry's drawable id, so it is a drawable resource id rather than a list position. The matching
 * entry is marked selected before the list goes to KeyAdapter, and the RecyclerView shows the
 * entries five per row through a GridLayoutManager.
 */
package app.keytheme;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.KeyAdapter;
import com.free.samin.theme.R;
import model.KeyItem;

import java.util.ArrayList;

public class KeyBackgroundFragment extends Fragment {
    /**
     * Static, so one value is shared by every instance of this fragment and can be read from other
     * classes without a reference to it.
     */
    public static boolean sKeyChanged;
    /**
     * Raw ArrayList of KeyItem objects; because it is untyped, every read must cast back to
     * KeyItem, as the selection loop does. The same list instance is handed to KeyAdapter, so the
     * order built here is the order shown on screen.
     */
    ArrayList data;
    KeyAdapter adapter;
    RecyclerView recycler;
    SharedPreferences prefs;
    /**
     * Holds a drawable resource id, not an index. It is 0 when nothing has been stored yet, and
     * since no drawable resource id is 0, no entry is marked selected in that case.
     */
    int selectedItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.key_fragment, null);
        // A new list is built on every onCreateView call, so coming back to this fragment rebuilds
        // the entries and re-reads the saved choice instead of keeping flags from an earlier view.
        data = new ArrayList();
        data.clear();
        // First entry is the plain key
        data.add(new KeyItem(R.drawable.key_bg_plain, false));
        // Every entry starts unselected; the loop after the list sets the flag. The order of these
        // calls fixes each grid position: with five columns, the entry at list index 7 sits in row
        // 2, column 3 (7 / 5 = 1, 7 % 5 = 2, counted from zero).
        data.add(new KeyItem(R.drawable.btn001, false));
        data.add(new KeyItem(R.drawable.btn002, false));
        data.add(new KeyItem(R.drawable.btn003, false));
        data.add(new KeyItem(R.drawable.btn004, false));
        data.add(new KeyItem(R.drawable.btn005, false));
        data.add(new KeyItem(R.drawable.btn006, false));
        data.add(new KeyItem(R.drawable.btn007, false));
        data.add(new KeyItem(R.drawable.btn008, false));
        data.add(new KeyItem(R.drawable.btn009, false));
        data.add(new KeyItem(R.drawable.btn010, false));
        data.add(new KeyItem(R.drawable.btn011, false));
        data.add(new KeyItem(R.drawable.btn012, false));
        data.add(new KeyItem(R.drawable.btn013, false));
        data.add(new KeyItem(R.drawable.btn014, false));
        data.add(new KeyItem(R.drawable.btn015, false));
        data.add(new KeyItem(R.drawable.btn016, false));
        data.add(new KeyItem(R.drawable.btn017, false));
        data.add(new KeyItem(R.drawable.btn018, false));
        data.add(new KeyItem(R.drawable.btn019, false));
        data.add(new KeyItem(R.drawable.btn020, false));
        data.add(new KeyItem(R.drawable.btn021, false));
        data.add(new KeyItem(R.drawable.btn022, false));
        data.add(new KeyItem(R.drawable.btn023, false));
        data.add(new KeyItem(R.drawable.btn024, false));
        data.add(new KeyItem(R.drawable.btn025, false));
        data.add(new KeyItem(R.drawable.btn026, false));
        data.add(new KeyItem(R.drawable.btn027, false));
        data.add(new KeyItem(R.drawable.btn028, false));
        data.add(new KeyItem(R.drawable.btn029, false));
        data.add(new KeyItem(R.drawable.btn030, false));
        data.add(new KeyItem(R.drawable.btn031, false));
        data.add(new KeyItem(R.drawable.btn032, false));
        data.add(new KeyItem(R.drawable.btn033, false));
        data.add(new KeyItem(R.drawable.btn034, false));
        data.add(new KeyItem(R.drawable.btn035, false));
        data.add(new KeyItem(R.drawable.btn036, false));
        data.add(new KeyItem(R.drawable.btn037, false));
        data.add(new KeyItem(R.drawable.btn038, false));
        data.add(new KeyItem(R.drawable.btn039, false));
        data.add(new KeyItem(R.drawable.btn040, false));
        data.add(new KeyItem(R.drawable.btn041, false));
        data.add(new KeyItem(R.drawable.btn042, false));
        data.add(new KeyItem(R.drawable.btn043, false));
        data.add(new KeyItem(R.drawable.btn044, false));
        data.add(new KeyItem(R.drawable.btn044, false));
        data.add(new KeyItem(R.drawable.btn045, false));
        data.add(new KeyItem(R.drawable.btn046, false));
        data.add(new KeyItem(R.drawable.btn047, false));
        data.add(new KeyItem(R.drawable.btn048, false));
        data.add(new KeyItem(R.drawable.btn049, false));
        data.add(new KeyItem(R.drawable.btn050, false));
        data.add(new KeyItem(R.drawable.btn051, false));
        data.add(new KeyItem(R.drawable.btn052, false));
        data.add(new KeyItem(R.drawable.btn053, false));
        data.add(new KeyItem(R.drawable.btn054, false));
        data.add(new KeyItem(R.drawable.btn055, false));
        data.add(new KeyItem(R.drawable.btn056, false));
        data.add(new KeyItem(R.drawable.btn057, false));
        data.add(new KeyItem(R.drawable.btn058, false));
        data.add(new KeyItem(R.drawable.btn059, false));
        data.add(new KeyItem(R.drawable.btn060, false));
        data.add(new KeyItem(R.drawable.btn061, false));
        data.add(new KeyItem(R.drawable.btn062, false));
        data.add(new KeyItem(R.drawable.btn063, false));
        data.add(new KeyItem(R.drawable.btn064, false));
        data.add(new KeyItem(R.drawable.btn066, false));
        data.add(new KeyItem(R.drawable.btn067, false));
        data.add(new KeyItem(R.drawable.btn069, false));
        data.add(new KeyItem(R.drawable.btn070, false));
        data.add(new KeyItem(R.drawable.btn073, false));
        data.add(new KeyItem(R.drawable.btn074, false));
        data.add(new KeyItem(R.drawable.btn075, false));
        data.add(new KeyItem(R.drawable.btn076, false));
        data.add(new KeyItem(R.drawable.btn077, false));
        // The default_key and custom_key drawables follow the numbered btn images. They are
        // ordinary entries and are matched against the saved id in the same way.
        data.add(new KeyItem(R.drawable.default_key_01, false));
        data.add(new KeyItem(R.drawable.default_key_02, false));
        data.add(new KeyItem(R.drawable.default_key_03, false));
        data.add(new KeyItem(R.drawable.default_key_04, false));
        data.add(new KeyItem(R.drawable.default_key_05, false));
        data.add(new KeyItem(R.drawable.default_key_06, false));
        data.add(new KeyItem(R.drawable.default_key_07, false));
        data.add(new KeyItem(R.drawable.default_key_08, false));
        data.add(new KeyItem(R.drawable.default_key_09, false));
        data.add(new KeyItem(R.drawable.custom_key_01, false));
        data.add(new KeyItem(R.drawable.custom_key_02, false));
        data.add(new KeyItem(R.drawable.custom_key_03, false));
        data.add(new KeyItem(R.drawable.custom_key_04, false));
        data.add(new KeyItem(R.drawable.custom_key_05, false));
        data.add(new KeyItem(R.drawable.custom_key_06, false));
        data.add(new KeyItem(R.drawable.custom_key_07, false));
        data.add(new KeyItem(R.drawable.custom_key_08, false));
        data.add(new KeyItem(R.drawable.custom_key_09, false));
        data.add(new KeyItem(R.drawable.custom_key_010, false));
        data.add(new KeyItem(R.drawable.custom_key_011, false));
        data.add(new KeyItem(R.drawable.custom_key_012, false));
        data.add(new KeyItem(R.drawable.custom_key_013, false));
        data.add(new KeyItem(R.drawable.custom_key_014, false));
        data.add(new KeyItem(R.drawable.custom_key_015, false));
        data.add(new KeyItem(R.drawable.custom_key_016, false));
        data.add(new KeyItem(R.drawable.custom_key_017, false));
        data.add(new KeyItem(R.drawable.custom_key_018, false));
        data.add(new KeyItem(R.drawable.custom_key_019, false));
        data.add(new KeyItem(R.drawable.custom_key_020, false));

        // getContext() is non-null here because the fragment is attached while onCreateView runs;
        // MODE_PRIVATE limits the preference file to this app.
        prefs = getContext().getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
        // Defaults to 0 when the "item" key is absent, which leaves every entry unselected after
        // the loop.
        selectedItem = prefs.getInt("item", 0);

        // Mark the entry whose drawable matches the saved choice
        for (int i = 0; i < data.size(); i++) {
            ((KeyItem) (data.get(i))).setSelected(((KeyItem) (data.get(i))).getDrawableId() == selectedItem);
        }
        // The id must exist in key_fragment. Otherwise findViewById returns null, and
        // setLayoutManager below throws.
        recycler = (RecyclerView) v.findViewById(R.id.recycler_key_bg);
        // The adapter gets the list only after the flags are set, so the first bind already shows
        // the saved choice.
        adapter = new KeyAdapter(data, getContext());

        // Five columns per row: the 104 entries above fill 20 full rows, plus a 21st row holding
        // four.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 5);

        recycler.setLayoutManager(layoutManager);
        // DefaultItemAnimator animates item changes when the adapter reports them.
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setAdapter(adapter);


        return v;
    }
}
