package app.util;

import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.bitwise.tiktok.dp.downloader.R;

import app.adapters.SelectionAdapter;
import app.videos.BaseFragment;
import b.b.p.b_2;

public class SelectionCallback implements b_2.a_2 {

    private SelectionAdapter adapter;
    private BaseFragment fragment;

    public SelectionCallback(BaseFragment fragment, SelectionAdapter adapter) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public boolean d(b_2 mode, Menu menu) {
        MenuInflater inflater = mode.f();
        inflater.inflate(R.menu.menu_action, menu);
        return true;
    }

    @Override
    public boolean a(b_2 mode, Menu menu) {
        menu.findItem(R.id.action_delete).setVisible(false);
        adapter.setSelectionListener(new SelectionAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(SparseBooleanArray selected) {
                if (selected.size() > 0) {
                    menu.findItem(R.id.action_delete).setVisible(true);
                } else {
                    menu.findItem(R.id.action_delete).setVisible(false);
                }
                mode.r(selected.size() + " selected");
            }
        });
        return true;
    }

    @Override
    public boolean c(b_2 mode, MenuItem item) {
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
    public void b(b_2 mode) {
        adapter.clearSelections();
        fragment.clearActionMode();

    }

}
