/*
 * Binds a list of Section objects into rows of an outer RecyclerView. Each row shows an optional
 * header with a title and a details button, a divider, optional background colour and images, and
 * an inner list of the section's items. onBindViewHolder applies the section's padding and margin,
 * fills the header, and then calls initChildLayoutManager. That method asks the overridable
 * getAdapter for the inner adapter and wires it to the row's ViewPagerRecycler and PagerIndicator.
 * Subclasses supply getAdapter, which returns null here, and react to onSectionHeaderClick, which
 * does nothing here.
 */
package lastsecond.org.lastsecond.sectionModel;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import android.support.v7.widget.DividerItemDecoration;
import lastsecond.org.lastsecond.adapter.PagerIndicator;
import lastsecond.org.lastsecond.adapter.ViewPagerRecycler;
import lastsecond.org.lastsecond.util.UtilDisplay;
import lastsecond.org.lastsecond.util.UtilView;

import org.telvarel.LastSecond.R;

public class SectionNestedAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    /**
     * Backing list, kept by reference rather than copied; getItemCount and getItem read it
     * directly.
     */
    List<Section<T>> data;

    public SectionNestedAdapter(Context context, List<Section<T>> dataSet) {
        this.context = context;
        data = dataSet;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder at the position it was first bound to. onCreateViewHolder ignores viewType and
        // always inflates the same layout.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row gets matching layout params.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_section, parent, false);
        return new SectionViewHolder(v);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder mHolder, int position) {

        final SectionViewHolder holder = (SectionViewHolder) mHolder;

        final Section<T> section = data.get(position);

        // Metrics are read fresh on each bind and feed the dip-to-pixel conversion in
        // ConfigLayoutParam.
        DisplayMetrics metrics = new DisplayMetrics();
        UtilDisplay.GetDisplayMetrics(context, metrics);

        // With no SectionLayout, the row keeps the padding and margins from the inflated layout.
        if (section.SectionLayout != null)
            ConfigLayoutParam(holder.itemView, metrics, section.SectionLayout.Padding,
                    section.SectionLayout.Margin);

        ///region  Section  Header
        holder.divider.setVisibility(section.ContainsAtt(SectionAttr.NoDivide) ? View.GONE : View.VISIBLE);

        if (section != null) {
            if (holder.section_Header != null) {
                // The header is hidden when the NoHeader attribute is set, or when the title is
                // null or empty.
                if (section.ContainsAtt(SectionAttr.NoHeader) || section.getTitle() == null || section.getTitle().isEmpty())
                    holder.section_Header.setVisibility(View.GONE);
                else {
                    holder.section_Header.setVisibility(View.VISIBLE);
                    // The title is styled only when a TitleTextStyle exists, and filled either way.
                    if (section.SectionLayout != null && section.SectionLayout.TitleTextStyle != null && holder.title != null) {
                        UtilView.ConfigTextViewlayout(context, section.SectionLayout.TitleTextStyle, holder.title);
                    }
                    UtilView.SetHtmlText(holder.title, section.getTitle());
                    if (holder.btn != null) {
                        // When the section has details, the button and the whole header both route
                        // clicks to onSectionHeaderClick. When it has none, only the button is
                        // hidden.
                        if (!section.HasDetails()) {
                            holder.btn.setVisibility(View.GONE);
                        } else {
                            holder.btn.setVisibility(View.VISIBLE);
                            UtilView.SetHtmlText(holder.btn, section.getDetailsTitle());
                            if (section.SectionLayout != null && section.SectionLayout.DetailsTextStyle != null)
                                UtilView.ConfigTextViewlayout(context, section.SectionLayout.DetailsTextStyle, holder.btn);
                            holder.btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onSectionHeaderClick(section);
                                }
                            });

                            holder.section_Header.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onSectionHeaderClick(section);
                                }
                            });
                        }
                    }

                }
            }

            ///endregion Section  Header

            initChildLayoutManager(holder, section, section.getItems(), section.getViewType());

        }

        // Background.Color must be a string Color.parseColor accepts, such as #RRGGBB or
        // #AARRGGBB; otherwise parseColor throws IllegalArgumentException during the bind.
        if (section.SectionLayout != null && section.SectionLayout.Background != null) {
            if (UtilView.isNotNullOrEmpty(section.SectionLayout.Background.Color)) {
                holder.itemView.setBackgroundColor(Color.parseColor(section.SectionLayout.Background.Color));
            }
            // Picasso loads the image asynchronously into root_background; without an image URL
            // the view is hidden so nothing stale shows behind the row.
            if (UtilView.isNotNullOrEmpty(section.SectionLayout.Background.Image)) {
                holder.root_background.setVisibility(View.VISIBLE);
                Picasso.with(context).load(section.SectionLayout.Background.Image).into(holder.root_background);
            } else
            {
                holder.root_background.setVisibility(View.GONE);
            }
        }

        // The header is painted with the same colour as the row so the two look like one block.
        if (section.SectionLayout != null && section.SectionLayout.Background != null
                && UtilView.isNotNullOrEmpty(section.SectionLayout.Background.Color)) {
            holder.section_Header.setBackgroundColor(Color.parseColor(section.SectionLayout.Background.Color));
        }

        if (section.ItemLayout != null && section.ItemLayout.Background != null) {

            if (UtilView.isNotNullOrEmpty(section.ItemLayout.Background.Color)) {
            }
            // Only the item background image is applied here; body_background is shown while
            // Picasso loads into it, and hidden when no image is given.
            if (UtilView.isNotNullOrEmpty(section.ItemLayout.Background.Image)) {
                holder.body_background.setVisibility(View.VISIBLE);
                Picasso.with(context).load(section.ItemLayout.Background.Image).into(holder.body_background);
            } else
                holder.body_background.setVisibility(View.GONE);
        }

    }

    /**
     * Padding and Margin are converted through dipToPx before use. Margins apply only when the
     * parent gives MarginLayoutParams, while padding always applies.
     */
    private void ConfigLayoutParam(View itemView, DisplayMetrics metrics, Rect Padding, Rect Margin) {
        Rect padding = UtilDisplay.dipToPx(context, metrics, Padding);
        Rect margin = UtilDisplay.dipToPx(context, metrics, Margin);

        // Margins are set on the view's existing params object, and setLayoutParams then hands it
        // back so the view requests a new layout with the changed margins.
        ViewGroup.LayoutParams CardParams = itemView.getLayoutParams();
        if (CardParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) CardParams).setMargins(margin.Left, margin.Top, margin.Right, margin.Bottom);
        }

        itemView.setPadding(padding.Left, padding.Top, padding.Right, padding.Bottom);

        itemView.setLayoutParams(CardParams);
    }

    /**
     * Empty hook that subclasses override; bind calls it from the details button and the header.
     */
    protected void onSectionHeaderClick(Section<T> section) {
    }

    protected void onSectionItemClick(Object o) {
    }

    protected void initChildLayoutManager(SectionViewHolder rv_child, Section<T> section, int ViewType) {
    }

    protected void initChildLayoutManager(SectionViewHolder rv_child, Section<T> section, List<T> childData, int ViewType) {

        // A null or empty item list returns before any inner-list, divider or indicator setup, so
        // those views keep their inflated state.
        if (childData == null || childData.size() <= 0)
            return;

        // The orientation comes from the section itself, and items are not laid out in reverse.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, section.getOrientation(), false);
        // Auto-measure lets the inner list size itself to its content while it sits inside the
        // outer list's row.
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setSmoothScrollbarEnabled(true);

        // May be null, which is what the base getAdapter returns; the indicator check below guards
        // against that.
        RecyclerView.Adapter<?> childAdapter = getAdapter(section, childData, ViewType);

        rv_child.rv.setLayoutManager(linearLayoutManager);
        rv_child.rv.setHasFixedSize(true);
        // Nested scrolling is turned off so vertical drags go to the outer list. Each row gets its
        // own view pool, so inner lists never share holders.
        rv_child.rv.setNestedScrollingEnabled(false);
        rv_child.rv.setItemViewCacheSize(20);
        rv_child.rv.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        rv_child.rv.setAdapter(childAdapter);

        // The divider of an earlier bind of this row goes first, so rebinding never adds another.
        while (rv_child.rv.getItemDecorationCount() > 0)
            rv_child.rv.removeItemDecorationAt(0);
        if (section.ContainsAtt(SectionAttr.ItemDivider)) {
            rv_child.rv.addItemDecoration(new DividerItemDecoration(context, section.getOrientation()));
        }

        // Slider mode follows the Slider attribute on every bind, so it is switched off again when
        // the attribute is absent.
        rv_child.rv.setSlider(section.ContainsAtt(SectionAttr.Slider));

        // The indicator is shown only for sections with the Indicator attribute and an inner
        // adapter holding at least one item. IndicatorRect picks rectangle dots, and otherwise the
        // dots are oval.
        if (section.ContainsAtt(SectionAttr.Indicator) && childAdapter != null && childAdapter.getItemCount() > 0) {
            rv_child.Indicator.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
            rv_child.Indicator.setAdapter(childAdapter);
            if (section.ContainsAtt(SectionAttr.IndicatorRect))
                rv_child.Indicator.setDefaultIndicatorShape(PagerIndicator.Shape.Rectangle);
            else
                rv_child.Indicator.setDefaultIndicatorShape(PagerIndicator.Shape.Oval);
            rv_child.Indicator.redraw();
            // The last page is marked as selected; with 5 items, index 4 is selected.
            rv_child.Indicator.setItemAsSelected(childAdapter.getItemCount() - 1);
            // The inner list then reports page changes to the indicator, so the dots follow
            // swiping.
            rv_child.rv.mPageChangeListener = rv_child.Indicator;
        } else
            rv_child.Indicator.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
    }

    /**
     * Base implementation returns null, which leaves the inner list without items; subclasses
     * build the adapter for the section's items and view type here.
     */
    public RecyclerView.Adapter<?> getAdapter(Section<T> section, List<T> childData, int ViewType) {
        return null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public Section<T> getItem(int index) {
        // Indexes outside 0 to size-1 give null instead of throwing; with 3 sections, getItem(3)
        // returns null.
        if (index >= 0 && index < getItemCount()) {
            return data.get(index);
        }
        return null;
    }

    /**
     * Looks each view up once by id, so bind never searches the tree. A missing id leaves its
     * field null; bind checks only title, btn and section_Header for null.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title, btn;
        View section_Header, divider;
        ViewPagerRecycler rv;
        PagerIndicator Indicator;
        ImageView root_background, body_background;
        View body_background_color;
        public SectionViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.section_text);
            btn = (TextView) view.findViewById(R.id.btnDetails);
            section_Header = view.findViewById(R.id.section_header);
            divider = view.findViewById(R.id.divider);
            rv = (ViewPagerRecycler) view.findViewById(R.id.child_list);
            Indicator = (PagerIndicator) view.findViewById(R.id.page_indicator);
            root_background = (ImageView) view.findViewById(R.id.root_background);
            body_background = (ImageView) view.findViewById(R.id.body_background);
            body_background_color= view.findViewById(R.id.body_background_color);
        }
    }

}
