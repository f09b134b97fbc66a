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
        task = new PostTask();
        // On API 11 and up the task runs on the thread pool, so loads can overlap.
        if (Build.VERSION.SDK_INT >= 11)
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
                // Any exception becomes null. Null keeps the old Data, yet SuccessfulLoadData
                // still runs.
                posts = GetData();
            } catch (Exception ex) {
            }
            return posts;
        }

        protected void onPostExecute(List<T> posts) {
            if (isCancelled()) {
                FailLoadingData(null);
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
