/*
 * Holds process-wide echo cancellation, gain control and noise suppression state for 8000 Hz audio
 * in static fields backed by native handles. init creates the handles and release deletes them.
 * Between those calls, processFarEnd handles audio about to be played and feeds it to the echo
 * canceller as reference, while processNearEnd processes locally captured audio. farEndMode and
 * nearEndMode pick each processing chain, and active gates the far-end feed.
 */
package com.example.jjhome.network;

import audio.aecm.audioaecmsdk;
import audio.agc.audioagcsdk;
import audio.nsm.audionsmsdk;

public class AudioProcessor {
    /**
     * When false, every entry point is either a no-op or a plain copy.
     */
    public static boolean enabled = true;
    public static long aecHandle = 0L;
    /**
     * Set by activate; while false, processFarEnd copies its input without feeding the echo
     * canceller.
     */
    public static boolean active = false;
    public static long nearAgc = 0L;
    public static long farAgc = 0L;
    public static long nearNs = 0L;
    public static long farNs = 0L;
    /**
     * Defaults: far-end mode 1 copies the input and feeds the echo canceller; near-end mode 3 runs
     * gain, echo and noise stages in turn.
     */
    public static int farEndMode = 1;
    public static int nearEndMode = 3;

    public AudioProcessor() {
    }

    /**
     * Returns 0 in every case; volume goes to the echo canceller's create call.
     */
    public static int init(int capability, String volume) {
        if(!enabled) {
            return 0;
        } else {
            aecHandle = audioaecmsdk.create(8000, 0, volume, 0, 3);
            farAgc = audioagcsdk.create(8000, 2, 20, 1);
            nearAgc = audioagcsdk.create(8000, 2, 20, 1);
            nearNs = audionsmsdk.create(8000);
            farNs = audionsmsdk.create(8000);
            return 0;
        }
    }

    public static int activate() {
        active = true;
        return 0;
    }

    public static int deactivate() {
        active = false;
        return 0;
    }

    /**
     * Copies sz bytes unchanged when disabled or before init, and returns 0 on every path; a mode
     * outside 0 to 3 leaves dst untouched.
     */
    public static int processNearEnd(byte[] src, byte[] dst, int sz) {
        if(!enabled) {
            System.arraycopy(src, 0, dst, 0, sz);
            return 0;
        } else if(aecHandle == 0L) {
            System.arraycopy(src, 0, dst, 0, sz);
            return 0;
        } else {
            switch(nearEndMode) {
            case 0:
                System.arraycopy(src, 0, dst, 0, sz);
                break;
            case 1:
                audioaecmsdk.nearend(aecHandle, src, dst, sz, 40);
                break;
            // Mode 2 feeds and runs the gain stage on farAgc: the echo-cancelled output in dst is
            // gain-processed back into src, and the final copy puts that result in dst.
            case 2:
                audioagcsdk.addnearend(farAgc, src, sz);
                audioaecmsdk.nearend(aecHandle, src, dst, sz, 40);
                audioagcsdk.process(farAgc, dst, src, sz, audioaecmsdk.getstate(aecHandle));
                System.arraycopy(src, 0, dst, 0, sz);
                break;
            // Mode 3 works like mode 2, but noise suppression writes the final src into dst
            // instead of a plain copy.
            case 3:
                audioagcsdk.addnearend(farAgc, src, sz);
                audioaecmsdk.nearend(aecHandle, src, dst, sz, 40);
                audioagcsdk.process(farAgc, dst, src, sz, audioaecmsdk.getstate(aecHandle));
                audionsmsdk.process(nearNs, src, dst, sz);
            }

            audioaecmsdk.getstate(aecHandle);
            return 0;
        }
    }

    /**
     * Deletes each handle that exists and zeroes it, so a second call does nothing, and both
     * process methods fall back to plain copies afterwards.
     */
    public static int release() {
        if(!enabled) {
            return 0;
        } else {
            if(farNs != 0L) {
                audionsmsdk.delete(farNs);
                farNs = 0L;
            }

            if(nearNs != 0L) {
                audionsmsdk.delete(nearNs);
                nearNs = 0L;
            }

            if(farAgc != 0L) {
                audioagcsdk.delete(farAgc);
                farAgc = 0L;
            }

            if(nearAgc != 0L) {
                audioagcsdk.delete(nearAgc);
                nearAgc = 0L;
            }

            if(aecHandle != 0L) {
                audioaecmsdk.delete(aecHandle);
                aecHandle = 0L;
            }

            return 0;
        }
    }

    /**
     * Returns 1 once dst holds output; returns 0 without touching dst when the echo canceller
     * reports a free size below 2, which lets the caller keep the frame and retry.
     */
    public static int processFarEnd(byte[] src, byte[] dst, int sz) {
        if(!enabled) {
            System.arraycopy(src, 0, dst, 0, sz);
            return 1;
        } else if(aecHandle == 0L) {
            System.arraycopy(src, 0, dst, 0, sz);
            return 1;
        } else if(!active) {
            System.arraycopy(src, 0, dst, 0, sz);
            return 1;
        } else if(audioaecmsdk.getfreesize(aecHandle) < 2) {
            return 0;
        } else {
            // Near-end modes 2 and 3 process through farAgc, so farAgc also receives the far-end
            // signal.
            if(nearEndMode > 1) {
                audioagcsdk.addfarend(farAgc, src, sz);
            }

            switch(farEndMode) {
            case 0:
                System.arraycopy(src, 0, dst, 0, sz);
                break;
            case 1:
                System.arraycopy(src, 0, dst, 0, sz);
                audioaecmsdk.farend(aecHandle, src, sz);
                break;
            // Mode 2 feeds the gain-processed dst, not the raw src, as echo reference; mode 3
            // feeds the signal after noise suppression and gain.
            case 2:
                audioagcsdk.process(nearAgc, src, dst, sz, 0);
                audioaecmsdk.farend(aecHandle, dst, sz);
                break;
            case 3:
                audionsmsdk.process(farNs, src, dst, sz);
                audioagcsdk.process(nearAgc, dst, src, sz, 0);
                System.arraycopy(src, 0, dst, 0, sz);
                audioaecmsdk.farend(aecHandle, dst, sz);
            }

            return 1;
        }
    }
}
