/*
 * Drives the contextual action bar for multi-select: it inflates the action menu, keeps the delete
 * item and the "N selected" title in step with the adapter's selection, and forwards select-all
 * and delete to the adapter and fragment. Ending the mode clears the adapter's selection and tells
 * the fragment to forget its mode, so the next long press starts a new one.
 */
package app.util;

import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.bitwise.tiktok.dp.downloader.R;

import app.adapters.SelectionAdapter;
import app.videos.BaseFragment;
import androidx.appcompat.view.ActionMode;

public class SelectionCallback implements ActionMode.Callback {

    private SelectionAdapter adapter;
    private BaseFragment fragment;

    public SelectionCallback(BaseFragment fragment, SelectionAdapter adapter) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_action, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Delete starts hidden and the listener below shows it once at least one entry is
        // selected; two entries, for example, give the title "2 selected".
        menu.findItem(R.id.action_delete).setVisible(false);
        adapter.setSelectionListener(new SelectionAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(SparseBooleanArray selected) {
                if (selected.size() > 0) {
                    menu.findItem(R.id.action_delete).setVisible(true);
                } else {
                    menu.findItem(R.id.action_delete).setVisible(false);
                }
                mode.setTitle(selected.size() + " selected");
            }
        });
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_select_all:
                adapter.selectAll();
                break;

            case R.id.action_delete:
                fragment.showDeleteConfirmation();
        }

        return false;
    }



    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs however the mode ends, including the finish() calls made by the fragment.
        adapter.clearSelections();
        fragment.clearActionMode();

    }

}
