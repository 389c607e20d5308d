/*
 * Single callback, notifyFailure, that resolve tasks invoke on failure.
 */
package app.callback;

/**
 * What a resolve task reports back to: the task hands its result on, or says that the link gave no
 * video.
 */
public interface Resolver {
    void notifyFailure();
}
