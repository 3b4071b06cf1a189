/*
 * A plain holder filled from a cursor row, with no behaviour of its own.
 */
package unnamed;

/**
 * One row of the searchhistory table: id is column 0 (Id_Auto), name column 1 (Name).
 */
public class SearchHistoryItem {
    public int id;
    public String name;
}
