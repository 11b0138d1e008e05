/*
 * Runs at most one search per instance at a time, told apart by mSearchId: every start or stop
 * bumps the id, and tick and receiver callbacks compare the id they captured with the current one,
 * so work left over from an older search is dropped. Packets go out on a single-thread executor
 * and replies come in on a daemon thread, both tied to their own search's socket; closing that
 * socket is what ends them. Start, stop and finish must run on the main thread as well, because
 * the fields they change are read there without locking.
 */
package com.dormelin.weeye.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dormelin.weeye.common.CameraSearchListener;
import com.dormelin.weeye.objects.SearchInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Searches the local network for cameras over UDP and hands them the Wi-Fi name and password.
 * <p>
 * A search counts down once a second on the main looper: each tick reports what is left (100 to 0)
 * and sends one JSON packet {"action":"search","ssid","pwd","token","mode","model"} to
 * SEARCH_HOST:SEARCH_PORT. Replies (JSON objects with the SearchInfo fields) are read on a
 * background thread from the same socket, and each camera (by sn) is reported once per search on
 * the main thread. At 0 the search stops and onCameraSearchFinished is called.
 */
public class MangerCameraScanUtils {
    private static final String TAG = "MangerCameraScanUtils";

    /** Where the search packets go; settings, so tests can point them at their own socket. */
    public static String SEARCH_HOST = "127.0.0.1";
    public static int SEARCH_PORT = 9898;

    private final String mSsid;
    private final String mPwd;
    private final int mModel;
    private CameraSearchListener mListener;
    /**
     * Tied to the main looper, so every tick and every detected camera is delivered on the main
     * thread, whichever thread built the instance.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // The fields below are only touched on the main thread.
    private int mSearchId;
    private DatagramSocket mSocket;
    private ExecutorService mSender;
    private int mMode;
    private int mTotal;
    private int mSeconds;
    private int mRemaining;
    private String mToken;

    /** isMonitor is accepted for the callers; the search does not depend on it. */
    public MangerCameraScanUtils(String ssid, String pwd, int model, CameraSearchListener listener,
                                 boolean isMonitor) {
        // Null becomes "" so the packet always carries ssid and pwd; Android's JSONObject.put
        // removes the key when the value is null.
        mSsid = ssid == null ? "" : ssid;
        mPwd = pwd == null ? "" : pwd;
        mModel = model;
        mListener = listener;
    }

    public void startSearchDevice(boolean isMonitor, int mode, int seconds) {
        // Uses total 100 and an empty token, so progress runs from 100 down to 0.
        startSearchDevice(isMonitor, mode, 100, seconds, "");
    }

    /**
     * (Re)starts a search that counts down from total to 0 in the given number of seconds.
     */
    public void startSearchDevice(boolean isMonitor, int mode, int total, int seconds, String token) {
        // Stopping first closes any earlier socket and bumps mSearchId, so the earlier search's
        // receiver thread exits and its queued callbacks are ignored.
        stopDevieceSearch();
        mMode = mode;
        mTotal = total;
        // Negative seconds become 0; the first tick then reports 0 and finishes at once without
        // sending any packet.
        mSeconds = Math.max(seconds, 0);
        mRemaining = mSeconds;
        mToken = token == null ? "" : token;
        try {
            mSocket = new DatagramSocket();
            // A blocked receive returns at least every half second, so the receiver loop can
            // re-check isClosed.
            mSocket.setSoTimeout(500);
            mSender = Executors.newSingleThreadExecutor();
            // The receiver gets this socket and the current id as values rather than reading the
            // fields, so a later restart cannot hand it the new search's socket.
            Thread receiver = new Thread(new Receiver(mSocket, mSearchId), TAG);
            // Daemon, so a thread still waiting on receive does not keep the process alive.
            receiver.setDaemon(true);
            receiver.start();
        } catch (IOException e) {
            // Without a socket the countdown still runs, so the caller still gets its callbacks.
            Log.e(TAG, "cannot open the search socket", e);
            // With mSocket null, sendSearchPacket returns early on every tick, so the countdown
            // runs without sending anything.
            mSocket = null;
        }
        // The first tick runs on a later main-loop turn, not inside this call, so listeners are
        // never called back from within startSearchDevice.
        mHandler.post(mTick);
    }

    /** Stops the countdown and the search: closes the socket, which ends both threads. */
    public void stopDevieceSearch() {
        // Bumping the id first invalidates callbacks already queued on the main looper, such as
        // detections the receiver posted.
        mSearchId++;
        mHandler.removeCallbacks(mTick);
        if (mSender != null) {
            // shutdown still runs a packet already queued; its send then fails on the closed
            // socket and is not logged.
            mSender.shutdown();
            mSender = null;
        }
        if (mSocket != null) {
            // Closing makes the receiver's pending receive throw, which ends its loop.
            mSocket.close();
            mSocket = null;
        }
    }

    /** Stops the search and drops the listener, so nothing more is reported. */
    public void finish() {
        stopDevieceSearch();
        // Queued ticks and detections check mListener, so after this nothing more reaches the old
        // listener.
        mListener = null;
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            int searchId = mSearchId;
            // Scales the seconds left to the range total..0: with total 100 and 60 seconds, 45
            // seconds left gives 100 * 45 / 60 = 75; integer division rounds down, the first tick
            // reports total, and the last one reports 0.
            int left = mSeconds == 0 ? 0 : mTotal * mRemaining / mSeconds;
            if (mListener != null) {
                mListener.onRefreshProgress(left);
            }
            if (searchId != mSearchId) {
                return; // the listener stopped or restarted the search
            }
            // The finish check comes after the report, so the final 0 is shown before
            // onCameraSearchFinished; with 3 seconds there are 4 ticks and 3 packets.
            if (mRemaining <= 0) {
                // Stopping before the callback means the listener can start a new search from
                // onCameraSearchFinished without that search being torn down afterwards.
                stopDevieceSearch();
                if (mListener != null) {
                    mListener.onCameraSearchFinished();
                }
                return;
            }
            sendSearchPacket();
            mRemaining--;
            // One tick about every second; a busy main loop pushes later ticks back rather than
            // making them up.
            mHandler.postDelayed(this, 1000);
        }
    };

    private void sendSearchPacket() {
        // Both are null after a stop or a failed socket open, and then the tick sends nothing.
        if (mSocket == null || mSender == null) {
            return;
        }
        // Socket, host and port are captured now, so the queued task uses this search's values
        // even if the fields change before it runs.
        final DatagramSocket socket = mSocket;
        final byte[] data;
        try {
            // Names are non-null and values are strings or ints, so none of these puts fails and
            // the early return below is not taken.
            data = new JSONObject().put("action", "search").put("ssid", mSsid).put("pwd", mPwd)
                    .put("token", mToken).put("mode", mMode).put("model", mModel)
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return;
        }
        final String host = SEARCH_HOST;
        final int port = SEARCH_PORT;
        mSender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The host is resolved on the sender thread, so a name lookup never blocks the
                    // main looper; a literal address such as the default needs no lookup.
                    socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
                } catch (IOException e) {
                    // After a stop, send fails on the closed socket; that expected failure is not
                    // logged.
                    if (!socket.isClosed()) {
                        Log.e(TAG, "search packet not sent", e);
                    }
                }
            }
        });
    }

    /** Reads replies until the socket is closed; reports each serial once, on the main thread. */
    private class Receiver implements Runnable {
        private final DatagramSocket mReceiveSocket;
        private final int mReceiveSearchId;
        /**
         * One set per receiver, so duplicate checks start afresh with every search; only this
         * thread touches it.
         */
        private final Set<String> mFound = new HashSet<>();

        Receiver(DatagramSocket socket, int searchId) {
            mReceiveSocket = socket;
            mReceiveSearchId = searchId;
        }

        @Override
        public void run() {
            // One buffer serves every packet; a reply longer than 4096 bytes is cut off at that
            // length.
            byte[] buf = new byte[4096];
            while (!mReceiveSocket.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                try {
                    mReceiveSocket.receive(packet);
                } catch (SocketTimeoutException e) {
                    // A timeout only loops back to re-check isClosed.
                    continue;
                } catch (IOException e) {
                    // Any other I/O error, including the one a close causes, ends the thread.
                    break;
                }
                // Only this packet's offset and length are decoded, so bytes left in the shared
                // buffer by a longer earlier reply are not read.
                final SearchInfo info = parse(new String(packet.getData(), packet.getOffset(),
                        packet.getLength(), StandardCharsets.UTF_8));
                // Set.add returns false for an sn already seen, so a camera that answers every
                // second is reported once per search.
                if (info == null || info.getSn().isEmpty() || !mFound.add(info.getSn())) {
                    continue;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread: a detection queued just before a stop
                        // or restart is dropped because the id no longer matches.
                        if (mReceiveSearchId == mSearchId && mListener != null) {
                            mListener.onCameraSearchDetected(info);
                        }
                    }
                });
            }
        }
    }

    /** A reply to SearchInfo, with "" for missing fields; null when it is not a JSON object. */
    private static SearchInfo parse(String text) {
        JSONObject json;
        try {
            // Text that is not a JSON object, such as an array or plain words, throws here, so
            // such replies are dropped.
            json = new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
        SearchInfo info = new SearchInfo();
        // A "" fallback means no field is ever null, so the receiver's sn check cannot throw.
        info.setLicenseId(json.optString("licenseId", ""));
        info.setSn(json.optString("sn", ""));
        info.setTp(json.optString("tp", ""));
        info.setUuid(json.optString("uuid", ""));
        info.setDeviceName(json.optString("deviceName", ""));
        info.setVersion(json.optString("version", ""));
        info.setMac(json.optString("mac", ""));
        info.setProduceAuth(json.optString("produceAuth", ""));
        info.setCapability(json.optString("capability", ""));
        return info;
    }
}
