package app.util;

public class BusHelper {
    private static d.f.a.b_2 bus = new d.f.a.b_2();

    public static void postPosition(int position) {
        PositionEvent event = new PositionEvent();
        event.position = position;
        bus.i(event);
    }

    public static void register(Object object) {
        bus.j(object);
    }

    public static void unregister(Object object) {
        bus.l(object);
    }

    public static class PositionEvent {
        public int position;
    }
}
