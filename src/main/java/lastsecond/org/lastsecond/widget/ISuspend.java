/*
 * Contract for a boxed Boolean suspend flag that implementing views store and return.
 */
package lastsecond.org.lastsecond.widget;

public interface ISuspend {
    void SetSuspend(Boolean value);
    Boolean GetSuspend();
}
