// Stand-in for the AppsFlyer SDK (com.appsflyer; its served jar cannot be used, see README): the SDK's obfuscated
// attribution callback interface, which the first commit's com.appsflyer.AppsFlyerLib$2 implements.
package p;

import java.util.Map;

public interface b {

    /** Attribution data arrived. */
    void ˊ(Map<String, String> attribution);

    /** Attribution failed. */
    void ॱ(String error);
}
