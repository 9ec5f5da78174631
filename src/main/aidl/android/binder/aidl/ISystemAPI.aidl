package android.binder.aidl;

/** The terminal's first system service, with the calls that CTOS.CtSystem makes on it. */
interface ISystemAPI {
    String getModuleVersion(int module, out int[] err);
    int setAutoRebootTime(int hour, int min, int enable);
    int setSystemTime(int year, int month, int day, int hour, int min, int second);
    int getSerialNumber(out byte[] sn);
    String getKeyHash(int app_id, out int[] err);
    int deviceModelGet(out byte[] model);
    int backLightSet(int displaySlot, int enable);
    int setULDPassword(String password);
    String getULDPasswordHash(out int[] err);
    int setTimeZone(String timeZone);
    int getFactorySN(out byte[] sn);
    int cl_led(int cl);
    int sc_led(int sc);
    String getUldmsHash();
    int clearDnsCache();
    int setDeviceOwner(String pkg);
    int screenCap(String png_path);
    int killAPP(String apk_name);
    void setBatteryPowerMode(boolean mode);
    int beep();
    int securityReboot();
    int PowerSource(out byte[] supply);
    int simSelect(int slot);
    int setExternalUsbHost(int flag);
    void setOtgOn(int usbPort);
    int setLed(int num, int state);
    int getStorageDeviceStatus();
    int getCoinBatteryADC(out int[] ADC);
}
