/*
 * Lets the user write and submit a review of one hotel. onCreate reads the hotel from the intent's
 * data URI through JsonModelConverter, then LoadData fetches the review parameters. These give the
 * score list, the travel categories and periods for two spinners, and a year spinner built from
 * remote config. Save runs only after the parameters have arrived and Validate passes. It copies
 * the form into the shared ReviewPost, turns spinner positions into ids through the same lists
 * that filled the spinners, and posts the review. The activity finishes on back, when the intent
 * has no data, or when the server reports success.
 */
package lastsecond.org.lastsecond.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lastsecond.org.lastsecond.App;
import lastsecond.org.lastsecond.adapter.ReviewScoreParamListAdapter;
import lastsecond.org.lastsecond.model.DataListRespnose;
import lastsecond.org.lastsecond.model.DataRespnose;
import lastsecond.org.lastsecond.model.Errors;
import lastsecond.org.lastsecond.model.JsonModelConverter;
import lastsecond.org.lastsecond.model.Property;
import lastsecond.org.lastsecond.model.ReviewParams;
import lastsecond.org.lastsecond.model.ReviewPost;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.service.UserManager;
import lastsecond.org.lastsecond.util.Constans;
import lastsecond.org.lastsecond.util.CrashManager;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Response;

public class ReviewHotelActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set once in onCreate; its id is used both to load the parameters and to post the review.
     */
    Property hotel;
    private Button mSave;
    private RecyclerView mReviewUserScorList;
    private CheckBox mRecommend;
    private CheckBox mAccept;
    private EditText mTitle;
    private EditText mContent;
    private View mBack;
    private View mProgressBar;
    private Spinner mTravelType;
    private Spinner mTravelDate;

    /**
     * Stays null until LoadData gets a non-null item; the save branch in onClick tests this.
     */
    ReviewParams Params;
    /**
     * Created before LoadData, because the load callback writes its scores list. The same object
     * is reused on every save attempt.
     */
    ReviewPost review;
    private Spinner mTravelDateYear;
    /**
     * Runs parallel to the year spinner's entries: position i in the spinner is yearsList.get(i).
     */
    List<Integer> yearsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_hotel);
        // Must exist before the load callback assigns review.scores.
        review=new ReviewPost();
        initView();

        // Without data there is nothing to review, so the activity closes without loading.
        if (getIntent() != null && getIntent().getData() != null) {
            Uri data = getIntent().getData();
            hotel = JsonModelConverter.Convert(data, Property.class);
            LoadData(hotel.id);
        } else  {
            finish();
        }
    }
    /**
     * Fetches the review parameters for the hotel with this id. On failure, an empty body or a
     * null item, nothing is filled and the spinners stay empty; a failure also says so.
     */
    public void LoadData(int id) {
        ServiceAdapter.GetService(this, ServiceAdapter.LASTSECONDBKENDPOINT).ReviewParams("hotel", id).enqueue(new retrofit2.Callback<DataRespnose<ReviewParams>>() {
            @Override
            public void onResponse(Call<DataRespnose<ReviewParams>> call, Response<DataRespnose<ReviewParams>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().item != null) {
                            Params = response.body().item;
                            review.scores = Params.parameters;
                            // The adapter gets the very list object stored in review.scores, so
                            // the list that Save posts is the one this adapter shows.
                            ReviewScoreParamListAdapter ParamAdapter = new ReviewScoreParamListAdapter(ReviewHotelActivity.this,review.scores,null);
                            mReviewUserScorList.setAdapter(ParamAdapter);

                            // All three spinners are filled only here, after the parameters
                            // arrive. Save maps their positions back into Params.categories,
                            // Params.periods and yearsList.
                            InitTravelTypeSpinner(Params.categories);
                            InitTravelTimeSpinner(Params.periods);
                            InitTravelYearSpinner();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<DataRespnose<ReviewParams>> call, Throwable t) {
                Toast.makeText(ReviewHotelActivity.this, UserManager.ConnectionFailMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void InitTravelTypeSpinner(List<Property> data) {
        List<String>categories=new ArrayList<>();
        // Names are added in list order, so spinner position i stands for data.get(i).
        for (Property item:data) {
            categories.add(item.name);
        }

        ArrayAdapter<String> TravelTypeAdapter =new ArrayAdapter<String>(this,R.layout.list_item_spinner_white,categories);
        TravelTypeAdapter.setDropDownViewResource(R.layout.list_item_spinner);
        mTravelType.setAdapter(TravelTypeAdapter);
    }

    private void InitTravelTimeSpinner(List<Property> data) {
        List<String>categories=new ArrayList<>();
        for (Property item:data) {
            categories.add(item.name);
        }
        ArrayAdapter<String> TravelTypeAdapter =new ArrayAdapter<String>(this,R.layout.list_item_spinner_white,categories);
        TravelTypeAdapter.setDropDownViewResource(R.layout.list_item_spinner);
        mTravelDate.setAdapter(TravelTypeAdapter);
    }

    private void InitTravelYearSpinner() {
        yearsList=new ArrayList<>();
        List<String>years=new ArrayList<>();
        final long CurrentYear = App.getRemoteConfig().getLong(Constans.Year);
        // Counts down ten years from the configured one, newest first: a value of 50 gives 50, 49,
        // … down to 41.
        for (long i=CurrentYear;i>CurrentYear -10;i--){
            // Kept as int for ReviewPost.travel_year, while the label list holds the same value as
            // text.
            yearsList.add((int) i);
            years.add(String.valueOf(i));
        }
        ArrayAdapter<String> TravelTypeAdapter =new ArrayAdapter<String>(this,R.layout.list_item_spinner_white,years);
        TravelTypeAdapter.setDropDownViewResource(R.layout.list_item_spinner);
        mTravelDateYear.setAdapter(TravelTypeAdapter);
    }


    private void initView() {
        mReviewUserScorList=(RecyclerView)findViewById(R.id.review_user_scor_list);
        mReviewUserScorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mReviewUserScorList.setHasFixedSize(true);
        mReviewUserScorList.setNestedScrollingEnabled(false);

        mTravelType=(Spinner)findViewById(R.id.travel_type);
        mTravelDate=(Spinner)findViewById(R.id.travel_date);
        mTravelDateYear=(Spinner)findViewById(R.id.travel_date_year);
        mTitle=(EditText)findViewById(R.id.title);
        // Clicks on the title and content fields reach onClick, whose default branch ignores them.
        mTitle.setOnClickListener(this);
        mContent=(EditText)findViewById(R.id.content);
        mContent.setOnClickListener(this);
        mSave=(Button)findViewById(R.id.save);
        mSave.setOnClickListener(this);
        mRecommend=(CheckBox)findViewById(R.id.recommend);
        mAccept=(CheckBox)findViewById(R.id.accept);
        mProgressBar=findViewById(org.telvarel.LastSecond.R.id.progressBar);
        // Hidden at start and shown only while a review is being posted.
        mProgressBar.setVisibility(View.GONE);
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.save:
                // Save needs the parameters, which stay null until their request has answered.
                if (Params != null && Validate())
                    Save();
                break;
            default:
                break;
        }

    }

    /**
     * Checks run in an else-if chain, so only the first failing check raises its error and the
     * later ones are skipped. The title and body minimum lengths come from remote config, and each
     * error message formats the same value through %d.
     */
    public boolean Validate(){
        boolean validate = true;

        if (!UtilView.Validate(mTitle,"عنوان نقد و بررسی را وارد نکردید")) {
            validate= false;
        }else if (!UtilView.ValidateMinLen(mTitle, (int) App.getRemoteConfig().getLong("CommentTitleMinLen"),
                String.format("عنوان نقد و بررسی باید حداقل شامل %d کاراکتر باشد",App.getRemoteConfig().getLong("CommentTitleMinLen")))) {
            validate= false;
        }else if (!UtilView.Validate(mContent,"متن نقد و بررسی را وارد نکردید")) {
            validate= false;
        }else if (!UtilView.ValidateMinLen(mContent, (int) App.getRemoteConfig().getLong("CommentBodyMinLen"),
                String.format("متن نقد و بررسی باید حداقل شامل %d کاراکتر باشد",App.getRemoteConfig().getLong("CommentBodyMinLen")))) {
            validate= false;
        }else if (!mAccept.isChecked()){
            mAccept.setError("بدون پذیرش قوانین امکان ثبت نقد و بررسی وجود ندارد");
            validate = false;
        }

        return validate;

    }

    public void Save() {
        review.title=mTitle.getText().toString();
        review.content=mContent.getText().toString();
        review.is_recommended=mRecommend.isChecked()?1:0;
        // No certification file is attached, so the field is always sent as an empty string.
        review.certification_file = "";
        // Each spinner position indexes the list that filled that spinner. For example, position 2
        // on the period spinner gives the id of Params.periods.get(2).
        review.travel_year=yearsList.get(mTravelDateYear.getSelectedItemPosition());
        review.travel_period=Params.periods.get(mTravelDate.getSelectedItemPosition()).id;
        review.travel_category=Params.categories.get(mTravelType.getSelectedItemPosition()).id;

        mProgressBar.setVisibility(View.VISIBLE);

        // Posted as a "hotel" review for the id read in onCreate, with the whole ReviewPost as the
        // body.
        ServiceAdapter.GetService(this, ServiceAdapter.LASTSECONDBKENDPOINT).PostReviewParams("hotel", hotel.id,review)
            .enqueue(new retrofit2.Callback<DataListRespnose<Errors>>() {
            @Override
            public void onResponse(Call<DataListRespnose<Errors>> call, Response<DataListRespnose<Errors>> response) {
                mProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A server message is shown whenever present, on success or failure. The
                        // activity finishes only when action is true; otherwise the form stays for
                        // another try.
                        if (response.body().msg!= null){
                            Toast.makeText(ReviewHotelActivity.this,response.body().msg, Toast.LENGTH_LONG).show();
                        }
                        if (response.body().action){
                            finish();
                        }
                    }
                }


            }

            @Override
            public void onFailure(Call<DataListRespnose<Errors>> call, Throwable t) {
                // The failure goes to CrashManager and the progress view is hidden. No message is
                // shown, and the form keeps its input.
                CrashManager.ReportCrash(t);
                mProgressBar.setVisibility(View.GONE);
            }
        });

    }
}
