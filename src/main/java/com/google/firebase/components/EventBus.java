/*
 * Delivers events to handlers registered per event class, with each handler running on its chosen
 * executor. Until drainPendingEvents runs, publish only queues events; the drain then switches the
 * bus to direct delivery and replays the queue in order. The instance lock guards the subscriber
 * maps. The inner ConcurrentHashMap lets publish iterate outside that lock while others subscribe
 * or unsubscribe.
 */
package com.google.firebase.components;

import static com.google.android.gms.common.internal.Preconditions.checkNotNull;

import android.support.annotation.GuardedBy;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class EventBus implements Publisher, Subscriber {

  @GuardedBy("this")
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>>
      subscribersByType = new HashMap<>();

  @GuardedBy("this")
  private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

  private final Executor executor;

  EventBus(Executor executor) {
    this.executor = executor;
  }

  /**
   * Looks up handlers by the exact class from event.getType(), so supertype handlers are not
   * matched. The result is a live view of the inner map, not a copy.
   */
  private synchronized Set<Entry<EventHandler<Object>, Executor>> getSubscribers(Event<?> event) {
    Map<EventHandler<Object>, Executor> subscribers = subscribersByType.get(event.getType());
    if (subscribers == null) {
      return Collections.emptySet();
    }

    return subscribers.entrySet();
  }

  @Override
  public void publish(Event<?> event) {
    checkNotNull(event);

    synchronized (this) {
      // A non-null queue means the bus is not yet enabled.
      if (pendingEvents != null) {
        pendingEvents.add(event);
        return;
      }
    }

    for (final Entry<EventHandler<Object>, Executor> entry : getSubscribers(event)) {
      entry.getValue().execute(() -> entry.getKey().handle((Event<Object>) event));
    }
  }

  @Override
  public synchronized <T> void subscribe(
      Class<T> type, Executor executor, EventHandler<? super T> handler) {
    checkNotNull(type);
    checkNotNull(handler);
    checkNotNull(executor);

    if (!subscribersByType.containsKey(type)) {
      subscribersByType.put(type, new ConcurrentHashMap<EventHandler<Object>, Executor>());
    }

    // Subscribing the same handler twice keeps one entry and replaces its executor.
    subscribersByType.get(type).put((EventHandler<Object>) handler, executor);
  }

  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    subscribe(type, executor, handler);
  }

  @Override
  public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
    checkNotNull(type);
    checkNotNull(handler);

    if (!subscribersByType.containsKey(type)) {
      return;
    }

    ConcurrentHashMap<EventHandler<Object>, Executor> handlers = subscribersByType.get(type);
    handlers.remove(handler);

    if (handlers.isEmpty()) {
      subscribersByType.remove(type);
    }
  }

  /** Enables the EventBus and publishes any pending events. */
  final void drainPendingEvents() {

    // Taking and nulling the queue under the lock means only one call replays it. Events published
    // afterwards go out directly, possibly while queued ones are still being replayed.
    Queue<Event<?>> pending = null;
    synchronized (this) {
      if (pendingEvents != null) {
        pending = pendingEvents;
        pendingEvents = null;
      }
    }

    if (pending != null) {
      for (Event<?> event : pending) {
        publish(event);
      }
    }
  }
}
