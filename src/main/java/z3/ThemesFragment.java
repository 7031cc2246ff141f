/*
 * Inflates the themes page. It wires btnDiy to open DiyCustomActivity with a false
 * "NotificationFlg" extra, and it places a KeyBackgroundFragment in keyGridContainer through the
 * child fragment manager.
 */
package z3;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.keytheme.KeyBackgroundFragment;
import com.free.samin.theme.R;
import com.free.samin.theme.keyboard.activity.DiyCustomActivity;

/**
 * The Themes tab: a button to the keyboard designer above the key-background grid.
 */
public class ThemesFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_themes, container, false);
        v.findViewById(R.id.btnDiy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), DiyCustomActivity.class);
                i.putExtra("NotificationFlg", false);
                startActivity(i);
            }
        });
        // On recreation the child fragment manager restores the earlier grid on its own, so adding
        // only when there is no saved state keeps a second grid from stacking in the container.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.keyGridContainer, new KeyBackgroundFragment()).commit();
        }
        return v;
    }
}
