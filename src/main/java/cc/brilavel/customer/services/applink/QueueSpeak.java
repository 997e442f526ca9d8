package cc.brilavel.customer.services.applink;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * First-in, first-out queue of messages to speak; each pair holds the text and whether it goes
 * through TTS.
 */
public class QueueSpeak extends Observable {

    private List<Pair<String, Boolean>> queueSpeak = new ArrayList<>();

    public void add(String message, boolean isTTS) {
        queueSpeak.add(new Pair<>(message, isTTS));

        // So notifico mudança se acabei de colocar o primeiro da fila
        if (queueSpeak.size() == 1) {
            change();
        }
    }

    /**
     * Drops the head, waits 300 ms on the calling thread, then hands the new head to observers. An
     * empty queue is a no-op.
     */
    public void pop() {
        if (!queueSpeak.isEmpty()) {
            queueSpeak.remove(0);

            setTimeout(300);

            change();
        }
    }

    // Avisa os observadores que é para falar o proximo
    private void change() {
        if (!queueSpeak.isEmpty()) {
            setChanged();
            // Observers receive the head pair itself; it stays queued until pop() removes it.
            notifyObservers(queueSpeak.get(0));
        }
    }

    private void setTimeout(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
