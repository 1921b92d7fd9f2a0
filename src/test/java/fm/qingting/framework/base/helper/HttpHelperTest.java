/*
 * Runs HttpHelper.doGet against the app's configured server and checks the status codes it
 * reports, both for real answers and for requests that get no answer.
 */
package fm.qingting.framework.base.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.media.media.RequestIntent;
import fm.qingting.topic.AppHost;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

	private final HttpHelper mHttp = HttpHelper.getInstance();
	private final String mBase = AppHost.SERVER.getBaseUrl();

	@Test
	public void fillsTheTemplateInOrderAndSendsLastModifiedBack() {
		// Each "?" is filled from the array in order, giving
		// channels/26350/programs/curpage/1/pagesize/100.
		HttpHelper.HttpResult first = mHttp.doGet(mBase + "/v5/media/channels/?/programs/curpage/?/pagesize/?",
				new String[] { "26350", "1", "100" }, "");
		assertEquals(200, first.statusCode);
		assertTrue(first.message.contains("\"parentid\":26350"));
		assertTrue(first.lastModified.length() > 0);

		// Sending back the lastModified value from the first answer should make the server reply
		// 304, not modified.
		HttpHelper.HttpResult again = mHttp.doGet(mBase + "/v5/media/channels/26350", first.lastModified);
		assertEquals(304, again.statusCode);
	}

	@Test
	public void givesTheStatusOrTheClientCodeWhenNoAnswerCame() {
		assertEquals(404, mHttp.doGet(mBase + "/v5/media/channels/1", "").statusCode);
		// The reserved .invalid domain never resolves, so doGet has to give its unknown-host code.
		assertEquals(RequestIntent.REQUEST_CODE_UNKNOW_HOST, mHttp.doGet("http://no-such-host.invalid/", "").statusCode);
		// Here the address needs no lookup, so the failure comes back as the general unknown code
		// rather than the unknown-host one.
		assertEquals(RequestIntent.REQUEST_CODE_UNKNOW, mHttp.doGet("http://127.0.0.1:1/", "").statusCode);
	}
}
