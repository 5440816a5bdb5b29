// Stand-in for the xUtils 2 HttpHandler under its obfuscated name com.d.a.c.c_2: one request of the
// client com.d.a.a_2, run on a background thread over HttpURLConnection (which follows the JVM proxy
// settings http.proxyHost / http.proxyPort). Its answer goes to the callback on the main looper: a
// 2xx answer as onSuccess, anything else (another status, an IOException) as onFailure. After
// a(true) (cancel) no callback is delivered.
package com.d.a.c;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;

import android.os.Handler;
import android.os.Looper;

/**
 * 请求句柄：后台执行，结果回到主线程；可取消。
 */
public class c_2<T> implements Runnable {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "http-client");
		t.setDaemon(true);
		return t;
	});

	private final String method;
	private final String url;
	private final d_2 params;
	private final int timeout;
	private final File target;
	private final com.d.a.c.a.d_2<T> callback;
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	/**
	 * 由 com.d.a.a_2 创建并启动。target 为 null 时结果是应答文本，否则是下载到的文件。
	 */
	public c_2(String method, String url, d_2 params, int timeout, File target,
			com.d.a.c.a.d_2<T> callback) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.timeout = timeout;
		this.target = target;
		this.callback = callback;
	}

	/**
	 * 在后台线程开始请求。
	 */
	public c_2<T> start() {
		EXECUTOR.execute(this);
		return this;
	}

	/**
	 * cancel(mayInterruptIfRunning)：之后不再回调。
	 */
	public void a(boolean mayInterrupt) {
		cancelled = true;
		HttpURLConnection conn = connection;
		if (mayInterrupt && conn != null) {
			conn.disconnect();
		}
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			connection = conn;
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method);
			if (params != null) {
				for (Header h : params.headers) {
					conn.addRequestProperty(h.getName(), h.getValue() == null ? "" : h.getValue());
				}
			}
			// Form fields go in the body of a POST; HttpURLConnection sends no body with a GET.
			if ("POST".equals(method) && params != null && !params.bodyParams.isEmpty()) {
				byte[] body = form(params).getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body);
				}
			}
			int status = conn.getResponseCode();
			if (status < 200 || status >= 300) {
				String msg = conn.getResponseMessage();
				fail(new com.d.a.b.b_2("HTTP " + status + " " + msg, null), msg);
				return;
			}
			Object result;
			try (InputStream in = conn.getInputStream()) {
				result = target == null ? read(in) : save(in);
			}
			@SuppressWarnings("unchecked")
			T value = (T) result;
			deliver(() -> callback.a(new e<T>(value)));
		} catch (Exception ex) {
			fail(new com.d.a.b.b_2(ex.toString(), ex), ex.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String form(d_2 params) throws java.io.UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (String[] p : params.bodyParams) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p[0], "UTF-8"));
			if (p[1] != null) {
				sb.append('=').append(URLEncoder.encode(p[1], "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) != -1;) {
			buf.write(b, 0, n);
		}
		return buf.toString("UTF-8");
	}

	private File save(InputStream in) throws java.io.IOException {
		File dir = target.getAbsoluteFile().getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		try (OutputStream out = new FileOutputStream(target)) {
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) != -1;) {
				out.write(b, 0, n);
			}
		}
		return target;
	}

	private void fail(com.d.a.b.b_2 error, String msg) {
		deliver(() -> callback.a(error, msg));
	}

	private void deliver(Runnable r) {
		if (cancelled) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!cancelled) {
				r.run();
			}
		});
	}
}
