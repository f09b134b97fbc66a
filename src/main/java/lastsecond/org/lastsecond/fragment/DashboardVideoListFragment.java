/*
 * Lists the user's videos with an inline player in each row, filled from a main-thread bus event
 * that replaces the shared Data list. Recycled rows carry their own player views, so the fragment
 * hooks the RecyclerView's attach and detach events to keep the player library in step. It also
 * releases all playback when paused and lets the player handle a back press first.
 */
package lastsecond.org.lastsecond.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import lastsecond.org.lastsecond.adapter.DashboardVideoListAdapter;
import lastsecond.org.lastsecond.adapter.GeneralListAdapter;
import lastsecond.org.lastsecond.busEvent.MessageEventVideos;
import lastsecond.org.lastsecond.model.UserReviews;
import lastsecond.org.lastsecond.model.UserVideo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.telvarel.LastSecond.R;

public class DashboardVideoListFragment extends GeneralListBusFragment<UserVideo> {
    @Override
    protected GeneralListAdapter CreateAdapter() {
        // No item click callback is given, so all interaction happens inside each row's player.
        return new DashboardVideoListAdapter(getContext(), Data, null);
    }

    UserReviews Reviews;

    /**
     * mRecyclerView has to be set already when this is called, since the attach-state listener is
     * added to it straight away.
     */
    @Override
    protected void OnAdapterCreated() {
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Let the video player reattach to the item's player view
                JZVideoPlayer.onChildViewAttachedToWindow(view.findViewById(R.id.root_view), R.id.videoplayer);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Let the video player release playback of a detached item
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
        // Returns the player's own backPress result, which tells the host whether the press was
        // consumed or should carry on.
        return JZVideoPlayer.backPress();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every player when the fragment leaves the foreground, so playback does not
        // continue off screen.
        JZVideoPlayer.releaseAllVideos();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(MessageEventVideos e) {
        // Null Data keeps the current list; otherwise the list is replaced in full.
        if(e.Data!=null){
            Data.clear();
            Data.addAll(e.Data);
            SuccessfulLoadData();
        }
    }


}
