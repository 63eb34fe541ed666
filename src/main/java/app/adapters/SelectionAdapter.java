/*
 * Keeps which adapter positions are selected and whether selection mode is on, for subclasses to
 * draw when they bind rows. Toggling, selecting all and clearing each change selectedItems, ask
 * RecyclerView to rebind, and then hand the same live array to the SelectionListener, so the
 * listener sees the new state. Taps are not handled here: subclasses pass them to the
 * ItemClickListener, which decides when to toggle.
 */
package app.adapters;

import android.util.SparseBooleanArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter that keeps the selected positions. Only selected positions are kept, so
 * the array's size is the number selected.
 */
public abstract class SelectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Keyed by adapter position; this class only ever stores true and deletes on deselect, so
     * size() is the selected count.
     */
    protected SparseBooleanArray selectedItems = new SparseBooleanArray();
    protected ItemClickListener itemClickListener;
    protected boolean selectionMode;
    private SelectionListener selectionListener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public interface SelectionListener {
        void onSelectionChanged(SparseBooleanArray selected);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Rebinds every row, since each row's mark depends on this flag.
        notifyDataSetChanged();
    }

    public void toggleSelection(View view, int position) {
        if (selectedItems.get(position)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        // Only this row's mark changed, so only it is rebound.
        notifyItemChanged(position);
        selectionChanged();
    }

    public void selectAll() {
        for (int i = 0; i < getItemCount(); i++) {
            selectedItems.put(i, true);
        }
        notifyDataSetChanged();
        selectionChanged();
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
        selectionChanged();
    }

    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    private void selectionChanged() {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedItems);
        }
    }
}
