/*
 * QueueSpeak hands messages to its observers one at a time, as a Pair of text and flag. add passes
 * a message on immediately when nothing is waiting; otherwise it holds the message until pop. A
 * pop on an empty queue changes nothing, so the next add goes straight through again.
 */
package cc.brilavel.customer.services.applink;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class QueueSpeakTest {
    @Test
    @SuppressWarnings("unchecked")
    public void handsOverOneMessageAtATimeInOrderOfArrival() {
        QueueSpeak queue = new QueueSpeak();
        List<String> handed = new ArrayList<>();
        queue.addObserver((o, message) -> handed.add(((Pair<String, Boolean>) message).first));
        queue.pop();
        queue.add("a", true);
        queue.add("b", false);
        queue.add("c", true);
        assertEquals(Arrays.asList("a"), handed);
        queue.pop();
        assertEquals(Arrays.asList("a", "b"), handed);
        queue.pop();
        queue.pop();
        queue.pop();
        assertEquals(Arrays.asList("a", "b", "c"), handed);
        queue.add("d", true);
        assertEquals(Arrays.asList("a", "b", "c", "d"), handed);
    }
}
