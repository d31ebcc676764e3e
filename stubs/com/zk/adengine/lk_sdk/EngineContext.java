// Stand-in for an internal of the ad rendering engine (not served by any registry): one scene's shared state: animations, items, named items, listeners and a value sink.
package com.zk.adengine.lk_sdk;

import com.zk.adengine.lk_animation.ElementAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EngineContext {
    public final Scene scene = new Scene();
    public final List<Object> items = new ArrayList<>();
    public final Map<String, Object> namedItems = new HashMap<>();
    public final List<Object> listeners = new ArrayList<>();
    public final Sink sink = new Sink();

    public static class Scene {
        public final List<ElementAnimation> animations = new ArrayList<>();
    }

    /** Named values published by elements. */
    public static class Sink {
        public final Map<String, String> values = new HashMap<>();

        public void record(String name, String value) {
            values.put(name, value);
        }
    }
}
