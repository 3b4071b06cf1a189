/*
 * Static tables filled once when the class loads. Each array is sized to its enum's value count
 * and indexed by ordinal.
 */
package unnamed;

import java.net.Proxy;
import okhttp3.internal.http2.ErrorCode;

// Ordinal lookup tables for switches over Proxy.Type and ErrorCode.
public final class SwitchMapHolder {
    public static final int[] $SwitchMap$java$net$Proxy$Type = new int[Proxy.Type.values().length];
    public static final int[] $SwitchMap$okhttp3$internal$http2$ErrorCode;

    static {
        // DIRECT maps to 1 and HTTP to 2. Every other proxy type stays 0, which no case number
        // uses.
        $SwitchMap$java$net$Proxy$Type[Proxy.Type.DIRECT.ordinal()] = 1;
        $SwitchMap$java$net$Proxy$Type[Proxy.Type.HTTP.ordinal()] = 2;
        $SwitchMap$okhttp3$internal$http2$ErrorCode = new int[ErrorCode.values().length];
        // REFUSED_STREAM maps to 1 and CANCEL to 2; all other codes stay 0.
        $SwitchMap$okhttp3$internal$http2$ErrorCode[ErrorCode.REFUSED_STREAM.ordinal()] = 1;
        $SwitchMap$okhttp3$internal$http2$ErrorCode[ErrorCode.CANCEL.ordinal()] = 2;
    }
}
