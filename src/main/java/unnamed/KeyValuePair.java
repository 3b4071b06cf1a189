/*
 * Mutable pair of strings; the constructor overwrites both empty defaults.
 */
package unnamed;

public class KeyValuePair {
  public String key = "";
  public String value = "";

  public KeyValuePair(String key, String value)
  {
    this.key = key;
    this.value = value;
  }
}
