/*
 * News article screen that fetches one article by id from the news-details endpoint and passes it
 * to onArticle, keeping the progress bar visible until either callback runs. Comments are tied to
 * this article through the post type and the news path.
 */
package lastsecond.org.lastsecond.fragment;

import android.view.View;

import lastsecond.org.lastsecond.model.Articel;
import lastsecond.org.lastsecond.model.DataRespnose;
import lastsecond.org.lastsecond.service.ServiceAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailsFragment extends ArticleDetailsFragment {

    @Override
    public void LoadData(int id) {
        progressBar.setVisibility(View.VISIBLE);
        super.LoadData(id);
        ServiceAdapter.GetService(getContext(), ServiceAdapter.LASTSECONDBKENDPOINT).NewsDetails(id).enqueue(new Callback<DataRespnose<Articel>>() {
            @Override
            public void onResponse(Call<DataRespnose<Articel>> call, Response<DataRespnose<Articel>> response) {
                progressBar.setVisibility(View.GONE);
                // An error status or empty body only hides the progress bar; no article is shown
                // and no message appears.
                if (response.isSuccessful() && response.body() != null)
                    onArticle(response.body().item);
            }

            @Override
            public void onFailure(Call<DataRespnose<Articel>> call, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public String getCommentType() {
        return "post";
    }

    @Override
    public String getCommentPath() {
        return "news";
    }
}
