package fm.qingting.framework.base.helper;

import android.util.Log;

import fm.qingting.framework.media.media.RequestIntent;

import java.io.Closeable;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * 
 * 作用：发送GET请求；一个实例供线程池中的各线程同时使用。
 * 
 */
public class HttpHelper {
	private static final String TAG = "HttpHelper";

	private static final int TIME_OUT_CONNECT = 10000;
	private static final int TIME_OUT_SOCKET = 20000;
	private static final String CHARSET = "UTF-8";

	/**
	 * As many connections per host as ThreadHelper has core threads, so no request waits for the
	 * pool.
	 */
	private static final int MAX_CONNECTIONS = 30;

	/**
	 * statusCode is the HTTP status, or one of RequestIntent's 601/602/603 when no answer came.
	 * message is the body, null when there was none. lastModified is the Last-Modified header, ""
	 * when absent. entity is set only by getHttpEntity, on 200.
	 */
	public static class HttpResult {
		public int statusCode;
		public String message;
		public String lastModified = "";
		public HttpEntity entity;
	}

	private static HttpHelper mInstance = null;

	public static synchronized HttpHelper getInstance() {
		if (mInstance == null) {
			mInstance = new HttpHelper();
		}
		return mInstance;
	}

	private Registry<ConnectionSocketFactory> mRegistry;
	private RequestConfig mConfig;
	private CloseableHttpClient mClient;

	private HttpHelper() {
		// Only http is registered. The default registry builds httpclient's SSL factory, which
		// fails against the older org.apache.http.conn.ssl classes of the Android runtime, and
		// every address the app uses is http.
		mRegistry = RegistryBuilder.<ConnectionSocketFactory> create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		mConfig = RequestConfig.custom().setConnectTimeout(TIME_OUT_CONNECT)
				.setConnectionRequestTimeout(TIME_OUT_CONNECT).setSocketTimeout(TIME_OUT_SOCKET).build();
		PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(mRegistry);
		manager.setMaxTotal(MAX_CONNECTIONS);
		manager.setDefaultMaxPerRoute(MAX_CONNECTIONS);
		mClient = HttpClients.custom().setConnectionManager(manager).setDefaultRequestConfig(mConfig).build();
	}

	/**
	 * GET 请求，读取全部内容
	 * 
	 * @param url
	 * @param lastModified
	 *            非空时作为If-Modified-Since发送
	 * @return
	 */
	public HttpResult doGet(String url, String lastModified) {
		HttpResult result = new HttpResult();
		CloseableHttpResponse response = null;
		try {
			HttpGet get = new HttpGet(url);
			if (lastModified != null && lastModified.length() > 0) {
				get.setHeader("If-Modified-Since", lastModified);
			}
			response = mClient.execute(get);
			readHead(result, response);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				result.message = EntityUtils.toString(entity, CHARSET);
			}
		} catch (Exception e) {
			result.statusCode = getErrorCode(e);
			Log.w(TAG, "GET " + url + " failed: " + e);
		} finally {
			close(response);
		}
		return result;
	}

	/**
	 * Fills each '?' of the template in order with the params, e.g. ".../channels/?/programs" with
	 * {"12"} gives ".../channels/12/programs".
	 */
	public HttpResult doGet(String urlTemplate, String[] params, String lastModified) {
		StringBuilder url = new StringBuilder();
		int index = 0;
		for (int i = 0; i < urlTemplate.length(); i++) {
			char c = urlTemplate.charAt(i);
			if (c == '?' && index < params.length) {
				url.append(params[index++]);
			} else {
				url.append(c);
			}
		}
		return doGet(url.toString(), lastModified);
	}

	/**
	 * GET whose body is left unread: on 200 the entity stays open for the caller to stream. Each
	 * call has a connection of its own, so a stream the caller never closes holds none of the
	 * shared pool. Closing the stream drops the connection at once instead of reading the rest.
	 */
	public HttpResult getHttpEntity(String url) {
		HttpResult result = new HttpResult();
		final CloseableHttpClient client = HttpClients.custom()
				.setConnectionManager(new BasicHttpClientConnectionManager(mRegistry))
				.setDefaultRequestConfig(mConfig).build();
		try {
			final CloseableHttpResponse response = client.execute(new HttpGet(url));
			readHead(result, response);
			if (result.statusCode == HttpStatus.SC_OK && response.getEntity() != null) {
				result.entity = new HttpEntityWrapper(response.getEntity()) {
					@Override
					public InputStream getContent() throws IOException {
						return new FilterInputStream(super.getContent()) {
							@Override
							public void close() throws IOException {
								response.close();
								client.close();
							}
						};
					}
				};
				return result;
			}
		} catch (Exception e) {
			result.statusCode = getErrorCode(e);
			Log.w(TAG, "GET " + url + " failed: " + e);
		}
		close(client);
		return result;
	}

	private static void readHead(HttpResult result, HttpResponse response) {
		result.statusCode = response.getStatusLine().getStatusCode();
		Header header = response.getFirstHeader("Last-Modified");
		result.lastModified = header == null ? "" : header.getValue();
	}

	private static int getErrorCode(Exception e) {
		if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
			return RequestIntent.REQUEST_CODE_TIME_OUT;
		} else if (e instanceof UnknownHostException) {
			return RequestIntent.REQUEST_CODE_UNKNOW_HOST;
		} else {
			return RequestIntent.REQUEST_CODE_UNKNOW;
		}
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				Log.w(TAG, "close failed: " + e);
			}
		}
	}
}
