/*
 * error() carries no detail; onSuccess gets the whole result as one string.
 */
package app.feature.main.history;

/** The answer of one ImageTaskClient task: the field the task reads (an image or video in base64, or the scores), or an error. */
public interface ResultCallback {
    void error();

    void onSuccess(String result);
}
