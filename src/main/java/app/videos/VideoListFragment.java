/*
 * Shows the locally stored media files in a three-column grid and lets the user multi-select and
 * delete them. Files load on a background task into videoList, the same list the adapter displays,
 * so clearing or filling it and then notifying the adapter is how the grid changes. A non-null
 * actionMode marks selection mode: a long press starts it, taps then toggle items, and
 * SelectionCallback routes delete back here. After deleting, or whenever a bus PositionEvent with
 * a non-negative position arrives, the list reloads.
 */
package app.videos;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bitwise.tiktok.dp.downloader.R;
import com.zenmedor.MyDownloads;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import com.squareup.otto.Subscribe;

import app.adapters.SelectionAdapter;
import app.adapters.VideoAdapter;
import app.model.VideoItem;
import app.util.AppUtils;
import app.util.BusHelper;
import app.util.Logger;
import app.util.SelectionCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VideoListFragment extends BaseFragment {
	private RecyclerView recyclerView;
	private ProgressBar progressBar;
	private View noContentView;
	/**
	 * Non-null while selection mode is active; clearActionMode resets it to null when the mode
	 * ends.
	 */
	private ActionMode actionMode;
	private VideoAdapter adapter;
	private ArrayList<VideoItem> videoList = new ArrayList<VideoItem>();
	private AlertDialog deleteDialog;
	@Override
	public  void showDeleteConfirmation()
	{
			AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
			builder.setTitle("Delete!!");
			builder.setMessage("Are you sure you want to delete?\n\nNote : This action will also delete Media from your storage.");
			builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Paths are copied out before actionMode.finish(), because ending the mode
					// clears the adapter's selections.
					SparseBooleanArray array=adapter.getSelectedItems();
					ArrayList<String> filesPath=new ArrayList<>();
					// Keys are positions into videoList; only entries marked true that have a
					// non-empty path are collected.
					for (int i=array.size()-1;i>=0;i--)
					{
						if(array.valueAt(i) && !TextUtils.isEmpty(videoList.get(array.keyAt(i)).path)){
							filesPath.add(videoList.get(array.keyAt(i)).path);
							Logger.log("MyMedias",videoList.get(array.keyAt(i)).path);
						}
					}
					if(array.size()<=0){
						AppUtils.showToast(getActivity(),"Select files to delete");
					}else {
						deleteFilesInBackground(filesPath);
						actionMode.finish();
					}
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}

	@Override
	public void clearActionMode() {
		// The null check makes a second call do nothing.
		if(actionMode!=null) {
			actionMode = null;
			adapter.setSelectionMode(false);
		}
	}

	private void startSelection(View view,int position)
	{
		if(actionMode==null){
		    actionMode =((AppCompatActivity)getActivity()).startSupportActionMode(new SelectionCallback(VideoListFragment.this,adapter));
			adapter.setSelectionMode(true);
		}
		// startSupportActionMode may return null, so the title is set only when a mode exists.
		if(actionMode!=null)
			actionMode.setTitle(adapter.getSelectedItemCount()+" selected");
	}

	private void deleteFilesInBackground(ArrayList<String> filesPath) {
		// Not cancelable, so the user waits until DeleteFilesTask dismisses it through
		// dismissDeleteDialogAndReload.
		deleteDialog=new AlertDialog.Builder(getActivity()).create();
		deleteDialog.setTitle("Deleting");
		deleteDialog.setMessage("Wait while deleting...");
		deleteDialog.setCancelable(false);
		deleteDialog.show();
		new DeleteFilesTask(this, filesPath).execute();
	}

	private void loadVideos() {
		// Clearing and notifying first empties the grid while the new scan runs, so stale entries
		// never show beside the spinner.
		videoList.clear();
		adapter.notifyDataSetChanged();
		progressBar.setVisibility(View.VISIBLE);
		noContentView.setVisibility(View.GONE);
		new LoadVideosTask(VideoListFragment.this).execute();
	}

	private void dismissDeleteDialogAndReload() {
		deleteDialog.dismiss();
		loadVideos();
	}

	public void onVideosLoaded(ArrayList<VideoItem> result) {
		progressBar.setVisibility(View.GONE);
		// Null and empty results are treated alike; the host activity must be MyDownloads, since
		// it is cast for both callbacks.
		if (result == null || result.isEmpty()) {
			noContentView.setVisibility(View.VISIBLE);
			if(getActivity()!=null)
				((MyDownloads)getActivity()).onNoMediaFound();
		} else {
			videoList.addAll(result);
			adapter.notifyDataSetChanged();
			if(getActivity()!=null)
				((MyDownloads)getActivity()).onMediaFound();
		}
	}

	private void toggleSelection(View view, int position)
	{
		adapter.toggleSelection(view, position);
		if(actionMode!=null)
			actionMode.setTitle(adapter.getSelectedItemCount()+" selected");
	}

	@Subscribe
	public void onDataSetChanged(BusHelper.PositionEvent event) {
		// ProfileDownloader posts 0 after a download, so a new image refreshes the grid; negative
		// positions are ignored.
		if(event.position>=0)
			loadVideos();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video_list, container, false);

		// Registered here and unregistered in onDestroyView, so events arrive only while the view
		// exists.
		BusHelper.register(this);

		recyclerView = view.findViewById(R.id.recyclerViewVideoList);
		progressBar = view.findViewById(R.id.progressBarVideoList);
		noContentView = view.findViewById(R.id.viewNoContentVideo);
		noContentView.setVisibility(View.GONE);

		GridLayoutManager  layoutManager = new GridLayoutManager(getActivity(),3);

		recyclerView.setLayoutManager(layoutManager);
		adapter = new VideoAdapter(getActivity(), videoList);
		recyclerView.setAdapter(adapter);


		loadVideos();

		// items of view type 2 take the full row of three columns
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return adapter.getItemViewType(position) == 2 ? 3 : 1;
			}
		});

		adapter.setItemClickListener(new SelectionAdapter.ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// While selecting, a tap toggles the item instead of opening it.
				if(actionMode!=null)
					toggleSelection(view,position);
				else {
					AppUtils.openImage(getActivity(), videoList.get(position).path);

				}
			}

			@Override
			public void onItemLongClick(View view, int position) {
				// Starting the mode first and then toggling makes the pressed item part of the
				// selection; on a fresh mode the title becomes "1 selected".
				startSelection(view,position);

				toggleSelection(view,position);

			}
		});

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		BusHelper.unregister(this);
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		// Any change in menu visibility ends selection mode.
		if(actionMode!=null)
			actionMode.finish();
		super.setMenuVisibility(menuVisible);
	}

	private static class LoadVideosTask extends AsyncTask<Void, Void, ArrayList<VideoItem>> {
		/**
		 * Weak, so a pending task does not keep a destroyed fragment alive.
		 */
		private WeakReference<VideoListFragment> fragmentRef;

		LoadVideosTask(VideoListFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		protected ArrayList<VideoItem> doInBackground(Void... voids) {
			if (fragmentRef.get() == null) return null;
			return AppUtils.loadImageFiles();
		}

		@Override
		protected void onPostExecute(ArrayList<VideoItem> result) {
			super.onPostExecute(result);
			// The view is checked as well, because onVideosLoaded touches the progress bar and the
			// grid.
			if (fragmentRef.get() == null || fragmentRef.get().getView() == null) return;

			fragmentRef.get().onVideosLoaded(result);
		}
	}

	private static class DeleteFilesTask extends AsyncTask<Void, Void, Integer> {
		private WeakReference<VideoListFragment> fragmentRef;
		private ArrayList<String> filePaths;

		DeleteFilesTask(VideoListFragment fragment, ArrayList<String> paths) {
			fragmentRef = new WeakReference<>(fragment);
			this.filePaths = paths;
		}

		@Override
		protected Integer doInBackground(Void... voids) {
			int deleted = 0;
			// Returns 0 without deleting anything when the fragment or its view is already gone.
			if (fragmentRef.get() == null || fragmentRef.get().getView() == null) return deleted;
			try {
				for (String path : filePaths) {
					File file = new File(path);
					if (file.exists()) {
						file.delete();

						AppUtils.scanMediaFile(file);
					}
					// Counts every path that is absent afterwards, including any already missing;
					// an exception stops the loop and keeps the count reached so far.
					if (!file.exists()) deleted++;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			return deleted;
		}

		@Override
		protected void onPostExecute(Integer deleted) {
			super.onPostExecute(deleted);
			if (fragmentRef.get() == null || fragmentRef.get().getView() == null) return;

			fragmentRef.get().dismissDeleteDialogAndReload();
			// For example, 5 paths with 4 removed gives "1 item could not be deleted", and 3 of 3
			// gives "3 item deleted".
			int failed = filePaths.size() - deleted;
			AppUtils.showToast(fragmentRef.get().getActivity(), failed > 0 ? failed + " item could not be deleted" : deleted + " item deleted");

		}
	}

}
