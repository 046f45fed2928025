/*
 * Static entry point for a host application. Most methods pass a configuration value straight into
 * ProgramUtil's static settings, and the rest start reports, open license dialogs, read a hardware
 * id or import old license data. The one order this class itself needs is that startRegDialog runs
 * before isRightReg, because regDialog is only assigned there.
 */
package report.main;

import java.awt.Window;

import javax.swing.JFrame;

import report.utilities.RepListener;

import unnamed.HardwareId;
import unnamed.LicenseStore;
import unnamed.LicenseVerifier;
import unnamed.LicenseDialog;
import unnamed.LicenseInfoDialog;
import unnamed.ReportLauncher;
import unnamed.ProgramUtil;
import unnamed.Messages;

public class StartReport {

    /**
     * Holds the dialog most recently opened by startRegDialog. Each call replaces it, and it stays
     * null until the first call.
     */
    private static LicenseDialog regDialog;

    public StartReport() {
        //empty
    }

    /**
     * Each call builds a new ReportLauncher for owner and repo. startVolunteer differs only in the
     * launcher method it calls.
     */
    public void start(JFrame owner, RepListener repo) {
        ReportLauncher.create(owner, repo).start();
    }

    public void startVolunteer(JFrame owner, RepListener repo) {
        ReportLauncher.create(owner, repo).startVolunteer();
    }

    /**
     * Passes through LicenseVerifier.hasValidLicense, so it reflects the stored license rather
     * than any dialog opened here.
     */
    public static boolean isReportAccording() {
        return LicenseVerifier.hasValidLicense();
    }

    public static String getRawReport() {
        return new HardwareId().getRawValue();
    }

    public static void startDialog(Window window) {
        new LicenseInfoDialog(window).populate();
    }

    public static void startRegDialog(Window window) {
        regDialog = new LicenseDialog(window);
        regDialog.showDialog();
    }

    /**
     * Reports the registration result of the latest regDialog. Calling it before startRegDialog
     * dereferences null.
     */
    public static boolean isRightReg() {
        return regDialog.isRegistered();
    }

    public static String getString(String key) {
        return Messages.getString(key);
    }

    /**
     * LicenseMethodPanel shows its second purchase panel only when ProgramUtil.getAllsoftUrl()
     * is non-null.
     */
    public static void setRefAllSoftLicension(String url) {
        ProgramUtil.setAllsoftUrl(url);
    }

    /**
     * Despite its name, this stores the value as ProgramUtil's user key, which getProgrammName
     * returns.
     */
    public static void setProgrammName(String userKey) {
        ProgramUtil.setUserKey(userKey);
    }

    public static void setUserDirectory(String outputFile) {
        ProgramUtil.setOutputFile(outputFile);
    }

    /**
     * LicenseMethodPanel passes this string through StringCipher.decode to build the vendor
     * purchase link.
     */
    public static void setRefRegistration(String vendorUrl) {
        ProgramUtil.setVendorUrl(vendorUrl);
    }

    /**
     * setKey and setData store the primary and secondary preference names respectively.
     */
    public static void setKey(String primaryPrefName) {
        ProgramUtil.setPrimaryPrefName(primaryPrefName);
    }

    public static void setData(String secondaryPrefName) {
        ProgramUtil.setSecondaryPrefName(secondaryPrefName);
    }

    /**
     * Stores the value as ProgramUtil's force flag.
     */
    public static void setSharedKeyForAllVersion(boolean forceFlag) {
        ProgramUtil.setForceFlag(forceFlag);
    }

    public static void setShowVolunteerSharewareDialog(boolean status) {
        ProgramUtil.setStatusEnabled(status);
    }

    public static void setKeyStorePath(String resourcesPath) {
        ProgramUtil.setResourcesPath(resourcesPath);
    }

    public static void setShowErrorText(boolean debugEnabled) {
        ProgramUtil.setDebugEnabled(debugEnabled);
    }

    /**
     * Each of these four setters switches one license term on or off in ProgramUtil.
     */
    public static void setUnlimitedLicension(boolean unlimitedEnabled) {
        ProgramUtil.setUnlimitedEnabled(unlimitedEnabled);
    }

    public static void setYear1Licension(boolean oneYearEnabled) {
        ProgramUtil.setOneYearEnabled(oneYearEnabled);
    }

    public static void setYear2Licension(boolean twoYearEnabled) {
        ProgramUtil.setTwoYearEnabled(twoYearEnabled);
    }

    public static void setYear3Licension(boolean threeYearEnabled) {
        ProgramUtil.setThreeYearEnabled(threeYearEnabled);
    }

    public static String getProgrammName(){
        return ProgramUtil.getUserKey();
    }

    /**
     * Loads license data from dirOfData into a new LicenseStore.
     */
    public static void transferDataFromOldVersion(String dirOfData){
        new LicenseStore().importFromDirectory(dirOfData);
    }
}
