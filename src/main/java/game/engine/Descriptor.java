package game.engine;

public final class Descriptor {
    public String label;
    public String text;
    public long timestamp;
    public String[] files;
    public String[] urls;
    public String[] tags;
    public String path;
}
