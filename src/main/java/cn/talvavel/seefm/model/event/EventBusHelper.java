package cn.talvavel.seefm.model.event;

import cn.talvavel.seefm.app.App;

import org.greenrobot.eventbus.EventBus;

/**
 * 对 {@link EventBus#getDefault()} 的封装，提供如下方法:
 * <p>
 * register
 * unregister
 * postEvent
 * postStickyEvent
 */
public class EventBusHelper {

    /**
     * Registers the given subscriber unless it is already registered.
     *
     * @param subscriber The subscriber to register. This is normally an activity or fragment
     *                   instance.
     */
    public static void register(Object subscriber) {
        // 这里使用的是{@link org.greenrobot.eventbus.EventBus}.getDefault();
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    /**
     * Unregisters the given subscriber if it is registered.
     *
     * @param subscriber The subscriber to unregister. This is normally an activity or fragment
     *                   instance.
     */
    public static void unregister(Object subscriber) {
        // 这里使用的是{@link org.greenrobot.eventbus.EventBus}.getDefault();
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    /**
     * Posts the given event to the event bus, unless the app is exiting.
     *
     * @param event The event to post.
     */
    public static void postEvent(EventMsg event) {
        if (App.isExiting()) {
            return;
        }
        // 这里使用的是{@link org.greenrobot.eventbus.EventBus}.getDefault();
        EventBus.getDefault().post(event);
    }

    /**
     * Posts the given event as a sticky event, unless the app is exiting.
     *
     * @param event The sticky event to post.
     */
    public static void postStickyEvent(EventMsg event) {
        if (App.isExiting()) {
            return;
        }
        // 这里使用的是{@link org.greenrobot.eventbus.EventBus}.getDefault();
        EventBus.getDefault().postSticky(event);
    }

}
