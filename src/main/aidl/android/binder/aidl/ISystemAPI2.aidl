package android.binder.aidl;

/** The terminal's second system service, with the calls that CTOS.CtSystem makes on it. */
interface ISystemAPI2 {
    void syncTime();
    void syncTimeZone(String zoneName);
    int setAutoRebootTime(int hour, int min, int enable);
    int backLightSet(int displaySlot, int enable);
    int updateNTPSetting(String ntpServer, String ntpPort, boolean ntpAuto, int u8NtpTimer);
    int PowerMode(int mode);
    void setDefaultApp(String apDefPackage);
    String getDefaultApp();
    void setSecondDefaultApp(String apkname);
    String getSecondDefaultApp();
    boolean changePassword(String oldPassWord, String newPassword, String confirmPassword, String versionNumber);
    boolean setLanguage(String language, String country);
    boolean wifiApEnable(boolean enable);
    boolean setWifiAp(String ApName, String ApPass, boolean isOpenAp);
    int setNavigationbar(boolean is_enable);
    int setNavBarIcon(boolean isShowBackKey, boolean isShowHomeKey, boolean isShowMenuKey);
    int setStatusBar(int state);
    int beep();
    void setPowerKey(boolean enable);
    int simSelect(int slot);
    void setAlertPermission(in String[] packageName);
    String[] getAlertPermission();
    boolean selectSimCardBySlot(int slot);
    void simPinConfiguration(boolean enable);
    void deleteApplicationCacheFiles(String packageName);
    void clearApplicationUserData(String packageName);
    void killBackgroundProcesses(String packageName);
    boolean setDefaultLauncher(String packageName);
    boolean setLanguageEx(String language, String country, String variant);
    int getBatteryCycleCount();
    int getCPUUsage();
    void clearRecentTasks();
    void startScreenSaver();
}
