package lastsecond.org.lastsecond.fragment;

/**
 * Implemented by screens that may consume a back press themselves.
 */
public interface OnBackClickListener {
    //return true when back participate to handle this event
    public boolean onBackClick();
}
