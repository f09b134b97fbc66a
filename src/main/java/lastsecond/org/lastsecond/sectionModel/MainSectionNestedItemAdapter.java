/*
 * Binds SectionItem data into the views of a section's horizontal list, taking image scale type,
 * size, transformation and corners from the owning Section. onBindViewHolder fills texts, web
 * content and images and installs click handlers. Clicks go to the inherited ItemClickCallback
 * that MainSectionNestedAdapter sets.
 */
package lastsecond.org.lastsecond.sectionModel;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import lastsecond.org.lastsecond.adapter.TransformationAdapter;
import lastsecond.org.lastsecond.adapter.TransformationType;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

public class MainSectionNestedItemAdapter extends SectionNestedItemAdapter<SectionItem> {

    public MainSectionNestedItemAdapter(Context context, Section<SectionItem> section, List<SectionItem> Items, int mViewType) {
        super(context, section, Items, mViewType);
    }

    /**
     * Every view type gets the same layout. With attachToRoot false, RecyclerView attaches the
     * view itself while the parent still supplies the layout params.
     */
    @Override
    public View GetLayoutView(ViewGroup viewgroup, int mViewType) {

        return LayoutInflater.from(viewgroup.getContext())
                .inflate(R.layout.list_item_section_horizental, viewgroup, false);
    }

    @Override
    public void onBindViewHolder(final SectionItemViewHolder holder, final int position) {

        final SectionItem section = ItemList.get(position);

        // BackgroundColor must be a string that Color.parseColor accepts, such as "#FF8800". A
        // CardView receives it through setCardBackgroundColor, so its card background is kept.
        if(section.BackgroundColor != null && !section.BackgroundColor.isEmpty())
        {
            if(holder.itemView instanceof CardView)
            {
                CardView card = (CardView)holder.itemView;
                card.setCardBackgroundColor(Color.parseColor(section.BackgroundColor));
            }
            else
                holder.itemView.setBackgroundColor(Color.parseColor(section.BackgroundColor));
        }

        SetDataView(holder.title,section.Title);
        SetDataView(holder.body,section.Body);
        SetDataView(holder.len,section.Len);
        SetDataView(holder.date,section.Date);
        SetDataView(holder.price,section.Price);
        SetDataView(holder.likeCount,section.LikeCount);
        SetDataView(holder.viewCount,section.ViewCount);

        // Html takes precedence over Intent. Inline HTML is loaded when present, otherwise Intent
        // is loaded as a URL; with neither, no load call is made.
        if(holder.webView != null && UtilView.isNotNullOrEmpty(section.Html))
            holder.webView.loadData(section.Html, "text/html", "UTF-8");
        else if(holder.webView != null && UtilView.isNotNullOrEmpty(section.Intent))
            holder.webView.loadUrl(section.Intent);

        final String ImageUrl = section.ImageUrl;
        // The main image needs both a URL and an owning section, whose width, height, radius,
        // transformation and corner type shape the Picasso transform.
        if(holder.image != null && UtilView.isNotNullOrEmpty(ImageUrl) && mSection != null)
        {
            holder.image.setScaleType(mSection.getScaleType());

            Picasso.with(context).load(ImageUrl)
                    .transform(TransformationAdapter.GetTransformation(context,mSection.getTransformationType(),mSection.getWidth(),mSection.getHeight(),mSection.getRadius(),0,mSection.getCornerType()))
                    .into(holder.image);
        }
        else if(holder.image != null) {
            // Cancelling first stops a load still pending from an earlier item bound to this
            // recycled view from overwriting background_main.
            Picasso.with(context).cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.background_main);
        }

        if(holder.small_image != null && UtilView.isNotNullOrEmpty(section.SmallImageUrl) && mSection != null)
        {
            holder.small_image.setScaleType(mSection.getScaleType());
            holder.small_image.setVisibility(View.VISIBLE);

            // The small image is always cropped to a circle, whatever transformation the section
            // names. Without a URL it is set to GONE and takes no space.
            Picasso.with(context).load(section.SmallImageUrl)
                    .transform(TransformationAdapter.GetTransformation(context,TransformationType.CropCircle,mSection.getWidth(),mSection.getHeight(),mSection.getRadius(),0,mSection.getCornerType()))
                    .into(holder.small_image);
        }
        else if (holder.small_image != null)
        {
            holder.small_image.setVisibility(View.GONE);
        }

        // At click time, reads ItemList at the position captured during binding and passes the
        // item, view and position to ItemClickCallback when one is set.
        View.OnClickListener Listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != ItemClickCallback) {
                    ItemClickCallback.onItemClick(ItemList.get(position), view,position);
                }
            }
        };
        holder.itemView.setOnClickListener(Listener);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Stores the long-pressed position in MenuPosition. Returning false leaves the
                // event unconsumed, so other long-click handling, such as a context menu, still
                // runs.
                MenuPosition = position;
                return false;
            }
        });

    }

    private void SetDataView(TextView textview, String value)
    {
        UtilView.SetHtmlText(textview, value);
    }
}
