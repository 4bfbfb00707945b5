/*
 * Compares two keys by the Integer counts that manager.udidCounts maps them to, so a sort over the
 * keys places larger counts before smaller ones.
 */
package org.velreren.android.corejar.utils.OpenUDID;

import java.util.Comparator;

// Orders keys by their count in the manager's map, highest count first
final class ValueComparator implements Comparator
{
  final OpenUDID_manager manager;

  private ValueComparator(final OpenUDID_manager openUDIDManager)
  {
    manager = openUDIDManager;
  }

  /**
   * The byte argument is ignored; this constructor only delegates to the private one.
   */
  ValueComparator(final OpenUDID_manager openUDIDManager, final byte unused)
  {
    this(openUDIDManager);
  }

  public final int compare(final Object o, final Object o1)
  {
    // Example: counts 2 and 5 give 1, so o sorts after o1; 5 and 5 give 0; 5 and 2 give -1.
    if (((Integer)manager.udidCounts.get(o)).intValue() < ((Integer)manager.udidCounts
        .get(o1)).intValue())
      return 1;
    return manager.udidCounts.get(o).equals(manager.udidCounts
        .get(o1)) ? 0 : -1;
  }
}
