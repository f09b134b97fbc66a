/*
 * Shows a travelogue article by reusing ArticleDetailsFragment, changing only where the data comes
 * from and how the entity is labelled. LoadData runs the parent's load, shows the progress bar and
 * asks the backend for the travelogue by id, then hands the returned item to onArticle. The
 * comment type, comment path and entity type tell the inherited code which kind of entity this is.
 * Share formats a remote-config pattern with the loaded article.
 */
package lastsecond.org.lastsecond.fragment;

import android.text.Html;
import android.view.View;

import lastsecond.org.lastsecond.App;
import lastsecond.org.lastsecond.db.EntityType;
import lastsecond.org.lastsecond.model.Articel;
import lastsecond.org.lastsecond.model.DataRespnose;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.util.Constans;
import lastsecond.org.lastsecond.util.UtilIntent;

import net.andreinc.aleph.AlephFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TraveloguesDetailsFragment extends ArticleDetailsFragment {

    public TraveloguesDetailsFragment() {
    }






    @Override
    public void LoadData(int id) {
        super.LoadData(id);
        progressBar.setVisibility(View.VISIBLE);
        ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT).TraveloguesDetails(id).enqueue(new Callback<DataRespnose<Articel>>() {
            @Override
            public void onResponse(Call<DataRespnose<Articel>> call, Response<DataRespnose<Articel>> response) {
                // Drops the result once the fragment is detached, because the progress bar and
                // onArticle need a live fragment.
                if (!isAdded()) return;
                // Any response hides the progress bar; only a successful one with a non-null body
                // reaches onArticle.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    onArticle(response.body().item);
                }
            }

            @Override
            public void onFailure(Call<DataRespnose<Articel>> call, Throwable t) {
                // A failed request only hides the progress bar, and the view keeps whatever it
                // showed before.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public String getCommentType() {
        return "travelogue";
    }

    @Override
    public String getCommentPath() {
        return "travelogues";
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.Travelogues;
    }

    @Override
    public void Share() {
        try {

            // The share pattern comes from remote config and receives the current article as
            // argument item. The formatted result is read as HTML and reduced to plain text before
            // sharing. Any exception makes sharing do nothing.
            String result = AlephFormatter.str(App.getRemoteConfig().getString(Constans.TraveloguesSharePattern))
                    .arg("item",articel)
                    .fmt();
            String ShareText = Html.fromHtml(result).toString();

            UtilIntent.ShareText(getContext(), ShareText);

        } catch (Exception c) {
        }

    }
}
