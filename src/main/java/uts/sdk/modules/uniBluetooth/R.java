package uts.sdk.modules.uniBluetooth;

public final class R {
    private R() {
    }
}
