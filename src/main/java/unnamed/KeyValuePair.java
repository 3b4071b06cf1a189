package unnamed;

public class KeyValuePair {
  public String key = "";
  public String value = "";

  /**
   * Both fields are overwritten by the constructor, so null arguments stay null despite the
   * empty-string defaults.
   */
  public KeyValuePair(String key2, String value2)
  {
    this.key = key2;
    this.value = value2;
  }
}
