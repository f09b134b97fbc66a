/*
 * Connects SectionNestedAdapter to an OnInteractionListener. Section header clicks and item clicks
 * are forwarded as action and URL interactions. Each section's items are shown through a
 * MainSectionNestedItemAdapter, whose click callback routes back into onSectionItemClick.
 */
package lastsecond.org.lastsecond.sectionModel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import lastsecond.org.lastsecond.adapter.onItemClickCallback;
import lastsecond.org.lastsecond.fragment.OnInteractionListener;
import lastsecond.org.lastsecond.util.UtilView;

public class MainSectionNestedAdapter  extends SectionNestedAdapter<SectionItem> {

    public OnInteractionListener Listener;

    public MainSectionNestedAdapter(Context context, List<Section<SectionItem>> dataSet, OnInteractionListener mListener) {
        super(context, dataSet);
        this.Listener = mListener;
    }

    /**
     * Sends the section's action, its details URL and the section itself; with no listener set,
     * nothing happens.
     */
    @Override
    protected void onSectionHeaderClick(Section<SectionItem> section) {
        if(Listener != null)
            Listener.onInteraction(section.getAction(), section.getUrl(),section);
    }

    /**
     * Forwards an item only when it has a non-empty Intent, which is used as the interaction URL.
     * The cast assumes that every item is a SectionItem.
     */
    @Override
    public void onSectionItemClick(Object item) {
        if(Listener != null)
        {
            SectionItem objItem = (SectionItem)item;
            if(UtilView.isNotNullOrEmpty(objItem.Intent))
                Listener.onInteraction(objItem.Action, objItem.Intent,item);
        }
    }

    /**
     * Creates a new item adapter on each call and wires its clicks back here, so both click paths
     * share the Intent check.
     */
    @Override
    public RecyclerView.Adapter<?> getAdapter(Section<SectionItem> section, List<SectionItem> dataset,int ViewType) {
        MainSectionNestedItemAdapter adapter  = new MainSectionNestedItemAdapter(context,section,dataset,ViewType);
        adapter.setItemClickCallback(new onItemClickCallback() {
            @Override
            public void onItemClick(Object item, View view, int Position) {
                onSectionItemClick(item);
            }
        });
        return adapter;
    }

    @Override
    protected void initChildLayoutManager(SectionViewHolder rv_child, Section<SectionItem> section,int ViewType) {

    }
}
