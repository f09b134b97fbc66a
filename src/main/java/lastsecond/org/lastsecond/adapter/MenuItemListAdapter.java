/*
 * Binds a list of menu items to rows and keeps one selected row, whose title and icon can take
 * their own selected colors. The row layout comes from the caller or falls back to a default. Each
 * bind styles the row from the item's colors, sizes, background image and HTML text. Tapping a row
 * moves the selection, refreshes the whole list and then passes the item to the listener.
 * ResetSelected lets the owner move the selection without a tap.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lastsecond.org.lastsecond.model.MenuItem;
import lastsecond.org.lastsecond.util.UtilDisplay;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

/**
 * Adapter class for displaying the menu items
 */

public class MenuItemListAdapter extends GeneralListAdapter<MenuItem, MenuItemListAdapter.ViewHolder> {

    /**
     * Index of the highlighted row; it starts at the first row and is not checked against the data
     * size, so an index outside the list highlights no row.
     */
    int selectedPosition = 0;

    /**
     * Row layout inflated for every holder; both constructors overwrite this default.
     */
    int layout = R.layout.list_item_menuitem;

    public MenuItemListAdapter(Context mContext, List<MenuItem> mData, int layoutID, onItemClickCallback listener) {
        super(mContext, mData, listener);
        layout = layoutID;
    }

    public MenuItemListAdapter(Context mContext, List<MenuItem> mData, onItemClickCallback listener) {
        super(mContext, mData, listener);
        layout = R.layout.list_item_menuitem;
    }

    /**
     * Moves the highlight, for example ResetSelected(2) gives row 2 its selected colors; the full
     * refresh rebinds every row so the previous row returns to its normal colors.
     */
    public void ResetSelected(int index) {
        selectedPosition = index;
        this.notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final MenuItem item = Data.get(position);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is stored before the listener is called, so the listener already
                // sees the new selected index.
                selectedPosition = position;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onItemClick(item, view, position);
                }
            }
        });

        // Disabled state also decides colors below: a disabled item gets one fixed color for title
        // and icon, whatever the selection.
        holder.itemView.setEnabled(item.Enable);

        UtilView.setBackgroundColor(holder.rootView, item.BackgroundColor);
        UtilView.setBackground(mContext, holder.itemView, item.BackgroundImage);

        UtilView.setBackgroundColor(holder.mTitle, item.TitleBackColor);
        // Title color: disabled item gets the fixed color; selected row with a non-empty
        // TitleSelectedColor gets that; otherwise TitleColor, so a selected row with an empty
        // selected color looks unselected.
        UtilView.SetTextColor(holder.mTitle, !item.Enable ? "#b7bacb" : ((selectedPosition == position && UtilView.isNotNullOrEmpty(item.TitleSelectedColor)) ? item.TitleSelectedColor : item.TitleColor));
        UtilView.SetTextSize(holder.mTitle, item.TitleFontSize);
        UtilView.SetHtmlText(holder.mTitle, item.Title);

        if (UtilView.isNotNullOrEmpty(item.Icon)) {
            // IconSize is in dp and is converted to pixels for both width and height, so the icon
            // box is square; zero or less keeps the layout's own size.
            if (item.IconSize > 0) {
                ViewGroup.LayoutParams param = holder.mImage.getLayoutParams();
                param.width = UtilDisplay.dipToPx(mContext, item.IconSize);
                param.height = UtilDisplay.dipToPx(mContext, item.IconSize);
                holder.mImage.setLayoutParams(param);
            }
            UtilView.setBackgroundColor(holder.mImage, item.IconBackColor);

            UtilView.SetTextColor(holder.mImage, !item.Enable ? "#b7bacb" : ((selectedPosition == position && UtilView.isNotNullOrEmpty(item.IconSelectedColor)) ? item.IconSelectedColor : item.IconColor));
            UtilView.SetTextSize(holder.mImage, item.IconFontSize);
            UtilView.SetHtmlText(holder.mImage, item.Icon, View.GONE);
        }
        // The icon background image is applied whether or not the item has an icon.
        UtilView.setBackground(mContext, holder.mImage, item.IconBackImage);


        // Layouts passed by the caller may have no divider view; items of Type 1 hide it and all
        // others show it.
        if (holder.mDivider != null) {
            if (item.Type == 1) {
                holder.mDivider.setVisibility(View.GONE);
            } else {
                holder.mDivider.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Caches a row's views. rootView is the child with id root, not the inflated row, so the click
     * and background color go to that child while the enabled flag and background image go to
     * itemView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mTitle;
        public TextView mImage;
        public View mDivider;

        public ViewHolder(View rootView) {
            super(rootView);

            this.rootView = rootView.findViewById(R.id.root);
            this.mTitle = (TextView) rootView.findViewById(android.support.v4.R.id.title);
            this.mImage = (TextView) rootView.findViewById(android.support.design.R.id.image);
            this.mDivider = (View) rootView.findViewById(R.id.divider);
        }
    }
}
