/*
 * Shows stored push messages as a list, highest Id first, and adds messages that arrive while the
 * fragment is visible. GetData reads every Fcm_Msg row from the greenDAO session sorted by Id
 * descending. onEventAsync puts each MessageEventFCM delivered by EventBus at the top of the same
 * Data list the adapter draws. Events are received only between onStart and onStop, where the
 * fragment registers and unregisters, and a tapped message goes to the host's interaction listener
 * with its Action and Url.
 */
package lastsecond.org.lastsecond.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import lastsecond.org.lastsecond.adapter.GeneralListAdapter;
import lastsecond.org.lastsecond.adapter.MessageListAdapter;
import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.busEvent.MessageEventFCM;
import lastsecond.org.lastsecond.db.DBProvider;
import lastsecond.org.lastsecond.db.Fcm_MsgDao;
import lastsecond.org.lastsecond.fcm.Fcm_Msg;
import lastsecond.org.lastsecond.util.UtilView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.Query;
import org.telvarel.LastSecond.R;

/**
 * FCM Message Fragment
 */
public class FCMListFragment extends GeneralListLoaderFragment<Fcm_Msg> {
    int Id;

    private Query<Fcm_Msg> MessageQuery;

    public FCMListFragment() {
    }

    @Override
    protected GeneralListAdapter CreateAdapter() {
        // The adapter receives the Data list itself, so later changes to Data show up once the
        // matching notify call is made.
        return new MessageListAdapter(getContext(), Data, new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                Fcm_Msg item=(Fcm_Msg)obj;
                // A tap does nothing when the item has no Url or no host listener is attached.
                if (mInteractionListener!=null && UtilView.isNotNullOrEmpty(item.Url))
                    mInteractionListener.onInteraction(item.Action,item.Url,item);
            }
        });
    }
    @Override
    protected int getLayoutView(){
        return  R.layout.fragment_general_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("id")) {
            Id = getArguments().getInt("id", -1);
        }
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        MessageQuery=DBProvider.getSession(getContext()).getFcm_MsgDao().queryBuilder().orderDesc(Fcm_MsgDao.Properties.Id).build();
        return root;
    }
    @Override
    protected List<Fcm_Msg> GetData() {
        // Builds a fresh query on each call and returns every row, highest Id first; an empty
        // table gives an empty list.
        return DBProvider.getSession(getContext()).getFcm_MsgDao().queryBuilder().orderDesc(Fcm_MsgDao.Properties.Id).list();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(MessageEventFCM e) { //ATTENTION: must be public
        // Runs on the main thread, where the adapter and the loader's results change Data.
        // Inserting at index 0 keeps the newest-first order that GetData produces. Only that one
        // insert is reported to the adapter.
        Data.add(0, e.Data);
        mAdapter.notifyItemInserted(0);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop; EventBus throws if the same subscriber registers
        // twice, and staying registered after stop would keep events coming.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
