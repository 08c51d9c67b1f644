/*
 * The SDK's only way back to the game: one method, called once for each finished step.
 */
package weltatra.superniu.android.sdk.open;

import android.os.Bundle;

/**
 * Implemented by the game. Every outcome arrives here as a result code, with its text under
 * "supersdkmsg" in the bundle.
 */
public interface NiuSuperSDKListener {

    void finishProcess(int code, Bundle bundle);
}
