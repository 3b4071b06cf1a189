/*
 * A plain holder for one suggestion's display text, which SuggestionAdapter shows.
 */
package unnamed;

/**
 * One query suggestion, as read by SuggestionLoader.
 */
public class Suggestion {
    public String text;
}
