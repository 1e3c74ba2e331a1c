/*
 * Stand-in for xUtils' HttpUtils: real HTTP over HttpURLConnection on a background thread, written for this app;
 * not the maker's code. send() posts RequestParams as application/x-www-form-urlencoded (UTF-8), or as
 * multipart/form-data when a File was added; download() saves the answer to a file (resuming with a Range
 * header when asked). Callbacks (onStart, onLoading, onSuccess, onFailure) run on the main thread; a non-2xx
 * answer is a failure with HttpException.getExceptionCode() = the status, no answer at all gives code 0.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Each call wraps its work in a Job that runs on its own new daemon thread, with no shared thread
 * pool; onStart, progress, onSuccess and onFailure are posted back through a main-looper Handler,
 * and progress is posted at most once per 500 ms except for the final report.
 */
public class HttpUtils {

    /** 进度回调的最小间隔（毫秒），最后一次总会回调 */
    private static final long LOADING_RATE = 500;

    private final int timeout;

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Returns nothing, unlike xUtils, whose send and download return an HttpHandler for cancelling
     * the request, so a request started here cannot be stopped and always ends in onSuccess or
     * onFailure.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        start(callBack, new Job<T>(callBack) {
            @Override
            T call() throws IOException, HttpException {
                HttpURLConnection conn = open(url, method.name());
                if (params != null && !params.getFileParams().isEmpty()) {
                    writeMultipart(conn, params, this);
                } else if (params != null) {
                    writeForm(conn, params);
                }
                InputStream in = check(conn);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try {
                    copy(in, body, -1, 0, null);
                } finally {
                    in.close();
                    conn.disconnect();
                }
                @SuppressWarnings("unchecked")
                T result = (T) new String(body.toByteArray(), "UTF-8");
                return result;
            }
        });
    }

    public void download(final String url, final String target, final boolean autoResume,
                         final RequestCallBack<File> callBack) {
        start(callBack, new Job<File>(callBack) {
            @Override
            File call() throws IOException, HttpException {
                File file = new File(target);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                long have = autoResume && file.isFile() ? file.length() : 0;
                HttpURLConnection conn = open(url, "GET");
                if (have > 0) {
                    conn.setRequestProperty("Range", "bytes=" + have + "-");
                }
                InputStream in = check(conn);
                boolean append = have > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
                long length = conn.getContentLength();
                long done = append ? have : 0;
                OutputStream out = new FileOutputStream(file, append);
                try {
                    copy(in, out, length < 0 ? -1 : length + done, done, this);
                } finally {
                    out.close();
                    in.close();
                    conn.disconnect();
                }
                return file;
            }
        });
    }

    private <T> void start(final RequestCallBack<T> callBack, final Job<T> job) {
        job.handler.post(new Runnable() {
            @Override
            public void run() {
                job.callBack.onStart();
            }
        });
        Thread thread = new Thread(job, "xutils-http");
        thread.setDaemon(true);
        thread.start();
    }

    private HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(method);
        conn.setUseCaches(false);
        return conn;
    }

    /** 非 2xx 为失败 */
    private static InputStream check(HttpURLConnection conn) throws IOException, HttpException {
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) {
            String reason = conn.getResponseMessage();
            conn.disconnect();
            throw new HttpException(code, reason);
        }
        return conn.getInputStream();
    }

    private static void writeForm(HttpURLConnection conn, RequestParams params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.getBodyParams().entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        byte[] body = form.toString().getBytes("UTF-8");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    private static void writeMultipart(HttpURLConnection conn, RequestParams params, Job<?> job) throws IOException {
        String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
        // 依次为：文本段（头+值），文件段的头，文件，结束符
        List<Object> parts = new ArrayList<Object>();
        for (Map.Entry<String, String> e : params.getBodyParams().entrySet()) {
            parts.add(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
                    + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            parts.add(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            parts.add(e.getValue());
            parts.add("\r\n".getBytes("UTF-8"));
        }
        parts.add(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        long total = 0;
        for (Object part : parts) {
            total += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
        }
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setFixedLengthStreamingMode(total);
        OutputStream out = conn.getOutputStream();
        try {
            long done = 0;
            for (Object part : parts) {
                if (part instanceof File) {
                    InputStream in = new FileInputStream((File) part);
                    try {
                        done = copy(in, out, total, done, null);
                    } finally {
                        in.close();
                    }
                } else {
                    out.write((byte[]) part);
                    done += ((byte[]) part).length;
                }
                job.loading(total, done, true, done == total);
            }
        } finally {
            out.close();
        }
    }

    /** 复制数据流；job 不为 null 时回调下载进度 */
    private static long copy(InputStream in, OutputStream out, long total, long done, Job<?> job) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            done += n;
            if (job != null && done != total) {
                job.loading(total, done, false, false);
            }
        }
        if (job != null) {
            job.loading(total < 0 ? done : total, done, false, true);
        }
        return done;
    }

    /** 后台线程上的一次请求，结果交给主线程 */
    private abstract static class Job<T> implements Runnable {
        final Handler handler = new Handler(Looper.getMainLooper());
        final RequestCallBack<T> callBack;
        private long lastLoading;

        Job(RequestCallBack<T> callBack) {
            // 不要结果的请求传 null 回调
            this.callBack = callBack != null ? callBack : new RequestCallBack<T>() {
                @Override
                public void onSuccess(ResponseInfo<T> responseInfo) {
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                }
            };
        }

        abstract T call() throws IOException, HttpException;

        @Override
        public void run() {
            try {
                final T result = call();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(new ResponseInfo<T>(result));
                    }
                });
            } catch (final HttpException e) {
                fail(e, e.getMessage());
            } catch (final IOException e) {
                fail(new HttpException(e), e.toString());
            }
        }

        private void fail(final HttpException e, final String msg) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(e, msg);
                }
            });
        }

        void loading(final long total, final long current, final boolean isUploading, boolean last) {
            long now = System.currentTimeMillis();
            if (!last && now - lastLoading < LOADING_RATE) {
                return;
            }
            lastLoading = now;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoading(total, current, isUploading);
                }
            });
        }
    }
}
