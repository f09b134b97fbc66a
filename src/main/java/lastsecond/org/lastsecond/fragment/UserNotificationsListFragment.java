/*
 * Lists the user's notifications page by page. LoadData cancels any pending request, fetches the
 * requested page and appends its items, clearing the old rows first when asked. Tapping a
 * notification that has a link passes the link to the interaction listener, or opens it directly
 * when no listener is set.
 */
package lastsecond.org.lastsecond.fragment;

import android.content.Intent;
import android.view.View;

import lastsecond.org.lastsecond.adapter.GeneralListAdapter;
import lastsecond.org.lastsecond.adapter.UserNotificationsListAdapter;
import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.model.DataItemsRespnose;
import lastsecond.org.lastsecond.model.UserNotification;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.util.UtilIntent;
import lastsecond.org.lastsecond.util.UtilView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserNotificationsListFragment extends GeneralListFragment<UserNotification> {
    /**
     * The request in flight, kept so that a new LoadData can cancel it.
     */
    Call<DataItemsRespnose<UserNotification>> call;

    public UserNotificationsListFragment() {
    }


    @Override
    protected GeneralListAdapter CreateAdapter() {
        return new UserNotificationsListAdapter(getContext(), Data, new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                UserNotification item = (UserNotification) obj;
                // A notification without a link does nothing when tapped. The listener receives
                // the item along with its link.
                if (UtilView.isNotNullOrEmpty(item.link)) {
                    if (mInteractionListener != null) {
                        mInteractionListener.onInteraction(Intent.ACTION_VIEW, item.link,item);
                    } else
                        UtilIntent.StartDirectUri(getContext(), item.link);

                }

            }
        });

    }


    @Override
    protected void LoadData(int PageNumber, Boolean ClearOldData) {
        super.LoadData(PageNumber, ClearOldData);
        this.BeforLoadingData();
        // Only one page request is kept, and starting a new one cancels the previous one.
        if (call != null)
            call.cancel();

        call = ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT).Notifications(PageNumber);
        call.enqueue(new Callback<DataItemsRespnose<UserNotification>>() {
            @Override
            public void onResponse(Call<DataItemsRespnose<UserNotification>> call, Response<DataItemsRespnose<UserNotification>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().items != null && response.body().items.data != null) {
                    // DoClear runs only after a successful response, so the list keeps its old
                    // rows if the new page fails.
                    DoClear(ClearOldData);
                    Data.addAll(response.body().items.data);
                    SuccessfulLoadData();

                } else
                    FailLoadingData(null);
            }

            @Override
            public void onFailure(Call<DataItemsRespnose<UserNotification>> call, Throwable t) {
                // The cancellation state is not checked here, so a call cancelled by a newer load
                // also reaches FailLoadingData.
                FailLoadingData(t);
            }
        });
    }


}
