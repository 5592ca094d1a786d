/*
 * Accepts any object, null included, and does nothing with it.
 */
package com.brivanix.kuaiya.ws.component.util;

/**
 * 丢弃Object
 */
public class ObjectSink {
    public static void consume(Object o) {
    }
}
