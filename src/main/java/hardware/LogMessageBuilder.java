package hardware;

/**
 * Starts the text of a log line; callers append to it and call toString().
 */
public class LogMessageBuilder {
    public static StringBuilder create(Object first) {
        return new StringBuilder(String.valueOf(first));
    }

    public static StringBuilder start(Object first) {
        return create(first);
    }
}
