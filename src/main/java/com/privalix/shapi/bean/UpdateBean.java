package com.privalix.shapi.bean;

/**
 * The latest app version as the server reports it.
 */
public class UpdateBean {

    public int versionNumber;

    public String journal;

    public boolean forceUp;

    public String downloadAddress;

    public int getVersionNumber() {
        return versionNumber;
    }

    public String getJournal() {
        return journal;
    }

    public boolean isForceUp() {
        return forceUp;
    }

    public String getDownloadAddress() {
        return downloadAddress;
    }
}
