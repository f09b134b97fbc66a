/*
 * Lists the comments of one entity, built on the generic list fragment's adapter, recycler and
 * loading hooks. onCreateView reads the id, path and type arguments. LoadData then fetches
 * comments for that path and id and appends them to Data. Clicking any comment opens the
 * comment-posting flow for the same entity. An optional external callback receives each raw
 * response or failure after the list has been updated.
 */
package lastsecond.org.lastsecond.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lastsecond.org.lastsecond.adapter.CommentListAdapter;
import lastsecond.org.lastsecond.adapter.GeneralListAdapter;
import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.model.Comment;
import lastsecond.org.lastsecond.model.DataListRespnose;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.service.UserManager;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentListFragment extends GeneralListFragment<Comment> {
    /**
     * These hold 0 and empty strings until onCreateView reads the arguments. "path" and "type" are
     * read only when "id" is present, and fall back to news and post.
     */
    int Id;
    String Path = "";
    String Type = "";

    @Override
    protected GeneralListAdapter CreateAdapter() {
        // The clicked comment is only checked for null. The post goes to the entity given by Type
        // and Id, not to that comment.
        return new CommentListAdapter(getContext(), Data, new onItemClickCallback() {
            @Override
            public void onItemClick(Object item, View view, int Position) {

                Comment comment = (Comment) item;
                if (comment != null) {
                    UserManager.getInstance(getContext()).PostComment(getFragmentManager(), getContext(), Type, Id);
                }
            }
        });

    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_general_recycleview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = super.onCreateView(inflater, container, savedInstanceState);

        if (getArguments() != null) {


            if (getArguments().containsKey("id")) {
                Id = getArguments().getInt("id", -1);
                Path = getArguments().getString("path", "news");
                Type = getArguments().getString("type", "post");
            }
        }
        // Nested scrolling is turned off so the list moves with the parent page rather than
        // scrolling on its own.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        return root;
    }

    protected Callback<DataListRespnose<Comment>> LoadDataCallback;

    public void setLoadDataCallback(Callback<DataListRespnose<Comment>> loadDataCallback) {
        LoadDataCallback = loadDataCallback;
    }

    @Override
    protected void LoadData(final int PageNumber, final Boolean ClearOldData) {

        // Comments are loaded as a single page
        pagingListener.setMax_page(0);
        // Exactly one of SuccessfulLoadData or FailLoadingData follows this for each request.
        BeforLoadingData();
        Call<DataListRespnose<Comment>> call = ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT).GetComments(Path, Id, PageNumber);
        call.enqueue(new Callback<DataListRespnose<Comment>>() {
            @Override
            public void onResponse(Call<DataListRespnose<Comment>> call, Response<DataListRespnose<Comment>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().items != null) {
                    // Old comments are cleared only after a good response, so a failed refresh
                    // leaves the current list on screen.
                    DoClear(ClearOldData);
                    Data.addAll(response.body().items);
                    SuccessfulLoadData();
                } else
                    FailLoadingData(null);
                // The external callback runs after the list has been updated, for both good and
                // bad responses.
                if (LoadDataCallback != null)
                    LoadDataCallback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<DataListRespnose<Comment>> call, Throwable t) {
                FailLoadingData(t);
                if (LoadDataCallback != null)
                    LoadDataCallback.onFailure(call, t);
            }
        });

    }


}
