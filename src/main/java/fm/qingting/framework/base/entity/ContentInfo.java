/*
 * Read-only view of a listable item. Its id, name, type and identity getters match BaseInfo's
 * signatures.
 */
package fm.qingting.framework.base.entity;

public interface ContentInfo {
	String getDisplayName();

	String getDisplayAvatarUrl();

	int getRedirection();

	int getDimensionId();

	int getCategoryId();

	int getUplevelId();

	int getId();

	String getName();

	String getType();

	String getUplevelIdentity();

	String getIdentity();

	String getUplevelListIdentity();
}
