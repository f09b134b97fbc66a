/*
 * Lists user videos page by page and plays them inline with the JZVideoPlayer library. LoadData
 * cancels any pending request and appends the returned page, and tapping a video opens a
 * videoplayer app address through a chooser. Once the adapter exists, a child attach listener
 * reports rows entering and leaving the window to the player library. Back presses are offered to
 * the player first, and all videos are released when the fragment pauses.
 */
package lastsecond.org.lastsecond.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import lastsecond.org.lastsecond.adapter.GeneralListAdapter;
import lastsecond.org.lastsecond.adapter.VideoListAdapter;
import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.model.DataItemsRespnose;
import lastsecond.org.lastsecond.model.UserVideo;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.util.AddressManager;
import lastsecond.org.lastsecond.util.UtilIntent;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListFragment extends GeneralListFragment<UserVideo> {
    /**
     * The request in flight, kept so that a new LoadData can cancel it.
     */
    Call<DataItemsRespnose<UserVideo>> call;

    public VideoListFragment() {
    }


    @Override
    protected GeneralListAdapter CreateAdapter() {
        return new VideoListAdapter(getContext(), Data, new onItemClickCallback() {

            @Override
            public void onItemClick(Object obj, View view, int Position) {
                UserVideo videoinfo = (UserVideo) obj;
                // A null item does nothing. Otherwise the video's query parameters build the
                // videoplayer address, which opens through a chooser.
                if (videoinfo != null)
                    UtilIntent.StartChooserUri(
                            VideoListFragment.this.getContext(),
                            AddressManager.getIntenAddress("videoplayer", videoinfo.ToQueryParam())

                    );

            }
        });
    }

    @Override
    protected void LoadData(int PageNumber, Boolean ClearOldData) {
        super.LoadData(PageNumber, ClearOldData);
        this.BeforLoadingData();
        if (call != null)
            call.cancel();
        call = ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT).Videos(PageNumber);
        call.enqueue(new Callback<DataItemsRespnose<UserVideo>>() {
            @Override
            public void onResponse(Call<DataItemsRespnose<UserVideo>> call, Response<DataItemsRespnose<UserVideo>> response) {
                // Only a successful response with a page of items changes the list.
                if (response.isSuccessful() && response.body() != null && response.body().items != null && response.body().items.data != null) {
                    DoClear(ClearOldData);
                    Data.addAll(response.body().items.data);
                    SuccessfulLoadData();
                } else
                    FailLoadingData(null);
            }

            @Override
            public void onFailure(Call<DataItemsRespnose<UserVideo>> call, Throwable t) {
                // A call cancelled by a newer load leaves the loading state to that load.
                if (call.isCanceled())
                    return;
                FailLoadingData(t);
            }
        });
    }

    @Override
    protected void OnAdapterCreated() {
        // Uses mRecyclerView, so the list must already be set up when this hook runs.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The library gets the row's root_view together with the id of the player view
                // inside it.
                JZVideoPlayer.onChildViewAttachedToWindow(view.findViewById(R.id.root_view), R.id.videoplayer);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // On detach, the library gets only the row's root_view.
                JZVideoPlayer.onChildViewDetachedFromWindow(view.findViewById(R.id.root_view));
            }
        });
    }

    @Override
    protected void InitView(View Root) {
        super.InitView(Root);

    }

    @Override
    public boolean onBackClick() {
        // Returns the library's result, which is true when the player consumed the back press, for
        // example by leaving full screen.
        return JZVideoPlayer.backPress();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing every video on pause stops playback once the fragment is no longer in the
        // foreground.
        JZVideoPlayer.releaseAllVideos();
    }

}
