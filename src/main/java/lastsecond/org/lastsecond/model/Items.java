package lastsecond.org.lastsecond.model;

import java.util.List;

/**
 * One page of a paginated list: its rows, the total row count and the number of pages.
 */
public class Items<T> extends Model {
    private static final long serialVersionUID = 1L;

    public List<T> data;
    public int total;
    public int last_page;
}
