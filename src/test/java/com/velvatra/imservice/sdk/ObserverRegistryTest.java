/*
 * Checks the generic observer registry: observers are added and counted, and events are delivered
 * only while the registry is armed. A second test expects addObserver(null) to throw
 * NullPointerException.
 */
package com.velvatra.imservice.sdk;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** IM event fan-out: an armed registry delivers one event to each observer, newest first. */
@RunWith(RobolectricTestRunner.class)
public class ObserverRegistryTest {

    @Test
    public void deliversOncePerArmNewestFirst() {
        List<String> got = new ArrayList<>();
        ObserverRegistry<String> registry = new ObserverRegistry<>();
        IMObserver<String> first = e -> got.add("first:" + e);
        registry.addObserver(first);
        // Adding the same observer instance again adds no second entry. With the lambda below, the
        // count must be 2, not 3.
        registry.addObserver(first);
        registry.addObserver(e -> got.add("second:" + e));
        assertEquals(2, registry.getObserverCount());

        // This event is sent before beginDispatch, so no observer may record it. After arming,
        // only the next notify is delivered; the one after it is dropped again.
        registry.notifyObservers("dropped");
        registry.beginDispatch();
        registry.notifyObservers("a");
        registry.notifyObservers("not armed again");
        assertEquals(List.of("second:a", "first:a"), got);
    }

    @Test(expected = NullPointerException.class)
    public void rejectsNullObserver() {
        new ObserverRegistry<String>().addObserver(null);
    }
}
