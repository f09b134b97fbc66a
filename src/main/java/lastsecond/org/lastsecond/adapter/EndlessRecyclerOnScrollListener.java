package lastsecond.org.lastsecond.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the last visible row comes within visibleThreshold rows of the end.
 * Pages are the server's, counted from 1; the list loads page 0 first, which the server answers as
 * page 1, so counting starts at 1. max_page is how many pages may follow the first one
 * (last_page - 1; 0 stops paging). A request stays pending until the item count grows.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    private int current_page = 1;
    private int max_page = 0;
    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && current_page <= max_page && lastVisibleItem + visibleThreshold >= totalItemCount) {
            current_page++;
            loading = true;
            onLoadMore(current_page);
        }
    }

    public abstract void onLoadMore(int current_page);

    public void setMax_page(int max_page) {
        this.max_page = max_page;
    }

    /**
     * Starts counting again from startPage (0 counts as 1); loading true means that page's rows are
     * still to come.
     */
    public void reset(int startPage, boolean loading) {
        this.current_page = Math.max(startPage, 1);
        this.previousTotal = 0;
        this.loading = loading;
    }
}
