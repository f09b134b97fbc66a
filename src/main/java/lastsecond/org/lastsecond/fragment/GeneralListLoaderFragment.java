package lastsecond.org.lastsecond.fragment;

import android.os.AsyncTask;
import android.os.Build;

import java.util.List;

public abstract class GeneralListLoaderFragment<T> extends GeneralListFragment<T>
{
    /**
     * Both arguments are ignored. Each load replaces Data with the full GetData result.
     */
    @Override
    protected void LoadData(int PageNumber, Boolean ClearOldData) {
        // A load still running is cancelled, so only the newest one fills Data.
        if (task != null) task.cancel(true);
        task = new PostTask();
        // On API 11 and up the task runs on the thread pool.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    PostTask task;

    @Override
    public void onStop() {
        super.onStop();
        // Stopping cancels the current task.
        if (task != null) task.cancel(true);
    }

    protected abstract List<T> GetData();

    private class PostTask extends AsyncTask<Void, Integer, List<T>> {
        Exception error;

        PostTask() {
            super();
        }

        protected void onPreExecute() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BeforLoadingData();
                }
            });
        }

        @Override
        protected List<T> doInBackground(Void... params) {
            List<T> posts = null;
            try {
                // An exception keeps the old Data and is passed to FailLoadingData.
                posts = GetData();
            } catch (Exception ex) {
                error = ex;
            }
            return posts;
        }

        // A task cancelled by onStop ends loading here; one replaced by a newer load leaves it on.
        @Override
        protected void onCancelled(List<T> posts) {
            if (task == this) FailLoadingData(null);
        }

        protected void onPostExecute(List<T> posts) {
            if (isCancelled() || error != null) {
                FailLoadingData(error);
            } else {
                if (posts != null) {
                    Data.clear();
                    Data.addAll(posts);
                }
                SuccessfulLoadData();
            }
        }
    }
}
