/*
 * Checks that a batch write that throws does not leave MediaDatabase unusable: a later single
 * write, run on a daemon thread, must finish within five seconds and then be readable.
 */
package fm.qingting.framework.media.media.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.qingting.framework.base.entity.BaseInfo;
import fm.qingting.framework.media.entity.RelationInfo;

@RunWith(RobolectricTestRunner.class)
public class MediaDatabaseTest {

	/**
	 * Builds a relation with the given value under the TotalSize extra, so that value decides
	 * whether the relation can be serialised.
	 */
	private static RelationInfo relation(String identity, Object extra) {
		RelationInfo relation = new RelationInfo();
		relation.setIdentity(identity);
		relation.setUpdateTime(System.currentTimeMillis());
		relation.putExtraData("TotalSize", extra);
		return relation;
	}

	@Test
	public void aBatchThatFailsLeavesTheDatabaseWritable() throws Exception {
		MediaDatabase database = MediaDatabase.getInstance();
		// JSON has no NaN, so this entry can't be stored.
		try {
			// The NaN extra must make the batch throw IllegalArgumentException; reaching fail
			// means it was stored.
			database.putBaseInfoList(new ArrayList<BaseInfo>(Arrays.asList(relation("List+0+Failing", Double.NaN))));
			fail("the batch stored a NaN");
		} catch (IllegalArgumentException expected) {
		}
		// Runs on its own daemon thread with a five-second join, so a write that blocks fails the
		// test instead of hanging it.
		Thread write = new Thread(() -> database.putBaseInfo(relation("List+0+Written", 1.0)));
		write.setDaemon(true);
		write.start();
		write.join(5000);
		assertFalse(write.isAlive());
		assertNotNull(database.getRelation("List+0+Written"));
	}
}
