/*
 * Stand-in for the geek thread library's ThreadType (the library can't be had here): which pool a
 * GeekThread is run on.
 */
package com.geek.thread;

/**
 * Kinds of work, each run on its own pool by GeekThreadManager.
 */
public enum ThreadType {
    /** Ordinary background work (e.g. thumbnail downloads). */
    NORMAL_THREAD
}
