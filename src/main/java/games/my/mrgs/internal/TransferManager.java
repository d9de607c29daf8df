/*
 * Static HTTP send queue served by one background thread. Callers add requests to _sendingBuffer,
 * at the front or the back. The thread wakes every SEND_INTERVAL_S seconds, or sooner when sendNow
 * signals it, moves the whole buffer into runningRequests and sends each request synchronously
 * through the RestClient, reporting each outcome to the delegate. A failed persistent request goes
 * back into the buffer unless the server answered 400 or 404. On pause, metrics and tracker are
 * flushed and both queues are written to RequestStorage; openSendingBuffer reads them back to the
 * front. run must be called before onPause, because init sets metrics and tracker.
 */
package games.my.mrgs.internal;

import android.util.Log;

import games.my.mrgs.MRGS;
import games.my.mrgs.MRGSApplication;
import games.my.mrgs.MRGSCrashReports;
import games.my.mrgs.MRGSDevice;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGService;
import games.my.mrgs.internal.api.HttpRequest;
import games.my.mrgs.internal.api.HttpResponse;
import games.my.mrgs.internal.api.MRGServiceApi;
import games.my.mrgs.internal.api.MRGServiceApiImpl;
import games.my.mrgs.internal.api.RequestStorage;
import games.my.mrgs.internal.api.RestClient;
import games.my.mrgs.internal.api.RetryRequestInterceptor;
import games.my.mrgs.internal.auth.AuthCenterImpl;
import games.my.mrgs.internal.auth.AuthHeaderProvider;
import games.my.mrgs.internal.utils.TransferUtils;
import games.my.mrgs.metrics.MetricsCenter;
import games.my.mrgs.tracker.Tracker;
import games.my.mrgs.utils.MRGSThreadUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class TransferManager {

    /**
     * Maximum wait between send rounds; becomes 5000 ms in the await call.
     */
    private static final int SEND_INTERVAL_S = 5;
    /**
     * After onPause, rounds still send while fewer than this many seconds have passed since the
     * pause began.
     */
    private static final int BACKGROUND_SENDING_TIME_S = 15;
    /**
     * Written by onPause and onResume and read on the sender thread.
     */
    private static volatile boolean _isPause;

    /**
     * Seconds from MRGS.timeUnix() at the last pause; reset to 0 on resume.
     */
    private static long _pauseStartTimestamp;

    private static final int DEFAULT_CONNECT_TIMEOUT = 30;
    private static final int DEFAULT_READ_TIMEOUT = 30;

    /**
     * Pending requests. Every change to it, and the changes to runningRequests in sendData and in
     * the failure callback, happens while holding this list's monitor.
     */
    private static final List<HttpRequest> _sendingBuffer = new ArrayList<>();
    private static MRGSTransferManager.MRGSTransferManagerDelegate _delegate;
    /**
     * Requests taken from the buffer for the current round; the send callbacks remove each one.
     */
    private static final LinkedBlockingQueue<HttpRequest> runningRequests = new LinkedBlockingQueue<>();

    private static RestClient client;
    private static MRGServiceApi serviceApi;
    private static MetricsCenter metrics;
    private static Tracker tracker;

    private static ReentrantLock lock;
    private static Condition sendNowCondition;

    private static Thread thread;

    private static final RequestStorage storage = new RequestStorage();

    /**
     * Front insertion makes this the first request of the next round; null is ignored.
     */
    public static void addRequestFirst(HttpRequest request) {
        if (request != null) {
            synchronized (_sendingBuffer) {
                _sendingBuffer.add(0, request);
                MRGSLog.d("addToSendingBufferReadyObject: " + _sendingBuffer.size());
            }
        }
    }

    public static void addRequestToBuffer(HttpRequest request) {
        if (request != null) {
            synchronized (_sendingBuffer) {
                _sendingBuffer.add(request);
                MRGSLog.d("addToSendingBufferReadyObject: " + _sendingBuffer.size());
            }
        }
    }

    /**
     * Lazily built with double-checked locking on the class. Needs MRGSApplication and MRGService
     * to be set up already, since it reads the app id, secret and host from them.
     */
    public static RestClient getClient() {
        if (client == null) {
            synchronized (TransferManager.class) {
                if (client == null) {
                    MRGSApplication app = MRGSApplication.getInstance();
                    String appId = app.getAppId();
                    String appSecret = app.getAppSecret();
                    MRGSHost host = ((MRGServiceImpl) MRGService.getInstance()).getHost();
                    AuthCenterImpl authCenter = new AuthCenterImpl(appId, appSecret, host);

                    client = new RestClient.Builder()
                            .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
                            .addInterceptor(new RetryRequestInterceptor())
                            .addInterceptor(new AuthHeaderProvider(authCenter))
                            .build();

                }
            }
        }
        return client;
    }

    /**
     * An empty or null body counts as failure even when the server answered 200.
     */
    private static void handleLoadData(String loadData, MRGSMap transferData) {
        if (loadData != null && loadData.length() != 0) {
            _delegate.uploadFinished(loadData, transferData);
        } else {
            _delegate.uploadFailed(null, "Load Data is null", transferData);
        }
    }

    /**
     * Runs on every run call: it keeps the existing client but builds a new serviceApi and
     * refreshes the metrics and tracker references.
     */
    private static void init() {
        String appId = MRGSApplication.getInstance().getAppId();
        MRGSHost host = ((MRGServiceImpl) MRGService.getInstance()).getHost();

        client = getClient();
        //noinspection deprecation
        serviceApi = new MRGServiceApiImpl(appId, host);
        metrics = MetricsCenter.getInstance();
        tracker = Tracker.getInstance();
    }

    /**
     * Depends on run having called init; before that, metrics and tracker are null.
     */
    static void onPause() {
        _isPause = true;
        _pauseStartTimestamp = MRGS.timeUnix();
        metrics.flush();
        tracker.flush();
        saveSendingBuffer();
    }

    static void onResume() {
        _isPause = false;
        _pauseStartTimestamp = 0;
    }

    /**
     * Stored requests are inserted ahead of anything already queued, so they are sent first.
     */
    static void openSendingBuffer() {
        synchronized (_sendingBuffer) {
            List<HttpRequest> requests = storage.read();
            _sendingBuffer.addAll(0, requests);
        }
    }

    /**
     * Runs synchronously on the calling thread. Any code other than 200 is a failure, so other 2xx
     * answers fail too. An IOException is reported with code -1, which is neither 400 nor 404, so
     * a persistent request is queued again.
     */
    private static void requestRestClient(final HttpRequest request, final SendCallback callback) {
        try {
            HttpResponse httpResponse = client.newCall(request).execute();
            int responseCode = httpResponse.code();
            String response = httpResponse.body();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                MRGSLog.vp("request url = " + request.url());
                MRGSLog.vp("responseCode = " + responseCode);
                MRGSLog.vp("response = " + response);
                String exceptionMessage = "ResponseCode = " + responseCode + " url = " + request.url() + " response = " + httpResponse.message();
                callback.failed(request, responseCode, new MRGSTransferManager.MRGSTransferException(exceptionMessage));
            } else {
                callback.succeeded(request, response);
            }
        } catch (IOException e) {
            String exceptionMessage = "IOException url = " + request.url() + " message = " + e.getMessage();
            callback.failed(request, -1, new MRGSTransferManager.MRGSTransferException(exceptionMessage));
        }
    }

    private static void sendData()
    {
        ((MRGSApplicationImpl) MRGSApplication.getInstance()).dateChange();

        boolean isEmpty;
        synchronized (_sendingBuffer) {
            // Only the emptiness check is done under the lock; the buffer is drained later in a
            // second locked block.
            isEmpty = _sendingBuffer.isEmpty();
        }
        if (!isEmpty) {
            int reachability = MRGSDevice.getInstance().getReachability();
            // A reachability of 0 or less skips the round and leaves the buffer untouched.
            if (reachability > 0) {
                SendCallback requestCallback = new SendCallback() {
                    @Override
                    public void failed(HttpRequest request, int responseCode, Exception e) {
                        MRGSLog.vp("exception = " + e.getLocalizedMessage());
                        synchronized (_sendingBuffer) {
                            runningRequests.remove(request);
                            // requests rejected as bad or not found are not retried
                            if (request.persistent() && responseCode != HttpURLConnection.HTTP_BAD_REQUEST && responseCode != HttpURLConnection.HTTP_NOT_FOUND) {
                                _sendingBuffer.add(request);
                            }
                        }
                        MRGSMap requestMap = TransferUtils.toMRGSMap(request);
                        _delegate.uploadFailed(requestMap, e.getMessage(), (MRGSMap) requestMap.get("params"));
                    }

                    @Override
                    public void succeeded(HttpRequest request, String response) {
                        runningRequests.remove(request);
                        MRGSMap requestMap = TransferUtils.toMRGSMap(request);
                        handleLoadData(response, (MRGSMap) requestMap.get("params"));
                    }
                };

                // Moved in one locked step, so requests added during the round wait for the next
                // one.
                synchronized (_sendingBuffer) {
                    runningRequests.addAll(_sendingBuffer);
                    _sendingBuffer.clear();
                }

                HttpRequest request;
                // peek does not remove anything. The loop ends only because each callback removes
                // the request it was given; a head that stayed in the queue would be sent again.
                while ((request = runningRequests.peek()) != null) {
                    requestRestClient(request, requestCallback);
                }
            } else {
                MRGSLog.function();
                MRGSLog.vp("can`t send, no internet connection");
            }
        }
        // While paused, the queues are saved after every round, so requests put back after
        // failures are also written to storage.
        if (_isPause) {
            saveSendingBuffer();
        }
    }

    /**
     * Synchronized on the class, so concurrent calls start at most one thread; later calls only
     * replace the delegate and run init again.
     */
    static void run(MRGSTransferManager.MRGSTransferManagerDelegate delegate) {
        synchronized (TransferManager.class) {
            _delegate = delegate;

            init();

            if (thread == null) {
                Runnable transferTask = new Runnable() {
                    @Override
                    public void run() {
                        while (true) {
                            int pendingCount;
                            synchronized (_sendingBuffer) {
                                // A round is tried when the buffer, the running queue or the
                                // metrics queue holds anything.
                                pendingCount = _sendingBuffer.size() + runningRequests.size()
                                        + metrics.getEventsSizeToSend();
                            }
                            if (pendingCount > 0) {
                                tryToSendData();
                            }
                            lock.lock();
                            try {
                                // Waits up to 5000 ms. A signal from sendNow ends the wait early,
                                // and an interrupt just starts the next loop pass.
                                sendNowCondition.await(SEND_INTERVAL_S * 1000L, TimeUnit.MILLISECONDS);
                            } catch (InterruptedException ignored) {
                                //ignored
                            } finally {
                                lock.unlock();
                            }
                        }
                    }
                };
                thread = new Thread(transferTask, "MRGSTransferManagerThreadV2");
                // The lock and condition are created before thread.start(), so the task never sees
                // them as null; sendNow checks for null because it can be called before run.
                lock = new ReentrantLock();
                sendNowCondition = lock.newCondition();
                thread.setPriority(Thread.MIN_PRIORITY);
                thread.start();

                if (MRGService.getInstance().isCrashReportEnabled()) {
                    MRGSCrashReports.subscribe(thread);
                }
            }
        }
    }

    private static void saveSendingBuffer() {
        // Nothing is saved before the service reports it is initialised.
        if (!MRGService.getInstance().isInitialized()) {
            return;
        }
        Runnable saveTask = new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (_sendingBuffer) {
                        // Running requests are stored before buffered ones, matching the order
                        // they would be sent. The copy is taken on a background thread while
                        // holding the buffer monitor.
                        List<HttpRequest> requests = new ArrayList<>(_sendingBuffer.size() + runningRequests.size());
                        requests.addAll(runningRequests);
                        requests.addAll(_sendingBuffer);
                        storage.write(requests);
                    }
                } catch (Throwable throwable) {
                    Log.e("MRGService", throwable.getMessage(), throwable);
                }
            }
        };

        MRGSThreadUtil.invokeInBackground(saveTask);
    }

    /**
     * Puts the request at the front like addRequestFirst, and also wakes the sender from a
     * background thread. If run has not been called yet, the request simply waits in the buffer.
     */
    public static void sendNow(HttpRequest request) {
        synchronized (_sendingBuffer) {
            _sendingBuffer.add(0, request);
            MRGSLog.d("addToSendingBufferReadyObject: " + _sendingBuffer.size());
        }
        MRGSThreadUtil.invokeInBackground(new Runnable() {
            @Override
            public void run() {
                if (lock != null && sendNowCondition != null) {
                    lock.lock();
                    sendNowCondition.signal();
                    lock.unlock();
                }
            }
        });
    }

    public static MRGServiceApi serviceApi() {
        return serviceApi;
    }

    /**
     * Example: if paused at t=100, rounds at t=110 and t=114 send, while from t=115 on they are
     * skipped until onResume.
     */
    private static void tryToSendData() {
        // while paused, keep sending only for a short time after the pause began
        if (!_isPause) {
            sendData();
        } else if (MRGS.timeUnix() - _pauseStartTimestamp < BACKGROUND_SENDING_TIME_S) {
            sendData();
        }
    }

    /**
     * The send path calls exactly one of these per request, and each implementation must remove
     * the request from runningRequests.
     */
    interface SendCallback {
        void failed(HttpRequest request, int responseCode, Exception e);

        void succeeded(HttpRequest request, String response);
    }
}
