/*
 * Gives app-wide access to EventBus's default instance. InitInstance installs a default bus that
 * logs and posts nothing for events with no subscriber and does not rethrow subscriber exceptions.
 */
package lastsecond.org.lastsecond.busEvent;

import org.greenrobot.eventbus.EventBus;

public class BusProvider {
    public static EventBus getInstance() {
        return EventBus.getDefault();
    }

    public static void InitInstance() {
        EventBus.builder().logNoSubscriberMessages(false)
                .sendNoSubscriberEvent(false)
                .throwSubscriberException(false)
                .installDefaultEventBus();
    }

    private BusProvider() {
    }
}
