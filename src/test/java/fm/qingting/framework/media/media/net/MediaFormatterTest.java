/*
 * Checks two MediaFormatter results. A collection reply with one category must yield, as its last
 * result, a relation that lists Category+5 exactly once. A broadcaster array for a live program
 * must yield, after its two broadcasters, a relation that lists both identities in order.
 */
package fm.qingting.framework.media.media.net;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.media.entity.RelationInfo;
import fm.qingting.framework.media.media.RequestIntent;

@RunWith(RobolectricTestRunner.class)
public class MediaFormatterTest {

	@Test
	public void aCollectionListsEachCategoryOnceAndAProgramItsBroadcasters() throws Exception {
		RequestIntent intent = new RequestIntent();
		intent.setIdentity("List+0+Collection");
		MediaFormatter.formatCollectionList(intent, "{\"expiredtime\":1400000000,\"data\":[{\"id\":5,\"name\":\"精选\","
				+ "\"itemtype\":\"VirtualChannel\",\"items\":[{\"type\":\"VirtualChannel\",\"id\":23566,\"name\":\"晨光杂谈\"}]}]}", "");
		ArrayList<BaseInfo> result = intent.getResultList();
		// The relation is the last result, after the entities; a repeated category would show up
		// here as a second Category+5.
		assertEquals(Arrays.asList("Category+5"), ((RelationInfo) result.get(result.size() - 1)).getRelationList());

		ArrayList<BaseInfo> broadcasters = new ArrayList<BaseInfo>();
		MediaFormatter.formatBroadcasterList(new JSONArray("[{\"id\":7,\"name\":\"小北\"},{\"id\":8,\"name\":\"阿南\"}]"),
				"LiveProgram+1+Broadcaster", 0, broadcasters);
		// The two broadcasters take indexes 0 and 1, so the relation is expected at index 2.
		assertEquals(Arrays.asList("Broadcaster+7", "Broadcaster+8"), ((RelationInfo) broadcasters.get(2)).getRelationList());
	}
}
