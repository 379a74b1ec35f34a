package com.tallatix.android.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Keeps running requests under a tag (e.g. the fragment that started them), so they can be
 * cancelled together when the tag's owner goes away.
 */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();
    private final RequestQueue queue = new RequestQueue();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public RequestQueue getQueue() {
        return queue;
    }

    public static class RequestQueue {
        private final Map<Object, List<Future<?>>> requests = new HashMap<>();

        public synchronized void add(Object tag, Future<?> request) {
            List<Future<?>> list = requests.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                requests.put(tag, list);
            }
            list.add(request);
        }

        /** Cancels every request kept under tag. */
        public synchronized void cancelAll(Object tag) {
            List<Future<?>> list = requests.remove(tag);
            if (list != null) {
                for (Future<?> f : list) {
                    f.cancel(true);
                }
            }
        }
    }
}
