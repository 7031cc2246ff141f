/*
 * Checks the key-background grid as the Themes tab of HomeActivity hosts it. setUp resets AppState
 * and reports this keyboard as enabled and default, so the home screen does not divert to keyboard
 * setup. The tests read the grid's data and recycler fields directly: one checks the cell count,
 * the five columns and the marks taken from the saved "item" preference; the other checks that a
 * tap saves the drawable, raises sKeyChanged and moves the mark.
 */
package app.keytheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.samin.theme.AppTestSupport;
import com.free.samin.theme.R;
import com.free.samin.theme.activity.HomeActivity;

import model.KeyItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import z3.ThemesFragment;

/** The key-background grid as the Themes tab shows it. */
@RunWith(RobolectricTestRunner.class)
public class KeyBackgroundFragmentTest {
    private Context context;

    @Before
    public void setUp() {
        context = AppTestSupport.context();
        AppTestSupport.resetAppState();
        AppTestSupport.setKeyboard(true, true);
        // sKeyChanged is static and outlives each test, so it is cleared before every one.
        KeyBackgroundFragment.sKeyChanged = false;
    }

    /**
     * Each call builds a new HomeActivity and finds the grid as the child fragment held in
     * keyGridContainer of the ThemesFragment page. The idle lets the posted fragment work run
     * first.
     */
    private KeyBackgroundFragment openThemesTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppTestSupport.idle();
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof ThemesFragment) {
                return (KeyBackgroundFragment) page.getChildFragmentManager().findFragmentById(R.id.keyGridContainer);
            }
        }
        throw new AssertionError("no Themes tab");
    }

    /**
     * Asserts that a cell is marked exactly when its drawable equals drawableId, then counts the
     * marks. Passing 0 with 0 expected asserts that nothing is marked, since no drawable resource
     * has id 0.
     */
    private void assertMarkedOnly(KeyBackgroundFragment grid, int drawableId, int expectedMarks) {
        int marks = 0;
        for (Object item : grid.data) {
            KeyItem key = (KeyItem) item;
            assertEquals(key.getDrawableId() == drawableId, key.isSelected());
            marks += key.isSelected() ? 1 : 0;
        }
        assertEquals(expectedMarks, marks);
    }

    @Test
    public void gridShowsEveryCellInFiveColumnsWithTheSavedOneMarked() {
        context.getSharedPreferences("MYPREF", Context.MODE_PRIVATE).edit().putInt("item", R.drawable.btn044).commit();
        KeyBackgroundFragment grid = openThemesTab();

        // 104 cells in total; because btn044 appears twice, the count is not the number of
        // distinct drawables.
        assertEquals(104, grid.recycler.getAdapter().getItemCount());
        assertEquals(5, ((GridLayoutManager) grid.recycler.getLayoutManager()).getSpanCount());
        assertEquals(R.drawable.key_bg_plain, ((KeyItem) grid.data.get(0)).getDrawableId());
        // btn044 stands twice in the grid, and both cells are marked.
        assertMarkedOnly(grid, R.drawable.btn044, 2);
    }

    @Test
    public void tappingACellSavesAndMarksIt() {
        KeyBackgroundFragment grid = openThemesTab();
        // A fresh state has no saved "item", so no cell starts marked.
        assertMarkedOnly(grid, 0, 0);

        // Adapter position 3 holds btn003, which is the drawable the preference is then expected
        // to hold.
        RecyclerView.ViewHolder cell = grid.recycler.findViewHolderForAdapterPosition(3);
        cell.itemView.performClick();
        AppTestSupport.idle();

        assertEquals(R.drawable.btn003, context.getSharedPreferences("MYPREF", Context.MODE_PRIVATE).getInt("item", 0));
        assertTrue(KeyBackgroundFragment.sKeyChanged);
        assertMarkedOnly(grid, R.drawable.btn003, 1);
        assertEquals(View.VISIBLE, grid.recycler.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.keyMark).getVisibility());
        assertFalse(grid.recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.keyMark).getVisibility() == View.VISIBLE);

        // A second, newly built home screen must show the same mark, so the choice is read back
        // from the preferences and not just kept in this grid instance.
        assertMarkedOnly(openThemesTab(), R.drawable.btn003, 1);
    }
}
