package com.cmic.sso.sdk.core;

/**
 * Holds the SDK's replaceable services. The default SIM provider knows no per-slot data, so its
 * callers fall back to the system's default SIM.
 */
public class ServiceLocator {
    private static final ServiceLocator instance = new ServiceLocator();

    private final SimInfoProvider simInfoProvider = new SimInfoProvider() {
        @Override
        public int getDefaultSlotId() {
            return 0;
        }

        @Override
        public String getSimOperator(int slotId) {
            return null;
        }

        @Override
        public String getMccMnc(int slotId) {
            return null;
        }
    };

    public static ServiceLocator getInstance() {
        return instance;
    }

    public SimInfoProvider getSimInfoProvider() {
        return simInfoProvider;
    }

    public interface SimInfoProvider {
        int getDefaultSlotId();

        String getSimOperator(int slotId);

        String getMccMnc(int slotId);
    }
}
