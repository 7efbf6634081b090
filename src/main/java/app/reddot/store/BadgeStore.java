package app.reddot.store;

import com.velvatra.lib.reddot.repo.Badge;

/**
 * Storage contract for Badge objects, saved and looked up by a tag id string, with clear3 as the
 * reset operation.
 */
public interface BadgeStore {

  void save(Badge badge);

  Badge get(String tagId);

  void clear3();

}
