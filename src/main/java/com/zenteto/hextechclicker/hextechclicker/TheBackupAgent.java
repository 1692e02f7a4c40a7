package com.zenteto.hextechclicker.hextechclicker;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class TheBackupAgent extends BackupAgentHelper {

    // The save data file that Storage writes, relative to getFilesDir()
    public static final String FILENAME = "../databases/saveData.txt";

    // A key to uniquely identify the set of backup data
    public static final String FILES_BACKUP_KEY = "myfiles";

    // Allocate a helper and add it to the backup agent
    @Override
    public void onCreate() {
        // File names given to FileBackupHelper are relative to the app's files directory, so this
        // must match the path Storage writes to.
        FileBackupHelper helper = new FileBackupHelper(this, FILENAME);
        // Backup entities are grouped under this key, so renaming it keeps older backups from
        // matching this helper on restore.
        addHelper(FILES_BACKUP_KEY, helper);
    }

    // Lock to synchronize between onBackup() and onRestore()
    public static final Object sDataLock = new Object();

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
                         ParcelFileDescriptor newState) throws IOException
    {
        // Hold the lock while the FileBackupHelper performs backup
        synchronized (sDataLock) {
            // Where the game has run in this process, flushes its state to the file first, so the
            // helper copies the latest data. Otherwise the file is backed up as it stands on disk.
            if (Storage.getInstance().hasInitialized) {
                Storage.getInstance().SaveData();
            }
            super.onBackup(oldState, data, newState);
        }
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode,
                          ParcelFileDescriptor newState) throws IOException
    {
        // Hold the lock while the FileBackupHelper restores the file
        synchronized (sDataLock) {
            // Shares the lock with onBackup so a save and a restore never overlap. Storage reads
            // the file once the helper has restored it, and only where the game has run in this
            // process.
            super.onRestore(data, appVersionCode, newState);
            if (Storage.getInstance().hasInitialized) {
                Storage.getInstance().ReadData();
            }
        }
    }
}
