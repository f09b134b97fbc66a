/*
 * A RecyclerView that recomputes a GridLayoutManager's column count from its measured width on
 * every measure pass. The target column width comes from the android:columnWidth XML attribute,
 * and the column count never drops below three. Layout managers of any other type are left as they
 * are.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomRecyclerViewAutoSpan extends RecyclerView {
	GridLayoutManager manager;
	/**
	 * This value is in pixels. It stays 200 when the view is built with only a Context, and it
	 * becomes 160 when inflated from XML without the attribute.
	 */
	int columnWidth = 200;

	public CustomRecyclerViewAutoSpan (Context context) {
		super(context);
	}

	public CustomRecyclerViewAutoSpan (Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CustomRecyclerViewAutoSpan (Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init (Context context, AttributeSet attrs) {
		if (attrs != null) {
			try {
				int[] attrsArray = {
						android.R.attr.columnWidth
				};
				TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
				// getDimensionPixelSize converts the XML dimension, such as a dp value, into
				// pixels for the current display.
				columnWidth = array.getDimensionPixelSize(0, 160);
				array.recycle();
			} catch (Exception e) {
				columnWidth = 200;
			}
		}
	}

	@Override
	protected void onMeasure (int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		try {
			if (getLayoutManager() instanceof GridLayoutManager) {
				manager = (GridLayoutManager) getLayoutManager();
				if (columnWidth > 0) {
					// For example, 1080 px of width with 160 px columns gives 6 spans, while 400
					// px gives 2, which is raised to 3.
					int spanCount = Math.max(3, getMeasuredWidth() / columnWidth);
					manager.setSpanCount(spanCount);
				}
			}
		} catch (Exception e) {
			manager.setSpanCount(3);
		}
	}
}
