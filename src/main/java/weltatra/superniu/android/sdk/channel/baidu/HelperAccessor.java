/*
 * Exposes the shared NiuSuperSDKHelper singleton through one static getter.
 */
package weltatra.superniu.android.sdk.channel.baidu;

public class HelperAccessor {
    public static NiuSuperSDKHelper getHelper() {
        return NiuSuperSDKHelper.getInstance();
    }
}
