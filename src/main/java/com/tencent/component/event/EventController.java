/*
 * Routes Android messages to UI listeners registered under an event id, matched against msg.what.
 * handleEvent is the entry point, and it is the EventListener method an EventDispatcher calls from
 * handleMessage. Listeners are held through weak references registered with uiListenerQueue, so
 * registering does not keep them alive. Collected ones are skipped on dispatch and purged on a
 * later add. Every list change, and the copy taken for dispatch, synchronizes on the listeners
 * map.
 */
package com.tencent.component.event;

import android.os.Message;

import com.tencent.component.event.ui.UIEventListener;
import com.tencent.component.event.listener.CacheEventListener;
import com.tencent.component.event.listener.ConnectionEventListener;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EventController implements EventListener {
   protected ReferenceQueue<UIEventListener> uiListenerQueue;
   protected ReferenceQueue<CacheEventListener> cacheListenerQueue;
   protected ReferenceQueue<ConnectionEventListener> connectionListenerQueue;
   private static EventController instance = null;
   /**
    * Maps each event id to the weak references of its listeners; a list exists only while it holds
    * at least one reference.
    */
   private ConcurrentHashMap<Integer, List<WeakReference<UIEventListener>>> listeners = null;

   /**
    * Synchronized so that concurrent first calls create one shared controller.
    */
   public static synchronized EventController getInstance() {
      if(instance == null) {
         instance = new EventController();
      }

      return instance;
   }

   private EventController() {
      this.listeners = new ConcurrentHashMap();
      this.uiListenerQueue = new ReferenceQueue();
      this.cacheListenerQueue = new ReferenceQueue();
      this.connectionListenerQueue = new ReferenceQueue();
   }

   public void addUIEventListener(int eventId, UIEventListener listener) {
      if(listener != null) {
         synchronized (this.listeners) {
            // Collected references are purged only when a list for this id already exists. The
            // reference queue is shared by all event ids, so each is dropped from every id's list.
            List queueList = this.listeners.get(eventId);
            if(queueList != null) {
               Reference staleRef = null;

               // drop references whose listeners have been garbage collected
               while((staleRef = this.uiListenerQueue.poll()) != null) {
                  for(List list : this.listeners.values()) {
                     list.remove(staleRef);
                  }
               }
            }

            if(queueList == null) {
               queueList = new ArrayList();
               this.listeners.put(Integer.valueOf(eventId), queueList);
            }

            // Scans for an existing reference to the same listener. If one matches, the loop ends
            // and nothing is added, so registering twice leaves a single entry; otherwise a new
            // reference is appended and the method returns.
            Iterator iterator = queueList.iterator();

            WeakReference ref;
            do {
               if(!iterator.hasNext()) {
                  // Registering with the queue is what lets a collected listener's reference be
                  // found and purged by the loop above.
                  ref = new WeakReference(listener, this.uiListenerQueue);
                  queueList.add(ref);
                  return;
               }

               ref = (WeakReference)iterator.next();
            } while(ref.get() != listener);

         }
      }
   }

   public void removeUIEventListener(int eventId, UIEventListener listener) {
      if(listener != null) {
         synchronized (this.listeners) {
            // Only the first live reference to the listener is removed. Cleared references are
            // left for the purge in addUIEventListener.
            List list = this.listeners.get(eventId);
            if(list != null) {
               Iterator iterator = list.iterator();

               while(iterator.hasNext()) {
                  WeakReference ref = (WeakReference)iterator.next();
                  if(ref.get() == listener) {
                     list.remove(ref);
                     if(list.isEmpty()) {
                        this.listeners.remove(Integer.valueOf(eventId));
                     }
                     // Required, since continuing the iterator after list.remove would throw
                     // ConcurrentModificationException.
                     break;
                  }
               }
            }
         }
      }

   }

   private void dispatchEvent(Message msg) {
      List list = this.listeners.get(Integer.valueOf(msg.what));
      if(list != null) {
         ArrayList copy;
         // Copied under the lock that add and remove change the list under.
         synchronized (this.listeners) {
            // Iterating a copy outside the lock lets handlers add or remove listeners during
            // dispatch without disturbing this loop.
            copy = new ArrayList(list);
         }
         if(copy != null) {
            Iterator iterator = copy.iterator();

            while(iterator.hasNext()) {
               WeakReference ref = (WeakReference)iterator.next();
               UIEventListener listener = (UIEventListener)ref.get();
               // Null when the listener has been garbage collected but its reference is not yet
               // purged.
               if(listener != null) {
                  listener.handleUIEvent(msg);
               }
            }
         }
      }

   }

   public void handleEvent(Message msg) {
      this.dispatchEvent(msg);
   }
}
