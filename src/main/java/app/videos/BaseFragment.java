/*
 * Two calls a selection callback needs from its fragment: confirm deletion, and end the action
 * mode.
 */
package app.videos;

import androidx.fragment.app.Fragment;

/**
 * A fragment whose selection SelectionCallback drives.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void showDeleteConfirmation();

    public abstract void clearActionMode();
}
