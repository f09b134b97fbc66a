/*
 * Adapts Android's three-method TextWatcher to a single callback that runs after each edit. A view
 * implementing ISuspend can mute the callback, for example while its text is being set in code.
 */
package lastsecond.org.lastsecond.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Reports only afterTextChanged, and not while the view is an ISuspend that is suspended.
 */
public class AfterTextChanged implements TextWatcher {

    public interface IAfterTextChanged {
        void afterTextChanged(Editable editable);
    }

    private final View mView;
    private final IAfterTextChanged mCallback;

    public AfterTextChanged(View view, IAfterTextChanged callback) {
        mView = view;
        mCallback = callback;
    }

    /**
     * Left empty; only the finished edit is reported.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only a TRUE result suppresses the callback. Views that are not ISuspend always report.
        if (mView instanceof ISuspend && Boolean.TRUE.equals(((ISuspend) mView).GetSuspend()))
            return;
        mCallback.afterTextChanged(editable);
    }
}
