/*
 * A plain holder of public fields: label, text, timestamp, three string arrays and a description,
 * with no logic.
 */
package game.engine;

public final class Descriptor {
    public String label;
    public String text;
    public long timestamp;
    public String[] lastCardReplies;
    public String[] lastCardLines;
    public String[] chatLines;
    public String description;
}
