/*
 * Full-screen image gallery with a zoomable pager and a horizontal thumbnail strip. onCreate
 * splits the "url" argument on semicolons into ImageList and parses "position" as the starting
 * page; the strip adapter and TouchImageAdapter both read that one list. Tapping a thumbnail jumps
 * the pager to the same index, and tapping a page image slides the strip out of view or back. The
 * strip is shown only when there is more than one image.
 */
package lastsecond.org.lastsecond.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lastsecond.org.lastsecond.adapter.GalleryImageListAdapter;
import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.util.UtilFormat;
import lastsecond.org.lastsecond.widget.TouchImageView;

import org.telvarel.LastSecond.R;

/**
 * Gallery Image Fragment
 */
public class GalleryImagesFragment extends BaseFragment {
    GalleryImageListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Backing list shared by both adapters; it is filled once in onCreate and not changed
     * afterwards.
     */
    ArrayList<String> ImageList;
    /**
     * Set in onCreateView before the pager adapter is created, because instantiateItem uses it to
     * inflate pages and to load images with Picasso.
     */
    private Context mContext;
    TouchImageAdapter touchImageAdapter;
    ViewPager mViewPager;
    int ImagePosition=0;
    /**
     * True while the strip is slid off screen; the click listener on every page flips this one
     * shared flag.
     */
    boolean RecyclerViewHide=false;
    int GalleryID=-1;
    String ImageUrl="";
    public GalleryImagesFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        ImageList = new ArrayList<>();
        if (bundle != null) {

            ImageUrl = bundle.getString("url");
            String position = bundle.getString("position");
            // A missing or non-numeric position falls back to page 0.
            ImagePosition= UtilFormat.IntTryParse(position,0);
            if (!ImageUrl.isEmpty()) {
                    // For example, "a.jpg;b.jpg" gives two entries; String.split drops trailing
                    // empty pieces, so "a.jpg;" gives one.
                    for (String url : ImageUrl.split(";"))
                        ImageList.add(url);
            }
        }
        setHasOptionsMenu(true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext=getContext();
        View rootView = inflater.inflate(R.layout.fragment_gallery_images, container, false);
        initViews(rootView);
        LoadData();

        return rootView;
    }

    private void initViews(View view) {
        mRecyclerView = (RecyclerView)view. findViewById(R.id.list_view);
        mViewPager=(ViewPager)view. findViewById(R.id.viewpager);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new GalleryImageListAdapter(getContext(), ImageList);
        mAdapter.setItemClickCallback(new onItemClickCallback() {
            @Override
            public void onItemClick(Object obj, View view, int Position) {
                // The false argument jumps straight to the page without a scroll animation.
                mViewPager.setCurrentItem(Position,false);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        touchImageAdapter=  new TouchImageAdapter();
        mViewPager.setAdapter(touchImageAdapter);
    }
    private void LoadData(){
        if (ImageList != null) {
            // With one image the strip is hidden, so a single picture fills the view with no
            // thumbnails.
            if (ImageList.size() > 1) {
                mRecyclerView.setVisibility(View.VISIBLE);
                showRecyclerView();
            } else
                mRecyclerView.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
            touchImageAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(ImagePosition);
        }
    }

    private void showRecyclerView(){
        mRecyclerView.animate()
                .translationY(0)
                .setDuration(350)
                .start();
    }
    public void hideRecyclerView(){
        mRecyclerView.animate()
                .setDuration(350)
                .translationY(mRecyclerView.getHeight())
                .start();
    }

    class TouchImageAdapter extends PagerAdapter {
        /**
         * Overwritten by each instantiateItem call, so it holds the most recently created page,
         * which need not be the one on screen.
         */
        public TouchImageView image;
        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return ImageList.size();
        }

        @Override
        public View instantiateItem(final ViewGroup container, int position) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
            View viewLayout = inflater.inflate(R.layout.list_item_gallery_zoom_image, container,
                    false);

            image = (TouchImageView) viewLayout.findViewById(R.id.image);
            final ProgressBar loading = (ProgressBar) viewLayout.findViewById(R.id.loading);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerViewHide = !RecyclerViewHide;
                    if (RecyclerViewHide)
                        hideRecyclerView();
                    else
                        showRecyclerView();
                }
            });
            String Url=ImageList.get(position);
            if (Url!=null) {
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                loading.setVisibility(View.VISIBLE);
                container.addView(viewLayout);
                // Picasso shows a placeholder while loading; both callbacks hide this page's
                // spinner, and a failed load also shows a short "Error" toast.
                Picasso.with(mContext)
                        .load(Url)
                        .placeholder(R.drawable.background_shadow)
                        .into(image, new Callback() {
                            @Override
                            public void onSuccess() {
                                loading.setVisibility(View.GONE);
                            }
                            @Override
                            public void onError() {
                                loading.setVisibility(View.GONE);
                                Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
            return viewLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object handed back here is the page view itself, as returned by instantiateItem,
            // so it can be removed directly.
            container.removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A plain identity check works because instantiateItem returns the view as the page
            // key.
            return view == object;
        }
    }
}
