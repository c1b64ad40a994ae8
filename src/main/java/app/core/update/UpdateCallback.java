package app.core.update;

import app.update.ResultCallback;

/**
 * Adds nothing to ResultCallback; false still means the player cancelled.
 */
public interface UpdateCallback extends ResultCallback {
}
