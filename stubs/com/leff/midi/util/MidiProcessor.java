/*
 * Replacement for android-midi-lib's MidiProcessor (not served by any registry here): plays a
 * MidiFile's events in real time on a thread of its own and hands each to the listeners
 * registered for its class.
 */
package com.leff.midi.util;

import com.leff.midi.MidiFile;
import com.leff.midi.MidiTrack;
import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.meta.Tempo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MidiProcessor {
    private final int resolution;
    private final List<MidiEvent> events = new ArrayList<>();
    private final Map<Class<? extends MidiEvent>, List<MidiEventListener>> listeners = new HashMap<>();

    /** index of the next event to play */
    private int next;
    private volatile boolean running;
    private Thread thread;

    public MidiProcessor(MidiFile input) {
        resolution = input.getResolution();
        for (MidiTrack track : input.getTracks()) events.addAll(track.getEvents());
        events.sort(Comparator.comparingLong(MidiEvent::getTick));
    }

    public void registerEventListener(MidiEventListener listener, Class<? extends MidiEvent> eventClass) {
        listeners.computeIfAbsent(eventClass, c -> new ArrayList<>()).add(listener);
    }

    public synchronized void start() {
        if (running) return;
        running = true;
        thread = new Thread(this::process, "MidiProcessor");
        thread.start();
    }

    public void stop() {
        synchronized (this) {
            running = false;
            notifyAll();
        }
        Thread t = thread;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Stops and goes back to the beginning. */
    public void reset() {
        stop();
        next = 0;
    }

    public boolean isRunning() {
        return running;
    }

    private void process() {
        Set<MidiEventListener> all = new LinkedHashSet<>();
        listeners.values().forEach(all::addAll);
        for (MidiEventListener listener : all) listener.onStart(next == 0);

        // ms from the beginning to each event; playing resumes at the next event at once
        double msPerTick = 500.0 / resolution;
        double ms = 0;
        long tick = 0;
        long origin = 0;
        int first = next;
        boolean finished = true;
        for (int i = 0; i < events.size(); i++) {
            MidiEvent event = events.get(i);
            ms += (event.getTick() - tick) * msPerTick;
            tick = event.getTick();
            if (event instanceof Tempo) msPerTick = ((Tempo) event).getMpqn() / 1000.0 / resolution;
            if (i < first) continue;
            if (i == first) origin = System.currentTimeMillis() - (long) ms;
            synchronized (this) {
                long wait;
                while (running && (wait = origin + (long) ms - System.currentTimeMillis()) > 0) {
                    try {
                        wait(wait);
                    } catch (InterruptedException e) {
                        running = false;
                    }
                }
                if (!running) {
                    finished = false;
                    break;
                }
            }
            List<MidiEventListener> forClass = listeners.get(event.getClass());
            if (forClass != null) {
                for (MidiEventListener listener : forClass) listener.onEvent(event, (long) ms);
            }
            next = i + 1;
        }
        running = false;
        for (MidiEventListener listener : all) listener.onStop(finished);
    }
}
