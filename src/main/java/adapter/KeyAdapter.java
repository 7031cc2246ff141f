/*
 * Shows a list of KeyItem entries as image cells, each with a mark that is visible when the item's
 * selected flag is set. A tap runs choose, which saves the drawable id, rewrites the selected flag
 * of every item and rebinds the whole grid. The list and its items, held by reference from the
 * constructor, therefore carry the selection state.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.keytheme.KeyBackgroundFragment;
import com.free.samin.theme.R;
import model.KeyItem;

import java.util.ArrayList;

/**
 * The key-background grid's cells. A tap saves the cell's drawable under "item" in "MYPREF" and
 * moves the mark to every cell with that drawable.
 */
public class KeyAdapter extends RecyclerView.Adapter<KeyAdapter.KeyHolder> {
    private final ArrayList data;
    private final Context context;

    public KeyAdapter(ArrayList data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public KeyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KeyHolder(LayoutInflater.from(context).inflate(R.layout.item_key, parent, false));
    }

    @Override
    public void onBindViewHolder(final KeyHolder holder, int position) {
        KeyItem item = (KeyItem) data.get(position);
        holder.key.setImageResource(item.getDrawableId());
        // INVISIBLE rather than GONE keeps the mark's space, so cells stay the same size whether
        // marked or not.
        holder.mark.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind time, so it follows the
                // holder if items have moved since binding.
                choose(((KeyItem) data.get(holder.getAdapterPosition())).getDrawableId());
            }
        });
    }

    private void choose(int drawableId) {
        context.getSharedPreferences("MYPREF", Context.MODE_PRIVATE).edit().putInt("item", drawableId).apply();
        for (Object item : data) {
            ((KeyItem) item).setSelected(((KeyItem) item).getDrawableId() == drawableId);
        }
        KeyBackgroundFragment.sKeyChanged = true;
        // A full rebind is needed because the old and new marks can be anywhere, and several cells
        // may share the id.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class KeyHolder extends RecyclerView.ViewHolder {
        final ImageView key;
        final View mark;

        KeyHolder(View itemView) {
            super(itemView);
            key = (ImageView) itemView.findViewById(R.id.keyImage);
            mark = itemView.findViewById(R.id.keyMark);
        }
    }
}
