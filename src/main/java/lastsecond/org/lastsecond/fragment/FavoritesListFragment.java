/*
 * Lists the saved favorites for one entity type. newInstance stores the type's ordinal under "id",
 * and onCreateView reads it back into Id. GetData then asks FavoriteManager for the favorites of
 * that Id. Items have no click callback, since the adapter is given null.
 */
package lastsecond.org.lastsecond.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import lastsecond.org.lastsecond.adapter.FavoritesListAdapter;
import lastsecond.org.lastsecond.adapter.GeneralListAdapter;
import lastsecond.org.lastsecond.db.EntityType;
import lastsecond.org.lastsecond.db.FavoriteManager;
import lastsecond.org.lastsecond.model.Favorite;

import org.telvarel.LastSecond.R;

/**
 * A fragment to show the favorites of one entity type.
 */
public class FavoritesListFragment extends GeneralListLoaderFragment<Favorite> {

    /**
     * Ordinal of the EntityType to show; stays 0 when no "id" argument is given.
     */
    int Id;

    public FavoritesListFragment() {
    }

    @Override
    protected GeneralListAdapter CreateAdapter() {
        return new FavoritesListAdapter(getContext(), Data, null);
    }
    @Override
    protected int getLayoutView(){
        return  R.layout.fragment_general_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("id")) {
            Id = getArguments().getInt("id", -1);
        }
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        return root;
    }
    @Override
    protected List<Favorite> GetData() {
        return FavoriteManager.GetData(getContext(), Id);
    }
    /**
     * Use this factory rather than the empty constructor, so the type lives in the arguments
     * bundle that the system restores when it re-creates the fragment.
     */
    public static FavoritesListFragment newInstance(EntityType Type) {
        FavoritesListFragment fragment = new FavoritesListFragment();
        Bundle args = new Bundle();
        args.putInt("id", Type.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

}
