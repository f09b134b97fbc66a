/*
 * Base RecyclerView adapter for the items of one section. onCreateViewHolder gets the row view
 * from the subclass's GetLayoutView and caches its child views in SectionItemViewHolder. It then
 * applies the section's layout once per holder, not on each bind, so the sizes, styles and hidden
 * views stay fixed as rows are recycled. Subclasses bind data themselves and must allow for any
 * holder field being null.
 */
package lastsecond.org.lastsecond.sectionModel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.util.UtilDisplay;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

/**
 * Adapter for the items of one section. Subclasses inflate the row in GetLayoutView and bind it;
 * this class applies the section's item layout (text styles, margin, padding, item size as a
 * percent of the screen, image sizes) to each row it creates.
 */
public abstract class SectionNestedItemAdapter<T> extends RecyclerView.Adapter<SectionNestedItemAdapter.SectionItemViewHolder> {
    protected Context context;
    protected Section<T> mSection;
    protected List<T> ItemList;
    protected onItemClickCallback ItemClickCallback;
    protected int MenuPosition;
    /**
     * Fixed when the adapter is built; onCreateViewHolder ignores its own viewType argument and
     * passes this one, so all rows of one adapter share a layout.
     */
    private int mViewType;

    public SectionNestedItemAdapter(Context context, Section<T> section, List<T> items, int viewType) {
        this.context = context;
        this.mSection = section;
        this.ItemList = items;
        this.mViewType = viewType;
    }

    public abstract View GetLayoutView(ViewGroup viewgroup, int viewType);

    public void setItemClickCallback(onItemClickCallback itemClickCallback) {
        ItemClickCallback = itemClickCallback;
    }

    @Override
    public SectionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SectionItemViewHolder holder = new SectionItemViewHolder(GetLayoutView(parent, mViewType));
        // With no section, rows keep the inflated layout unchanged.
        if (mSection != null)
            ConfigItemLayout(holder);
        return holder;
    }

    /**
     * A hidden image or body is also dropped from the holder, so binding leaves it hidden.
     */
    private void ConfigItemLayout(SectionItemViewHolder holder) {
        // The screen metrics drive both the percent sizes and the dp-to-pixel conversions below.
        DisplayMetrics metrics = new DisplayMetrics();
        UtilDisplay.GetDisplayMetrics(context, metrics);
        View itemView = holder.itemView;

        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Example: a screen 1080 px wide with WidthPercent 40 gives 1080 * 40 / 100 = 432 px;
        // multiplying first keeps integer division from dropping small percents. Non-positive
        // percents keep the inflated size.
        if (params != null && (mSection.getWidthPercent() > 0 || mSection.getHeightPercent() > 0)) {
            if (mSection.getWidthPercent() > 0)
                params.width = metrics.widthPixels * mSection.getWidthPercent() / 100;
            if (mSection.getHeightPercent() > 0)
                params.height = metrics.heightPixels * mSection.getHeightPercent() / 100;
            itemView.setLayoutParams(params);
        }

        ItemLayout layout = mSection.ItemLayout;
        // Without an ItemLayout, no margin, padding or text style is applied.
        if (layout != null) {
            if (layout.Margin != null)
                UtilView.ConfigLayoutMargin(context, itemView, metrics, layout.Margin);
            if (layout.Padding != null)
                UtilView.ConfigLayoutPadding(context, itemView, metrics, layout.Padding);
            // Each text style goes to its matching TextView, whichever of them the row layout has.
            UtilView.ConfigTextViewlayout(context, layout.TitleTextStyle, holder.title);
            UtilView.ConfigTextViewlayout(context, layout.BodyTextStyle, holder.body);
            UtilView.ConfigTextViewlayout(context, layout.LenTextStyle, holder.len);
            UtilView.ConfigTextViewlayout(context, layout.DateTextStyle, holder.date);
            UtilView.ConfigTextViewlayout(context, layout.PriceTextStyle, holder.price);
            UtilView.ConfigTextViewlayout(context, layout.LikeCountTextStyle, holder.likeCount);
            UtilView.ConfigTextViewlayout(context, layout.ViewCountTextStyle, holder.viewCount);
        }

        // The ItemNoBody attribute hides the body even when the row layout has one.
        if (holder.body != null && mSection.ContainsAtt(SectionAttr.ItemNoBody)) {
            holder.body.setVisibility(View.GONE);
            holder.body = null;
        }
        // The holder keeps only the images that remain visible, so binding code finds hidden
        // images as null.
        holder.image = ConfigImageSize(holder.image, metrics, mSection.ShowImage(), mSection.getImageWidth(), mSection.getImageHeight());
        holder.small_image = ConfigImageSize(holder.small_image, metrics, mSection.ShowSmallImage(), mSection.getSmallImageWidth(), mSection.getSmallImageHeight());
    }

    /**
     * Sizes are dp; only positive ones change the layout. Returns null when the image is hidden.
     */
    private ImageView ConfigImageSize(ImageView image, DisplayMetrics metrics, boolean show, int width, int height) {
        // A row with no such image keeps the field null.
        if (image == null)
            return null;
        if (!show) {
            image.setVisibility(View.GONE);
            return null;
        }
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // Example: a width of 80 dp on a screen of density 2 becomes about 160 px; a zero or
        // negative size keeps the inflated dimension.
        if (params != null && (width > 0 || height > 0)) {
            if (width > 0)
                params.width = UtilDisplay.dipToPx(metrics, width);
            if (height > 0)
                params.height = UtilDisplay.dipToPx(metrics, height);
            image.setLayoutParams(params);
        }
        return image;
    }

    @Override
    public int getItemCount() {
        // A null item list counts as empty, so nothing is shown.
        return ItemList != null ? ItemList.size() : 0;
    }

    /**
     * Looks each child view up once per row, so binding does not search the view tree again.
     */
    public static class SectionItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title, body, len, date, price, likeCount, viewCount;
        public WebView webView;
        public ImageView image, small_image;

        /**
         * Any of the views may be missing from the row layout; its field is then null.
         */
        public SectionItemViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            body = (TextView) view.findViewById(R.id.body);
            len = (TextView) view.findViewById(R.id.len);
            date = (TextView) view.findViewById(R.id.date);
            price = (TextView) view.findViewById(R.id.price);
            likeCount = (TextView) view.findViewById(R.id.likeCount);
            viewCount = (TextView) view.findViewById(R.id.viewCount);
            webView = (WebView) view.findViewById(R.id.webView);
            image = (ImageView) view.findViewById(R.id.image);
            small_image = (ImageView) view.findViewById(R.id.small_image);
        }
    }
}
