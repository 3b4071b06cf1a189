package unnamed;

import java.net.Proxy;
import okhttp3.internal.http2.ErrorCode;

// Ordinal lookup tables for switches over Proxy.Type and ErrorCode.
public final class SwitchMapHolder {
    /**
     * Entries hold case labels starting at 1. Constants left unset stay 0 and fall to the switch
     * default.
     */
    public static final int[] $SwitchMap$java$net$Proxy$Type = new int[Proxy.Type.values().length];
    public static final int[] $SwitchMap$unnamed$ErrorCode;

    static {
        $SwitchMap$java$net$Proxy$Type[Proxy.Type.DIRECT.ordinal()] = 1;
        $SwitchMap$java$net$Proxy$Type[Proxy.Type.HTTP.ordinal()] = 2;
        // Sized from values() at class load, so every constant's ordinal is in range.
        $SwitchMap$unnamed$ErrorCode = new int[ErrorCode.values().length];
        $SwitchMap$unnamed$ErrorCode[ErrorCode.REFUSED_STREAM.ordinal()] = 1;
        $SwitchMap$unnamed$ErrorCode[ErrorCode.CANCEL.ordinal()] = 2;
    }
}
