/*
 * Holds one process-wide Otto event bus that carries an integer position to registered
 * subscribers; VideoListFragment reloads its grid when one arrives.
 */
package app.util;

public class BusHelper {
    private static com.squareup.otto.Bus bus = new com.squareup.otto.Bus();

    public static void postPosition(int position) {
        PositionEvent event = new PositionEvent();
        event.position = position;
        bus.post(event);
    }

    public static void register(Object object) {
        bus.register(object);
    }

    public static void unregister(Object object) {
        bus.unregister(object);
    }

    public static class PositionEvent {
        public int position;
    }
}
