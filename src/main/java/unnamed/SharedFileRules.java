package unnamed;

/**
 * Ownership and status rules for shared file entries.
 *
 */
public interface SharedFileRules {
  /**
   * Determines if this particular file was issued to validation by current user or by foreign user.
   *
   * @param entry Certain file entry to be examined.
   * @return True if this file was issued by this user.
   */
  boolean isOwnedByCurrentUser(SharedFileEntry entry);
  /**
   * Presents the status to be displayed for certain entry in file table.
   *
   * @param entry The file entry to be examined.
   * @return The status of the entry.
   */
  ChangeListener2 getStatus(SharedFileEntry entry);
}
