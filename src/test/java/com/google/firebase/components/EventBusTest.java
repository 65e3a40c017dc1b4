/*
 * Tests EventBus with an inline default executor and recorder handlers that log payloads. Events
 * published before the first drain are held, then delivered in publish order, and later events go
 * straight through. Delivery goes only to handlers registered for the event's exact class, on the
 * executor each was subscribed with, until they are unsubscribed.
 */
package com.google.firebase.components;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

public class EventBusTest {
    private final List<Object> received = new ArrayList<>();
    /**
     * Runnables handed to the queueing executor wait here until the test runs them, so the test
     * can see that a delivery was scheduled but not yet done.
     */
    private final List<Runnable> queued = new ArrayList<>();
    private final Executor queueing = queued::add;
    private final EventHandler<Object> recorder = event -> received.add(event.getPayload());

    @Test
    public void eventsBeforeDrainAreQueuedThenDeliveredInOrder() {
        EventBus bus = new EventBus(Runnable::run);
        bus.subscribe(String.class, recorder);

        bus.publish(new Event<>(String.class, "a"));
        bus.publish(new Event<>(String.class, "b"));
        assertTrue(received.isEmpty());

        bus.drainPendingEvents();
        assertEquals(asList("a", "b"), received);

        // A second drain has nothing left to deliver and must not replay a and b.
        bus.drainPendingEvents();
        bus.publish(new Event<>(String.class, "c"));
        assertEquals(asList("a", "b", "c"), received);
    }

    @Test
    public void eventReachesHandlersOfItsExactTypeOnTheirExecutorUntilUnsubscribed() {
        EventBus bus = new EventBus(Runnable::run);
        // Draining first takes the bus out of its holding phase, so publish delivers at once.
        bus.drainPendingEvents();
        List<Object> others = new ArrayList<>();
        bus.subscribe(String.class, queueing, recorder);
        bus.subscribe(CharSequence.class, (EventHandler<Object>) event -> others.add(event.getPayload()));
        bus.subscribe(Integer.class, (EventHandler<Object>) event -> others.add(event.getPayload()));

        bus.publish(new Event<>(String.class, "x"));
        assertTrue(received.isEmpty());
        assertEquals(1, queued.size());
        queued.get(0).run();
        assertEquals(asList("x"), received);
        // The CharSequence and Integer handlers stay silent, because a String event does not reach
        // a handler registered for a supertype.
        assertTrue(others.isEmpty());

        bus.unsubscribe(String.class, recorder);
        bus.publish(new Event<>(String.class, "y"));
        assertEquals(1, queued.size());
        assertEquals(asList("x"), received);
    }
}
