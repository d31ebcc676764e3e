package com.bykv.vk.openvk.api.proto;

/** Stand-in for the Pangle (CSJ/GroMore) ad SDK, which can't be had here: only the members the app calls. */
public interface Bridge {
}
