/*
 * Shows a list of image URL strings as rounded-corner pictures loaded by Picasso, with the
 * launcher icon for blank URLs or failed loads. The click callback is optional and is set after
 * construction through setItemClickCallback. A click passes the callback the URL string and
 * position of the bound row.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import org.telvarel.LastSecond.R;

public class GalleryImageListAdapter extends RecyclerView.Adapter<GalleryImageListAdapter.ImagesViewHolder> {

    private Context context;
    List<String> ImageList;
    private onItemClickCallback ItemClickCallback;

    public void setItemClickCallback(onItemClickCallback itemClickCallback) {
        ItemClickCallback = itemClickCallback;
    }

    public GalleryImageListAdapter(Context context, List<String> Images) {
        this.context = context;
        this.ImageList = Images;
    }

    @Override
    public int getItemCount() {
        // ImageList is used without a null check, so the adapter requires a non-null list.
        return ImageList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The default type is the same for every row, so one layout serves all of them.
        return super.getItemViewType(position);
    }

    @Override
    public ImagesViewHolder onCreateViewHolder(ViewGroup viewGroup, int typeView) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_gallery_image, viewGroup, false);
        return new ImagesViewHolder(v);

    }

    @Override
    public void onBindViewHolder(ImagesViewHolder holder, final int position) {
        String url = ImageList.get(position);
        // Whitespace-only strings count as blank here because the URL is trimmed before the
        // emptiness test.
        if (url != null && !url.trim().isEmpty()) {
            // Corner radius 3 and margin 0 on all four corners. The transformation is applied
            // after fit(), so the corners are cut on the resized image.
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(3, 0, RoundedCornersTransformation.CornerType.ALL);
            Picasso.with(context)
                    .load(url).fit()
                    .transform(transformation)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.image);
        } else {
            // Cancelling keeps an earlier load for this recycled view from arriving later and
            // covering the placeholder.
            Picasso.with(context).cancelRequest(holder.image);
            holder.image.setImageResource(R.mipmap.ic_launcher);
        }

        View.OnClickListener Listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so a callback set after rows were bound still
                // receives their clicks.
                if (ItemClickCallback != null)
                    ItemClickCallback.onItemClick(ImageList.get(position), view, position);
            }
        };
        holder.itemView.setOnClickListener(Listener);
    }


    public static class ImagesViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView image;


        public ImagesViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.image);

        }
    }
}
