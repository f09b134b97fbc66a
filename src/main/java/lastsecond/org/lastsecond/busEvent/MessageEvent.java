/*
 * A generic event that carries one payload in its public Data field.
 */
package lastsecond.org.lastsecond.busEvent;

public class MessageEvent<T> {
    public MessageEvent(T mData) {
        this.Data = mData;
    }

    public T Data;
}
